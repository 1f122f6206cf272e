/*
 * Holds a failed reply's code and message. A missing code reads as 0 and a missing message as "".
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;

import org.json.JSONObject;

/**
 * The "meta" object of a failed reply: its code and message.
 */
public class ErrorVo extends BaseJsonVo {
	private static final long serialVersionUID = 1L;

	private int errorCode;

	private String errorMessage;

	/**
	 * This constructor leaves errorCode at 0 and errorMessage null.
	 */
	public ErrorVo() {
	}

	public ErrorVo(JSONObject json) {
		super(json);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			// A numeric string such as "12" is read as 12.
			setErrorCode(jsonOfVo.optInt("code", 0));
			setErrorMessage(jsonOfVo.optString("message", ""));
		}
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
