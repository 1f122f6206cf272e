package com.fensalia.pregnant.model.param;

import com.fensalia.pregnant.model.BaseParam;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;

/**
 * Pages through the wiki articles of one category.
 */
public class WikiParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/** 分类id */
	private String categoryId;

	/**
	 * The paging keys of BaseParam plus this request's own keys. A null string is left out.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = super.getSoaringParam();
		try {
			param.put("CategoryId", categoryId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
}
