package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;

import org.json.JSONObject;

/**
 * One module entry of the find page (title, subtitle and picture). It is only read from JSON.
 */
public class HomeModuleVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;

	/** 模块标题 */
	private String title;
	/** 模块副标题 */
	private String subTitle;
	/** 模块图片url */
	private String imageUrl;

	public HomeModuleVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * A null object leaves every field null. Missing keys give "".
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo == null) {
			return;
		}
		setTitle(jsonOfVo.optString("Title", ""));
		setSubTitle(jsonOfVo.optString("SubTitle", ""));
		setImageUrl(jsonOfVo.optString("ImageUrl", ""));
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
