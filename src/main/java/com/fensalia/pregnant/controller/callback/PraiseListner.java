/*
 * Praise request callback: raw JSON on success, no details on error.
 */
package com.fensalia.pregnant.controller.callback;

import org.json.JSONObject;

public interface PraiseListner {

	public void onComplete(JSONObject jsonVo);
	public void onErrorComplete();
}
