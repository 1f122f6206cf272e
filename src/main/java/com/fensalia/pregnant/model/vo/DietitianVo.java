/*
 * Reads a dietitian's profile from one reply object into eight fields. Nothing here builds a
 * request, so the object is only filled and then read through its getters. When their keys are
 * missing, the strings become "", the certification flag becomes false and the level becomes 0.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;

import org.json.JSONObject;

/**
 * A dietitian's profile: name, portrait, level, qualification, organisation, duty, introduction
 * and whether the dietitian is certified.
 */
public class DietitianVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;

	/** 营养师姓名 */
	private String dietitianName;
	/** 头像地址 */
	private String portraitUrl;
	/** 是否已认证 */
	private boolean hasAuthenticated;
	/** 营养师等级 */
	private int systemLevel;
	/** 简介 */
	private String introduction;
	/** 资质 */
	private String aptitudeName;
	/** 所属机构 */
	private String organization;
	/** 职务 */
	private String duty;

	/**
	 * Until jsonToObject fills them, the strings stay null rather than "", the flag stays false
	 * and the level stays 0.
	 */
	public DietitianVo() {
		super();
	}

	public DietitianVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * A null object (no "data" in the reply) leaves every field unset.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setDietitianName(jsonOfVo.optString("DietitianName", ""));
			setPortraitUrl(jsonOfVo.optString("PortraitUrl", ""));
			// optBoolean accepts a JSON boolean or the text "true"/"false" in any case. A numeric
			// 1 falls back to false, unlike the number handling in MemberVo's readFlag.
			setHasAuthenticated(jsonOfVo.optBoolean("HasAuthenticated", false));
			// optInt also takes a numeric string and truncates a decimal. For example, "3" gives 3
			// and 2.7 gives 2. Anything unreadable gives 0.
			setSystemLevel(jsonOfVo.optInt("SystemLevel", 0));
			setIntroduction(jsonOfVo.optString("Introduction", ""));
			setAptitudeName(jsonOfVo.optString("AptitudeName", ""));
			setOrganization(jsonOfVo.optString("Organization", ""));
			setDuty(jsonOfVo.optString("Duty", ""));
		}
	}

	public String getDietitianName() {
		return dietitianName;
	}

	public void setDietitianName(String dietitianName) {
		this.dietitianName = dietitianName;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public boolean getHasAuthenticated() {
		return hasAuthenticated;
	}

	public void setHasAuthenticated(boolean hasAuthenticated) {
		this.hasAuthenticated = hasAuthenticated;
	}

	public int getSystemLevel() {
		return systemLevel;
	}

	public void setSystemLevel(int systemLevel) {
		this.systemLevel = systemLevel;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getAptitudeName() {
		return aptitudeName;
	}

	public void setAptitudeName(String aptitudeName) {
		this.aptitudeName = aptitudeName;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}
}
