package com.fensalia.pregnant.model.param;

import com.fensalia.pregnant.model.BaseParam;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;

/**
 * Identifies one dietitian, for the dietitian's detail request.
 */
public class DietitianParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/** 营养师id */
	private String dietitianId;

	/**
	 * The paging keys of BaseParam plus this request's own keys. A null string is left out.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = super.getSoaringParam();
		try {
			param.put("DietitianId", dietitianId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public void setDietitianId(String dietitianId) {
		this.dietitianId = dietitianId;
	}
}
