/*
 * Holds one survey question with its option list, built from a JSON object. jsonToObject reads the
 * question fields and wraps each element of QuestionnaireTestOption in a SurveyOptionsVo, in array
 * order. getSoaringParam returns null, so this object is only read from JSON and never turned into
 * request parameters here.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurveyQuestionVo extends BaseJsonVo{
	private static final long serialVersionUID = 1L;
	private String questionnaireId;//问卷id
	private String testId;//问题ID
	private String title;//问题标题
	private String testContent;//测试内容
	private String testImgUrl; //图片url
	private int testValue; //值
	private int seqNo; //顺序号
	private int optionType;//多选或者单选
	private String questionnaireTestCategory;
	/**
	 * Not read by jsonToObject, so it stays 0 unless set through setIdInCategory.
	 */
	private int idInCategory;
	private List<SurveyOptionsVo> optionsList; //选项列表
	
	
	public SurveyQuestionVo(JSONObject json) {
		super(json);
	}

	/**
	 * Missing string keys become "" through optString, and missing integer keys become 0 through
	 * optInt.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		this.setQuestionnaireId(jsonOfVo.optString("QuestionnaireId"));
		this.setTestId(jsonOfVo.optString("TestId"));
		this.setTitle(jsonOfVo.optString("Title"));
		this.setTestContent(jsonOfVo.optString("TestContent"));
		this.setTestImgUrl(jsonOfVo.optString("TestImgUrl"));
		this.setTestValue(jsonOfVo.optInt("TestValue"));
		this.setSeqNo(jsonOfVo.optInt("SeqNo"));
		this.setOptionType(jsonOfVo.optInt("OptionType"));
		this.setQuestionnaireTestCategory(jsonOfVo.optString("QuestionnaireTestCategory"));
		JSONArray array = jsonOfVo.optJSONArray("QuestionnaireTestOption");
		List<SurveyOptionsVo> options = new ArrayList<SurveyOptionsVo>();
		// The null check in the loop condition turns a missing array into an empty list, so
		// optionsList is never null after parsing.
		for(int i=0;array!=null && i<array.length();i++){
			JSONObject one = array.optJSONObject(i);
			// Each element, as returned by optJSONObject, is handed unchanged to the
			// SurveyOptionsVo constructor.
			SurveyOptionsVo option = new SurveyOptionsVo(one);
			options.add(option);
		}
		this.setOptionsList(options);
	}

	/**
	 * Yields null instead of a parameter set, so any caller of this method has to handle the null.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	public String getQuestionnaireId() {
		return questionnaireId;
	}

	public void setQuestionnaireId(String questionnaireId) {
		this.questionnaireId = questionnaireId;
	}

	public String getTestId() {
		return testId;
	}

	public void setTestId(String testId) {
		this.testId = testId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTestContent() {
		return testContent;
	}

	public void setTestContent(String testContent) {
		this.testContent = testContent;
	}

	public String getTestImgUrl() {
		return testImgUrl;
	}

	public void setTestImgUrl(String testImgUrl) {
		this.testImgUrl = testImgUrl;
	}

	public int getTestValue() {
		return testValue;
	}

	public void setTestValue(int testValue) {
		this.testValue = testValue;
	}

	public int getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}

	public List<SurveyOptionsVo> getOptionsList() {
		return optionsList;
	}

	public void setOptionsList(List<SurveyOptionsVo> optionsList) {
		this.optionsList = optionsList;
	}

	public int getOptionType() {
		return optionType;
	}

	public void setOptionType(int optionType) {
		this.optionType = optionType;
	}

	public String getQuestionnaireTestCategory() {
		return questionnaireTestCategory;
	}

	public void setQuestionnaireTestCategory(String questionnaireTestCategory) {
		this.questionnaireTestCategory = questionnaireTestCategory;
	}

	public int getIdInCategory() {
		return idInCategory;
	}

	public void setIdInCategory(int idInCategory) {
		this.idInCategory = idInCategory;
	}

	
}
