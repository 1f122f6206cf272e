package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Which survey sections are finished. It is kept locally as JSON in the "survey_record_type"
 * preference: getSoaringParam writes it and jsonToObject reads it back. A section is finished when
 * its value is non-empty (the screens store "bmi", "lifeStyle", "bodyHealth" or "physiology").
 */
public class SurveyTypeRecordVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;

	/** BMI部分 */
	private String bmi;
	/** 生活方式部分 */
	private String lifeStyle;
	/** 身体健康部分 */
	private String bodyHealth;
	/** 生理健康部分 */
	private String physiology;

	public SurveyTypeRecordVo() {
	}

	public SurveyTypeRecordVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * Missing keys give "", which counts as not finished.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo == null) {
			return;
		}
		setBmi(jsonOfVo.optString("Bmi", ""));
		setLifeStyle(jsonOfVo.optString("LifeStyle", ""));
		setBodyHealth(jsonOfVo.optString("BodyHealth", ""));
		setPhysiology(jsonOfVo.optString("Physiology", ""));
	}

	/**
	 * Same keys as jsonToObject. A null section is left out, and reads back as "".
	 */
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = new SoaringParam();
		try {
			param.put("Bmi", getBmi());
			param.put("LifeStyle", getLifeStyle());
			param.put("BodyHealth", getBodyHealth());
			param.put("Physiology", getPhysiology());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public String getBmi() {
		return bmi;
	}

	public void setBmi(String bmi) {
		this.bmi = bmi;
	}

	public String getLifeStyle() {
		return lifeStyle;
	}

	public void setLifeStyle(String lifeStyle) {
		this.lifeStyle = lifeStyle;
	}

	public String getBodyHealth() {
		return bodyHealth;
	}

	public void setBodyHealth(String bodyHealth) {
		this.bodyHealth = bodyHealth;
	}

	public String getPhysiology() {
		return physiology;
	}

	public void setPhysiology(String physiology) {
		this.physiology = physiology;
	}
}
