package com.fensalia.pregnant.model;

import org.json.JSONObject;

/**
 * A value object with an id, filled from the JSON object it is built with.
 */
public abstract class BaseJsonVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private long id;

	public BaseJsonVo() {
	}

	public BaseJsonVo(JSONObject json) {
		jsonToObject(json);
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
