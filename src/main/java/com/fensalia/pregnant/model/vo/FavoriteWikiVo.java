/*
 * Extends WikiVo with a favorite id and type, read from the same JSON object after WikiVo's own
 * fields; it builds no request param.
 */
package com.fensalia.pregnant.model.vo;

import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONObject;

public class FavoriteWikiVo extends WikiVo{

	private static final long serialVersionUID = -5184228945225657193L;

	/**
	 * 无参数构造
	 */
	public FavoriteWikiVo(){
		super();
	}
	/**
	 * 由JSON对象构造
	 * @param jsonArticle
	 */
	public FavoriteWikiVo(JSONObject jsonArticle){
		super();
		// Parsing is run here by hand after the no-argument super() call.
		jsonToObject(jsonArticle);
	}
	
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if(jsonOfVo != null){
			super.jsonToObject(jsonOfVo);
			// The keys are spelled "FavoritId" and "FavoritType"; missing ones give "" and 0.
			setFavoriteId(jsonOfVo.optString("FavoritId", ""));
			setFavoriteType(jsonOfVo.optInt("FavoritType", 0));
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	private String favoriteId;

	private int favoriteType;
	
	/**
	 * Overrides WikiVo's accessors so the id is kept in this class's own field.
	 */
	@Override
	public String getFavoriteId() {
		return favoriteId;
	}

	@Override
	public void setFavoriteId(String favoriteId) {
		this.favoriteId = favoriteId;
	}

	public int getFavoriteType()
	{
		return favoriteType;
	}

	public void setFavoriteType(int favoriteType)
	{
		this.favoriteType = favoriteType;
	}
}
