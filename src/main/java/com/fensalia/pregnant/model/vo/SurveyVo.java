/*
 * Reads a survey definition from JSON into fields and, in the other direction, builds a request
 * carrying only a result id. jsonToObject fills the texts and passes each question-set and comment
 * array through parseTypes or parseComments. Those helpers build one SurveyTypeVo or
 * SurveyCommentVo per JSON object. getSoaringParam ignores all those parsed fields and sends only
 * resultId, which nothing here reads from JSON.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A survey: its fast and complete question sets with their section comments, and the zodiac and
 * constellation texts shown with the result. Sent, it only asks for one stored result by its id.
 */
public class SurveyVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;

	/** 结果id，仅用于查询结果 */
	private String resultId;
	/** 生肖名称 */
	private String zodiacName;
	/** 生肖介绍 */
	private String zodiacIntroduction;
	/** 生肖图片url */
	private String zodiacIamgeUrl;
	/** 星座名称 */
	private String constellationName;
	/** 星座介绍 */
	private String constellationIntroduction;
	/** 星座图片url */
	private String constellationImgUrl;
	/** 快速测试题，按分类分组 */
	private List<SurveyTypeVo> fastQuestion;
	/** 完整测试题，按分类分组 */
	private List<SurveyTypeVo> completeQuestion;
	/** 快速测试各分类的评语 */
	private List<SurveyCommentVo> commentFastList;
	/** 完整测试各分类的评语 */
	private List<SurveyCommentVo> commentCompleteList;

	/**
	 * An instance made this way has null fields until the setters run. For a result request only
	 * setResultId matters, as getSoaringParam sends nothing else.
	 */
	public SurveyVo() {
	}

	public SurveyVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * Missing strings give "". A missing list stays null, so a screen handed it builds no pages;
	 * the lists are ArrayLists, so they can travel as intent extras.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// With a null object every field keeps its current value, so strings stay null rather than
		// "".
		if (jsonOfVo == null) {
			return;
		}
		setZodiacName(jsonOfVo.optString("ZodiacName", ""));
		setZodiacIntroduction(jsonOfVo.optString("ZodiacIntroduction", ""));
		setZodiacIamgeUrl(jsonOfVo.optString("ZodiacImageUrl", ""));
		setConstellationName(jsonOfVo.optString("ConstellationName", ""));
		setConstellationIntroduction(jsonOfVo.optString("ConstellationIntroduction", ""));
		setConstellationImgUrl(jsonOfVo.optString("ConstellationImgUrl", ""));
		// A present but empty array gives an empty list, not null, so a caller can tell "no key"
		// apart from "no entries".
		JSONArray fastArray = jsonOfVo.optJSONArray("FastQuestion");
		if (fastArray != null) {
			setFastQuestion(parseTypes(fastArray));
		}
		JSONArray completeArray = jsonOfVo.optJSONArray("CompleteQuestion");
		if (completeArray != null) {
			setCompleteQuestion(parseTypes(completeArray));
		}
		JSONArray commentFastArray = jsonOfVo.optJSONArray("CommentFastList");
		if (commentFastArray != null) {
			setCommentFastList(parseComments(commentFastArray));
		}
		JSONArray commentCompleteArray = jsonOfVo.optJSONArray("CommentCompleteList");
		if (commentCompleteArray != null) {
			setCommentCompleteList(parseComments(commentCompleteArray));
		}
	}

	/**
	 * Keeps array order and skips entries that are not JSON objects; e.g. [{...}, "x", {...}]
	 * gives two sections, the second at index 1. Always returns a new list, never null.
	 */
	private List<SurveyTypeVo> parseTypes(JSONArray array) {
		List<SurveyTypeVo> list = new ArrayList<SurveyTypeVo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject one = array.optJSONObject(i);
			if (one != null) {
				list.add(new SurveyTypeVo(one));
			}
		}
		return list;
	}

	/**
	 * Follows the same rule as parseTypes for comment arrays, so the returned list never holds
	 * null entries.
	 */
	private List<SurveyCommentVo> parseComments(JSONArray array) {
		List<SurveyCommentVo> list = new ArrayList<SurveyCommentVo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject one = array.optJSONObject(i);
			if (one != null) {
				list.add(new SurveyCommentVo(one));
			}
		}
		return list;
	}

	/**
	 * Only the result id is sent, to fetch one stored survey result. A null id is left out.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = new SoaringParam();
		try {
			// Reads the field directly, so the id must be set through setResultId before this
			// call. A failing put returns the param without it.
			param.put("ResultId", resultId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	/**
	 * resultId has no getter and is never filled from JSON, so this setter is its only way in.
	 */
	public void setResultId(String resultId) {
		this.resultId = resultId;
	}

	public String getZodiacName() {
		return zodiacName;
	}

	public void setZodiacName(String zodiacName) {
		this.zodiacName = zodiacName;
	}

	public String getZodiacIntroduction() {
		return zodiacIntroduction;
	}

	public void setZodiacIntroduction(String zodiacIntroduction) {
		this.zodiacIntroduction = zodiacIntroduction;
	}

	public String getZodiacIamgeUrl() {
		return zodiacIamgeUrl;
	}

	public void setZodiacIamgeUrl(String zodiacIamgeUrl) {
		this.zodiacIamgeUrl = zodiacIamgeUrl;
	}

	public String getConstellationName() {
		return constellationName;
	}

	public void setConstellationName(String constellationName) {
		this.constellationName = constellationName;
	}

	public String getConstellationIntroduction() {
		return constellationIntroduction;
	}

	public void setConstellationIntroduction(String constellationIntroduction) {
		this.constellationIntroduction = constellationIntroduction;
	}

	public String getConstellationImgUrl() {
		return constellationImgUrl;
	}

	public void setConstellationImgUrl(String constellationImgUrl) {
		this.constellationImgUrl = constellationImgUrl;
	}

	/**
	 * Returns the field itself, which is null when the JSON had no FastQuestion array.
	 */
	public List<SurveyTypeVo> getFastQuestion() {
		return fastQuestion;
	}

	/**
	 * Keeps the given list itself, not a copy, so a caller's later changes show through
	 * getFastQuestion.
	 */
	public void setFastQuestion(List<SurveyTypeVo> fastQuestion) {
		this.fastQuestion = fastQuestion;
	}

	public List<SurveyTypeVo> getCompleteQuestion() {
		return completeQuestion;
	}

	public void setCompleteQuestion(List<SurveyTypeVo> completeQuestion) {
		this.completeQuestion = completeQuestion;
	}

	public List<SurveyCommentVo> getCommentFastList() {
		return commentFastList;
	}

	public void setCommentFastList(List<SurveyCommentVo> commentFastList) {
		this.commentFastList = commentFastList;
	}

	public List<SurveyCommentVo> getCommentCompleteList() {
		return commentCompleteList;
	}

	public void setCommentCompleteList(List<SurveyCommentVo> commentCompleteList) {
		this.commentCompleteList = commentCompleteList;
	}
}
