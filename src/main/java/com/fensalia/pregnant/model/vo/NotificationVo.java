/*
 * Carries one boolean, sent as "IsReceive" in a request; parsing a response changes nothing.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationVo extends BaseJsonVo {
	/**
	 * False until setIsReceive is called, so a fresh object sends false.
	 */
	private boolean IsReceive;
	
	public boolean isIsReceive() {
		return IsReceive;
	}

	public void setIsReceive(boolean isReceive) {
		IsReceive = isReceive;
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
	}

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = new SoaringParam();
		try {
			param.put("IsReceive", isIsReceive());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

}
