package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市, one entry of a province's CityList; also a row of the City table.
 */
public class CityVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;

	/**
	 * 城市ID
	 */
	private String cityId;

	/**
	 * 城市名称
	 */
	private String cityName;

	/**
	 * 所属省区ID
	 */
	private String provinceId;

	public CityVo() {
	}

	public CityVo(JSONObject json) {
		super(json);
	}

	/**
	 * A null object leaves every field unchanged; missing keys give "".
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			this.setCityId(jsonOfVo.optString("CityId", ""));
			this.setCityName(jsonOfVo.optString("CityName", ""));
			this.setProvinceId(jsonOfVo.optString("ProvinceId", ""));
		}
	}

	/**
	 * Keys mirror those read in jsonToObject.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = new SoaringParam();
		try {
			param.put("CityId", this.getCityId());
			param.put("CityName", this.getCityName());
			param.put("ProvinceId", this.getProvinceId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
}
