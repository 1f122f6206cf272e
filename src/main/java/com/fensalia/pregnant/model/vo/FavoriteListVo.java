/*
 * Packs a list of favorites for a request: getSoaringParam puts each FavoriteVo's own param into a
 * "FavoritesList" array, and parsing a response does nothing.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteListVo extends BaseJsonVo{

	private static final long serialVersionUID = -3127707532895146767L;
	private List<FavoriteVo> deleteFavoriteVos;
	
	public List<FavoriteVo> getDeleteFavoriteVos() {
		return deleteFavoriteVos;
	}

	public void setDeleteFavoriteVos(List<FavoriteVo> deleteFavoriteVos) {
		this.deleteFavoriteVos = deleteFavoriteVos;
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {

	}

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = new SoaringParam();
		try {
			JSONArray array = new JSONArray();
			// Testing for null in the loop condition turns a null list into an empty array instead
			// of a NullPointerException.
			for (int i = 0; getDeleteFavoriteVos()!=null
					&& i < getDeleteFavoriteVos().size(); i++) {
				array.put(getDeleteFavoriteVos().get(i).getSoaringParam());
			}
			param.put("FavoritesList", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

}
