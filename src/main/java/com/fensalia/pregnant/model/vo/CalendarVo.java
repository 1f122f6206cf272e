package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;

import org.json.JSONObject;

/**
 * One saved questionnaire result in the calendar history: the result id and when it was made.
 * The history request needs no fields, so the inherited empty param is sent.
 */
public class CalendarVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;

	/** 测试结果ID */
	private String resultId;
	/** 测试时间，格式 yyyy-MM-dd HH:mm:ss */
	private String createTime;

	public CalendarVo() {
		super();
	}

	public CalendarVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * The creation time is kept as the server text; the calendar screen parses it.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setResultId(jsonOfVo.optString("ResultId", ""));
			setCreateTime(jsonOfVo.optString("CreateTime", ""));
		}
	}

	public String getResultId() {
		return resultId;
	}

	public void setResultId(String resultId) {
		this.resultId = resultId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
