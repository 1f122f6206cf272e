package com.fensalia.pregnant.model;

import com.elvenor.io.http.net.SoaringParam;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A value object. Those read from or sent to the server override jsonToObject and
 * getSoaringParam; by default nothing is read and nothing is sent.
 */
public abstract class BaseVo implements Serializable {

	private static final long serialVersionUID = 1L;

	protected void jsonToObject(JSONObject jsonOfVo) {
	}

	public SoaringParam getSoaringParam() {
		return new SoaringParam();
	}
}
