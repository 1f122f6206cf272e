package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;

import org.json.JSONObject;

/**
 * Start-up advertisement: the image shown full screen and the address opened when it is tapped.
 */
public class AdvertisementsVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;

	/** 广告图片地址 */
	private String imageUrl;
	/** 点击广告打开的地址 */
	private String actionUrl;

	public AdvertisementsVo() {
		super();
	}

	public AdvertisementsVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * A null object (no "data" in the reply) leaves both addresses null, so no ad is shown.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setImageUrl(jsonOfVo.optString("ImageUrl", ""));
			setActionUrl(jsonOfVo.optString("ActionUrl", ""));
		}
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}
}
