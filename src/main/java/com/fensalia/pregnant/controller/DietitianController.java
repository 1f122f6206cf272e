/*
 * Sends dietitian requests through a DietitianAPI client created in init, and parses each
 * response's "data" into a DietitianVo or a list of DietitianAnswerVo for the caller's listener.
 * The detail request builds an ErrorVo from the "meta" of the exception message, with no mapping
 * of error codes.
 */
package com.fensalia.pregnant.controller;

import android.content.Context;

import com.longdehengfang.pregnantapi.imp.DietitianAPI;
import com.fensalia.pregnant.controller.callback.DietitianListener;
import com.fensalia.pregnant.controller.callback.ListObjectListener;
import com.fensalia.pregnant.model.vo.DietitianAnswerVo;
import com.fensalia.pregnant.model.vo.DietitianVo;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.elvenor.io.http.exception.SoaringException;
import com.elvenor.io.http.net.RequestListener;
import com.elvenor.io.http.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DietitianController extends  BaseController{

	private DietitianAPI dietitianAPI;

	public DietitianController(Context context) {
		super(context);
	}

	@Override
	protected void init()
	{
		dietitianAPI = new DietitianAPI(getContext(), getApplication().getUserAgent());
	}

	/**
	 * 查询营养师详情
	 * @param soaringParam
	 */
	public void getDietitianDetail(SoaringParam soaringParam, final DietitianListener listener) {

		// When the error body cannot be parsed as JSON with "meta", an empty ErrorVo is reported
		// instead.
		dietitianAPI.getDietitianDetail(soaringParam, new RequestListener() {
			@Override
			public void onSoaringException(SoaringException exception) {
				try {
					JSONObject error = new JSONObject(exception.getMessage());

					JSONObject meta = error.getJSONObject("meta");
					listener.onErrorReceived(new ErrorVo(meta));
				} catch (JSONException e) {
					e.printStackTrace();
					listener.onErrorReceived(new ErrorVo());
				}

			}

			@Override
			public void onComplete(String response) {
				try {
					JSONObject json = new JSONObject(response);

					DietitianVo dietitianVo = new DietitianVo(json.optJSONObject("data"));

					listener.onSucceedReceived(dietitianVo);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void getDititianAnswers(SoaringParam param,final ListObjectListener listener)
	{
		// Every request failure reports an empty ErrorVo, whatever the exception holds.
		dietitianAPI.getDieticianAnswer(param,new RequestListener() {

			@Override
			public void onSoaringException(SoaringException paramSoaringException) {
				listener.onErrorReceived(new ErrorVo());
			}

			@Override
			public void onComplete(String response) {
				try {
					JSONObject json = new JSONObject(response);

					JSONArray data = json.optJSONArray("data");

					List<DietitianAnswerVo> mList = new ArrayList<>();

					// The null check means a missing "data" array yields an empty list instead of
					// an exception.
					for(int i = 0; data != null && i < data.length(); i++){
						mList.add(new DietitianAnswerVo(data.optJSONObject(i)));
					}
					listener.onSucceedReceived(mList);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
