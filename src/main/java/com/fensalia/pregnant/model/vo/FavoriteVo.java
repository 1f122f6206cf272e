/*
 * Wraps one favorite id for a request: getSoaringParam puts it under "FavoriteId" and logs the
 * finished param through LogTools, while parsing does nothing.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.fensalia.pregnant.util.LogTools;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteVo extends BaseJsonVo{

	private static final long serialVersionUID = -6344979156769963534L;
	
	private String FavoriteId;

	public String getFavoriteId() {
		return FavoriteId;
	}

	public void setFavoriteId(String favoriteId) {
		FavoriteId = favoriteId;
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		
		
	}

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = new SoaringParam();
		// If put throws, the exception is printed and the param is still logged and returned.
		try {
			param.put("FavoriteId", getFavoriteId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogTools.e(this, "****+++++param=="+param);
		return param;
	}

	
}
