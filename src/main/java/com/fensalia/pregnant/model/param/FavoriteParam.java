package com.fensalia.pregnant.model.param;

import com.fensalia.pregnant.model.BaseParam;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;

/**
 * Pages through the member's favorites of one type (1 questions, 2 wiki articles).
 */
public class FavoriteParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/** 收藏类型：1问题，2百科 */
	private int favoriteType;
	/** 显示类型 */
	private int showType;

	/**
	 * The paging keys of BaseParam plus this request's own keys. A null string is left out.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = super.getSoaringParam();
		try {
			param.put("FavoriteType", favoriteType);
			param.put("ShowType", showType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public void setFavoriteType(int favoriteType) {
		this.favoriteType = favoriteType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}
}
