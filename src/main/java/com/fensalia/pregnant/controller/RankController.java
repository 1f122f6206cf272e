/*
 * Loads the rank list through RankAPI with an empty SoaringParam and turns the JSON reply into
 * RankVo objects for a ListObjectListener. The API client is built in init with the application's
 * user agent.
 */
package com.fensalia.pregnant.controller;

import android.content.Context;

import com.longdehengfang.pregnantapi.imp.RankAPI;
import com.fensalia.pregnant.controller.callback.ListObjectListener;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.RankVo;
import com.elvenor.io.http.exception.SoaringException;
import com.elvenor.io.http.net.RequestListener;
import com.elvenor.io.http.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankController extends BaseController {
	
	private RankAPI rankAPI;

	public RankController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		rankAPI = new RankAPI(getContext(), getApplication().getUserAgent());
	}
	
	public void getRankList(final ListObjectListener listner)
	{
		rankAPI.getRankList(new SoaringParam(), new RequestListener(){

			@Override
			public void onSoaringException(SoaringException exception) {
				// Request failures reach the listener as an empty ErrorVo, so no detail from the
				// exception is passed on.
				listner.onErrorReceived(new ErrorVo());
			}

			@Override
			public void onComplete(String response) {
				try {
					JSONObject json = new JSONObject(response);
					JSONArray rankArray = json.optJSONArray("data");
					// When "data" is missing or not an array, the list stays null and null is
					// delivered as a success, not an empty list.
					List<RankVo> rankList = null;
					if (rankArray != null)
					{
						rankList = new ArrayList<RankVo>();
						for (int i = 0; i < rankArray.length(); i++)
						{
							// An element that is not an object makes getJSONObject throw; the
							// catch below only logs it, so the listener then gets no callback.
							JSONObject rankJson = rankArray.getJSONObject(i);
							RankVo rank = new RankVo(rankJson);
							rankList.add(rank);
						}
					}
					listner.onSucceedReceived(rankList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}

}
