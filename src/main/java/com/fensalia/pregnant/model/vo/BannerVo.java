/*
 * Holds one home banner. jsonToObject fills the article fields from a reply object, and
 * getSoaringParam builds the banner-list request from adaptStatus alone. The two directions share
 * no field, so a parsed banner keeps adaptStatus at 0 unless setAdaptStatus is called.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home banner. Parsing fills the article shown by the banner; the banner request sends only the
 * pregnancy status the banners are meant for.
 */
public class BannerVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;

	/** 文章ID */
	private String articleId;
	/** 标题 */
	private String title;
	/** banner图片地址 */
	private String imageUrl;
	/** 文章内容页地址 */
	private String dataUrl;
	/** 分享用的wap地址 */
	private String wapUrl;
	/** 适用的孕期状态 */
	private int adaptStatus;

	public BannerVo() {
		super();
	}

	public BannerVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// A null object leaves every field as it was. A missing key gives "" rather than null.
		if (jsonOfVo != null) {
			setArticleId(jsonOfVo.optString("ArticleId", ""));
			setTitle(jsonOfVo.optString("Title", ""));
			setImageUrl(jsonOfVo.optString("ImageUrl", ""));
			setDataUrl(jsonOfVo.optString("DataUrl", ""));
			setWapUrl(jsonOfVo.optString("WapUrl", ""));
		}
	}

	/**
	 * Sends only AdaptStatus, set with setAdaptStatus before the request.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		// Built fresh instead of from super, so AdaptStatus is the only key in this request.
		SoaringParam param = new SoaringParam();
		try {
			param.put("AdaptStatus", getAdaptStatus());
		} catch (JSONException e) {
			// The exception is only printed, and the param is still returned, possibly without
			// AdaptStatus.
			e.printStackTrace();
		}
		return param;
	}

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDataUrl() {
		return dataUrl;
	}

	public void setDataUrl(String dataUrl) {
		this.dataUrl = dataUrl;
	}

	public String getWapUrl() {
		return wapUrl;
	}

	public void setWapUrl(String wapUrl) {
		this.wapUrl = wapUrl;
	}

	/**
	 * Stays 0 until setAdaptStatus is called, because jsonToObject never reads AdaptStatus.
	 */
	public int getAdaptStatus() {
		return adaptStatus;
	}

	public void setAdaptStatus(int adaptStatus) {
		this.adaptStatus = adaptStatus;
	}
}
