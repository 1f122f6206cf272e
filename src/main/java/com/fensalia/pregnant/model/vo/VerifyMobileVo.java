package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;

import org.json.JSONObject;

/**
 * Result of checking a mobile number: how many effective users already use it, and a message
 * that the controller fills in from that count.
 */
public class VerifyMobileVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;

	/** 使用该手机号的有效用户数 */
	private int effectiveUserCount;
	/** 提示内容 */
	private String effectiveUserContent;

	public VerifyMobileVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * A null object, as from a reply without "data", leaves the count at 0. The message is never
	 * read from JSON.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo == null) {
			return;
		}
		setEffectiveUserCount(jsonOfVo.optInt("EffectiveUserCount", 0));
	}

	public int getEffectiveUserCount() {
		return effectiveUserCount;
	}

	public void setEffectiveUserCount(int effectiveUserCount) {
		this.effectiveUserCount = effectiveUserCount;
	}

	public String getEffectiveUserContent() {
		return effectiveUserContent;
	}

	public void setEffectiveUserContent(String effectiveUserContent) {
		this.effectiveUserContent = effectiveUserContent;
	}
}
