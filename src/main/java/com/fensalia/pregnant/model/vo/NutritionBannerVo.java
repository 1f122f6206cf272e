/*
 * Turns a nutrition-knowledge response into a category type and a category name, plus two child
 * lists. Each BannerList element becomes a HotWikiVo and each CategoryList element becomes a
 * WikiCategoryVo. Parsing happens only in jsonToObject, and getSoaringParam sends no fields back.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营养知识-轮播-分类
 * 
 */
public class NutritionBannerVo extends BaseJsonVo {
	/** 列表类型，缺省为 -1 */
	private	int CategoryType;	
	/**列表名称*/
	private	String CategoryName;
	/**热门知识*/
	private List<HotWikiVo> hotWikiVos;
	/**怀孕知识学习列表*/
	private	List<WikiCategoryVo> wikiCategoryVos;
	
	
	
	public NutritionBannerVo() {
	}

	public NutritionBannerVo(JSONObject jsonOfVo) {
		super(jsonOfVo);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// CategoryType falls back to -1 and CategoryName to an empty string when the keys are
		// absent. jsonOfVo itself must not be null, as nothing here guards against it.
		setCategoryType(jsonOfVo.optInt("CategoryType",-1));
		setCategoryName(jsonOfVo.optString("CategoryName", ""));
		JSONArray jsonArray = null;
		JSONObject json = null;
		try {
			List<HotWikiVo> listBanner = new ArrayList<HotWikiVo>();
			// getJSONArray throws when BannerList is missing, which skips both loops and leaves
			// both lists null. If only CategoryList is missing, hotWikiVos is set and
			// wikiCategoryVos stays null.
			jsonArray = jsonOfVo.getJSONArray("BannerList");
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element is cast to JSONObject, so a non-object element raises a
				// ClassCastException, which the JSONException handler below does not catch.
				json = (JSONObject) jsonArray.opt(i);
				HotWikiVo vo = new HotWikiVo(json);
				listBanner.add(vo);
			}
			this.setHotWikiVos(listBanner);
			
			List<WikiCategoryVo>listCategoryVos =new ArrayList<WikiCategoryVo>();
			jsonArray = jsonOfVo.getJSONArray("CategoryList");
			for (int i = 0; i < jsonArray.length(); i++) {
				json = (JSONObject) jsonArray.opt(i);
				WikiCategoryVo vo = new WikiCategoryVo(json);
				listCategoryVos.add(vo);
			}
			
			this.setWikiCategoryVos(listCategoryVos);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public SoaringParam getSoaringParam() {
		return new SoaringParam();
	}

	public int getCategoryType() {
		return CategoryType;
	}

	public void setCategoryType(int categoryType) {
		CategoryType = categoryType;
	}

	public String getCategoryName() {
		return CategoryName;
	}

	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}

	public List<HotWikiVo> getHotWikiVos() {
		return hotWikiVos;
	}

	public void setHotWikiVos(List<HotWikiVo> hotWikiVos) {
		this.hotWikiVos = hotWikiVos;
	}
	public List<WikiCategoryVo> getWikiCategoryVos() {
		return wikiCategoryVos;
	}

	public void setWikiCategoryVos(List<WikiCategoryVo> wikiCategoryVos) {
		this.wikiCategoryVos = wikiCategoryVos;
	}

	

}
