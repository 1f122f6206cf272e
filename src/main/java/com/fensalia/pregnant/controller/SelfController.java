/*
 * Wraps SelfAPI calls for the favorites list and for adding and deleting a favorite, and opens the
 * status editing screen. Each request method hands a RequestListener to the API client built in
 * init. That listener translates the JSON reply or the failure into calls on the caller's
 * listener. Failures of add and delete try to read a "meta" object out of the exception message.
 */
package com.fensalia.pregnant.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.longdehengfang.pregnantapi.imp.SelfAPI;
import com.fensalia.pregnant.controller.callback.AddFavoriteListener;
import com.fensalia.pregnant.controller.callback.FavoriteListener;
import com.fensalia.pregnant.controller.callback.ListObjectListener;
import com.fensalia.pregnant.model.em.RequestCode;
import com.fensalia.pregnant.model.param.FavoriteParam;
import com.fensalia.pregnant.model.vo.AddFavoriteVo;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.FavoriteIssueVo;
import com.fensalia.pregnant.model.vo.FavoriteWikiVo;
import com.fensalia.pregnant.view.self.StatusModifyActivity;
import com.elvenor.io.http.exception.SoaringException;
import com.elvenor.io.http.net.RequestListener;
import com.elvenor.io.http.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfController extends BaseController {

	private SelfAPI selfAPI;

	public SelfController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		selfAPI = new SelfAPI(getContext(), getApplication().getUserAgent());
	}

	/**
	 * A null listener is allowed: the request is still sent and its outcome is dropped.
	 */
	public void getFavoriteList(final FavoriteParam param, final ListObjectListener listener) {
		selfAPI.getFavorites(param.getSoaringParam(), new RequestListener() {

			@Override
			public void onSoaringException(SoaringException exception) {
				if (listener != null) {
					listener.onErrorReceived(new ErrorVo());
				}
			}

			@Override
			public void onComplete(String response) {
				if (listener != null) {
					try {
						JSONObject json = new JSONObject(response);
						// A missing "data" field yields an empty string here, which JSONArray
						// rejects. The exception is logged and the error callback fires.
						JSONArray array = new JSONArray(json.optString("data"));
						// An empty array gives an empty list, and a first item whose FavoritType
						// is neither 1 nor 2 gives the error callback.
						if (array != null && array.length() > 0) {
							// Only the first item's FavoritType picks the element type. Later
							// items are built the same way whatever their own type, so types [2,
							// 1] give two FavoriteWikiVo.
							if (array.optJSONObject(0).optInt("FavoritType", 0) == 2) {
								List<FavoriteWikiVo> list = new ArrayList<FavoriteWikiVo>();
								for (int i = 0; i < array.length(); i++) {
									FavoriteWikiVo item = new FavoriteWikiVo(array.optJSONObject(i));
									list.add(item);
								}
								listener.onSucceedReceived(list);
							} else if (array.optJSONObject(0).optInt("FavoritType", 0) == 1) {
								List<FavoriteIssueVo> list = new ArrayList<FavoriteIssueVo>();
								for (int i = 0; i < array.length(); i++) {
									FavoriteIssueVo item = new FavoriteIssueVo(array.optJSONObject(i));
									list.add(item);
								}
								listener.onSucceedReceived(list);
							} else {
								listener.onErrorReceived(new ErrorVo());
							}
						} else {
							// The empty result is typed as a FavoriteWikiVo list, since there is
							// no first item to decide.
							listener.onSucceedReceived(new ArrayList<FavoriteWikiVo>());
						}
					} catch (JSONException e) {
						listener.onErrorReceived(new ErrorVo());
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Unlike getFavoriteList, the listener is used without a null check, so it must not be null.
	 */
	public void addFavorite(SoaringParam soaringParam, final AddFavoriteListener listener) {
		selfAPI.addFavorites(soaringParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException exception) {
				try {
					// The exception message must be JSON holding a "meta" object. Otherwise the
					// listener gets null instead of an ErrorVo, so onErrorReceived must accept
					// null.
					JSONObject obj = new JSONObject(exception.getMessage());
					ErrorVo errorVo = new ErrorVo(obj.getJSONObject("meta"));
					listener.onErrorReceived(errorVo);
				} catch (JSONException e) {
					listener.onErrorReceived(null);
					e.printStackTrace();
				}
			}

			@Override
			public void onComplete(String response) {
				// A reply without a "data" object is logged and gives the error callback.
				try {
					JSONObject obj = new JSONObject(response);
					AddFavoriteVo favoriteVo = new AddFavoriteVo(obj.getJSONObject("data"));
					listener.onSucceedReceived(favoriteVo);
				} catch (JSONException e) {
					listener.onErrorReceived(new ErrorVo());
					e.printStackTrace();
				}
			}
		});
	}
	
	public void deleteFavorite(SoaringParam param, final FavoriteListener listener)
	{
		selfAPI.favoritesDelete(param, new RequestListener() {
			
			@Override
			public void onSoaringException(SoaringException exception) {
				// Errors are parsed the same way as in addFavorite, including the null fallback.
				try {
					JSONObject obj = new JSONObject(exception.getMessage());
					ErrorVo errorVo = new ErrorVo(obj.getJSONObject("meta"));
					listener.onErrorReceived(errorVo);
				} catch (JSONException e) {
					listener.onErrorReceived(null);
					e.printStackTrace();
				}
			}
			
			@Override
			public void onComplete(String response) {
				// The reply body is not read; any completed request counts as a successful delete.
				listener.onSucceedReceived();
			}
		});
	}
	
	public void openStatusActivity(Activity activity)
	{
		Intent intent = new Intent(activity, StatusModifyActivity.class);
		// The result comes back to the given activity's onActivityResult under
		// RequestCode.STATE_CHANGE_REQUEST, so that is the code to match there.
		activity.startActivityForResult(intent, RequestCode.STATE_CHANGE_REQUEST);
	}
}
