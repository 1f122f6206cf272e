package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A favorite to add. The request sends the favorite type, the id of the favorited item and its
 * category; the reply carries the id of the new favorite.
 */
public class AddFavoriteVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;

	/** 收藏类型，文章为"2" */
	private String type;
	/** 被收藏内容的ID */
	private String sourceId;
	/** 分类ID */
	private String categoryId;
	/** 新收藏的ID */
	private String favoriteId;

	public AddFavoriteVo() {
		super();
	}

	public AddFavoriteVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * Only the new favorite id comes back. A null object leaves it unchanged.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setFavoriteId(jsonOfVo.optString("FavoriteId", ""));
		}
	}

	/**
	 * Sends Type, SourceId and CategoryId. Values never set are left out of the request.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = new SoaringParam();
		try {
			param.put("Type", getType());
			param.put("SourceId", getSourceId());
			param.put("CategoryId", getCategoryId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getFavoriteId() {
		return favoriteId;
	}

	public void setFavoriteId(String favoriteId) {
		this.favoriteId = favoriteId;
	}
}
