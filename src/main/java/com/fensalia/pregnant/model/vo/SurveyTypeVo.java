package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One section of a survey, such as "生活方式" or "身体健康", with its questions. It is only read
 * from JSON.
 */
public class SurveyTypeVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;

	/** 分类名称 */
	private String name;
	/** 该分类下的问题列表 */
	private List<SurveyQuestionVo> questionList;

	public SurveyTypeVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * The question list is never null after parsing; without QuestionList it is empty.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo == null) {
			return;
		}
		setName(jsonOfVo.optString("Name", ""));
		List<SurveyQuestionVo> questions = new ArrayList<SurveyQuestionVo>();
		JSONArray array = jsonOfVo.optJSONArray("QuestionList");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject question = array.optJSONObject(i);
			if (question != null) {
				questions.add(new SurveyQuestionVo(question));
			}
		}
		setQuestionList(questions);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<SurveyQuestionVo> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(List<SurveyQuestionVo> questionList) {
		this.questionList = questionList;
	}
}
