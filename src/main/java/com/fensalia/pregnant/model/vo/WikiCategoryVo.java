/*
 * Holds one wiki category as strings: id, name, image URL, sequence number, height, width and an
 * adapt status, all filled from same-named JSON keys. The category type goes the other way:
 * jsonToObject leaves it untouched, and getSoaringParam sends it as the request's only parameter,
 * so setCategoryType must be called before the request is built.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

public class WikiCategoryVo extends BaseJsonVo {

	/**
	 * Set by callers, not parsed; it stays null until setCategoryType is called.
	 */
	private String CategoryType;// 种类
	private String CategoryId;
	private String CategoryName;
	private String ImageUrl;
	private String SeqNo;
	/**
	 * Height and width are kept as the strings optString returns, so callers must parse them to
	 * use them as numbers.
	 */
	private String Height;
	private String Width;
	private String AdaptStatus;

	public String getAdaptStatus() {
		return AdaptStatus;
	}

	public void setAdaptStatus(String adaptStatus) {
		AdaptStatus = adaptStatus;
	}

	public WikiCategoryVo() {
	}

	public WikiCategoryVo(JSONObject response) {
		super(response);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// Each missing key becomes an empty string.
		setCategoryId(jsonOfVo.optString("CategoryId", ""));
		setCategoryName(jsonOfVo.optString("CategoryName", ""));
		setImageUrl(jsonOfVo.optString("ImageUrl", ""));
		setSeqNo(jsonOfVo.optString("SeqNo", ""));
		setHeight(jsonOfVo.optString("Height", ""));
		setWidth(jsonOfVo.optString("Width", ""));
		setAdaptStatus(jsonOfVo.optString("AdaptStatus",""));

	}

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam dataParams = new SoaringParam();
		try {
			// On JSONException the trace is printed and the parameters come back without
			// CategoryType.
			dataParams.put("CategoryType", getCategoryType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataParams;
	}

	public String getCategoryType() {
		return CategoryType;
	}

	public void setCategoryType(String categoryType) {
		CategoryType = categoryType;
	}

	public String getCategoryId() {
		return CategoryId;
	}

	public void setCategoryId(String categoryId) {
		CategoryId = categoryId;
	}

	public String getCategoryName() {
		return CategoryName;
	}

	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getSeqNo() {
		return SeqNo;
	}

	public void setSeqNo(String seqNo) {
		SeqNo = seqNo;
	}

	public String getHeight() {
		return Height;
	}

	public void setHeight(String height) {
		Height = height;
	}

	public String getWidth() {
		return Width;
	}

	public void setWidth(String width) {
		Width = width;
	}

}
