/*
 * Holds one answered question read from a reply object, and separately the dietitian id and paging
 * values used to ask for a page of such answers. jsonToObject fills only the five answer fields.
 * getSoaringParam reads only dietitianId, pageIndex and pageSize, so the two halves share no data.
 * A caller sets those three values before building the request.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A question a dietitian has answered, as listed on the dietitian's page. The same object builds
 * the request for one page of that list.
 */
public class DietitianAnswerVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;

	/** 问题ID */
	private String questionId;
	/** 营养师ID */
	private String dietitianId;
	/** 问题标题 */
	private String title;
	/** 回答内容 */
	private String answerContent;
	/** 回答时间，yyyy-MM-dd HH:mm:ss */
	private String answerTime;
	/** 当前页码 */
	private int pageIndex;
	/** 每页条数 */
	private int pageSize;

	public DietitianAnswerVo() {
		super();
	}

	public DietitianAnswerVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// A null object leaves every field null. A missing key gives "" rather than null.
		if (jsonOfVo != null) {
			setQuestionId(jsonOfVo.optString("QuestionId", ""));
			setDietitianId(jsonOfVo.optString("DietitianId", ""));
			setTitle(jsonOfVo.optString("Title", ""));
			setAnswerContent(jsonOfVo.optString("AnswerContent", ""));
			// The time stays the raw reply text and is not parsed into a Date.
			setAnswerTime(jsonOfVo.optString("AnswerTime", ""));
		}
	}

	/**
	 * Sends DietitianId, PageIndex and PageSize.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = new SoaringParam();
		// If a put throws, the trace is printed and the param holding the keys put so far is
		// returned. For example, a failure on PageIndex yields a param with only DietitianId.
		try {
			param.put("DietitianId", getDietitianId());
			// Paging values never set are 0 and are sent as 0.
			param.put("PageIndex", getPageIndex());
			param.put("PageSize", getPageSize());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getDietitianId() {
		return dietitianId;
	}

	public void setDietitianId(String dietitianId) {
		this.dietitianId = dietitianId;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAnswerContent() {
		return answerContent;
	}

	public void setAnswerContent(String answerContent) {
		this.answerContent = answerContent;
	}

	public String getAnswerTime() {
		return answerTime;
	}

	public void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}
}
