/*
 * Bridges WikiAPI requests to the app's typed callback interfaces. Each method hands its
 * SoaringParam to one WikiAPI call along with an anonymous RequestListener; in most of them
 * onComplete parses the response as a JSON object, builds value objects from its "data" member and
 * passes them to the caller's listener. Both a SoaringException and a JSONException end in
 * onErrorReceived(null), so listeners never receive an ErrorVo from this class and must accept
 * null. wikiAPI is created only in init, from the context and the application's user agent.
 */
package com.fensalia.pregnant.controller;

import android.content.Context;

import com.longdehengfang.pregnantapi.imp.WikiAPI;
import com.fensalia.pregnant.controller.callback.AmendPasswordListener;
import com.fensalia.pregnant.controller.callback.CommentListlistener;
import com.fensalia.pregnant.controller.callback.HotWikisListener;
import com.fensalia.pregnant.controller.callback.NutritionSchoolListener;
import com.fensalia.pregnant.controller.callback.WikiCategoryListener;
import com.fensalia.pregnant.controller.callback.WikiDetailListener;
import com.fensalia.pregnant.controller.callback.WikiListener;
import com.fensalia.pregnant.model.vo.CommentVo;
import com.fensalia.pregnant.model.vo.HotWikiVo;
import com.fensalia.pregnant.model.vo.NutritionBannerVo;
import com.fensalia.pregnant.model.vo.WikiCategoryVo;
import com.fensalia.pregnant.model.vo.WikiVo;
import com.elvenor.io.http.exception.SoaringException;
import com.elvenor.io.http.net.RequestListener;
import com.elvenor.io.http.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WikiController extends BaseController {

	private WikiAPI wikiAPI;

	public WikiController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		wikiAPI = new WikiAPI(getContext(), getApplication().getUserAgent());
	}

	/**
	 * 获取wiki分类
	 */
	public void wikiCategory(SoaringParam param, final WikiCategoryListener listener) {
		wikiAPI.wikiCategories(param, new RequestListener() {
			@Override
			public void onSoaringException(SoaringException paramException) {
				listener.onErrorReceived(null);
			}

			@Override
			public void onComplete(String response) {
				try {
					List<WikiCategoryVo> list = new ArrayList<WikiCategoryVo>();
					// The response must be an object whose "data" member is an array; a missing or
					// non-array "data" throws JSONException and takes the error path. Each element
					// is cast to JSONObject, and an empty array yields an empty list passed to
					// onSucceedReceived.
					JSONArray array = new JSONObject(response).getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject opt = (JSONObject) array.opt(i);
						WikiCategoryVo wikiCategoryVo = new WikiCategoryVo(opt);
						list.add(wikiCategoryVo);
					}
					listener.onSucceedReceived(list);
				} catch (JSONException e) {
					e.printStackTrace();
					listener.onErrorReceived(null);
				}
			}
		});
	}

    /**
     * 获取热门wiki
     */
    public void hotWikis(SoaringParam param, final HotWikisListener listener) {
        wikiAPI.hotWikis(param, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException paramException) {
                listener.onErrorReceived(null);
            }

            @Override
            public void onComplete(String response) {
                try {
                    List<HotWikiVo> list = new ArrayList<HotWikiVo>();
                    // Same parsing as wikiCategory, but each array entry becomes a HotWikiVo, kept
                    // in array order.
                    JSONArray array = new JSONObject(response).getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject opt = (JSONObject) array.opt(i);
                        HotWikiVo hotWikiVo = new HotWikiVo(opt);
                        list.add(hotWikiVo);
                    }
                    listener.onSucceedReceived(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onErrorReceived(null);
                }
            }
        });
    }

    /**
     * 获取wiki
     */
    public void wikis(SoaringParam param, final WikiListener listener) {
        wikiAPI.Wikis(param, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException paramException) {
                listener.onErrorReceived(null);
            }

            @Override
            public void onComplete(String response) {
                try {
                    List<WikiVo> list = new ArrayList<WikiVo>();
                    // Parsed the same way; each entry of "data" becomes one WikiVo.
                    JSONArray array = new JSONObject(response).getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject opt = (JSONObject) array.opt(i);
                        WikiVo hotWikiVo = new WikiVo(opt);
                        list.add(hotWikiVo);
                    }
                    listener.onSucceedReceived(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onErrorReceived(null);
                }
            }
        });
    }

    /**
     * wiki详情
     */
    public void wikiDetails(SoaringParam param, final WikiDetailListener listener) {
        wikiAPI.wikiDetails(param, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException paramException) {
                listener.onErrorReceived(null);
            }

            @Override
            public void onComplete(String response) {
                try {
                    JSONObject result = new JSONObject(response);
					// Here "data" must be a single JSON object, and the whole detail becomes one
					// WikiVo.
					JSONObject array = result.getJSONObject("data");
                    WikiVo wikiVo = new WikiVo(array);
                    listener.onSucceedReceived(wikiVo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onErrorReceived(null);
                }
            }
        });
    }
	/**
	 * 留言
	 */
	public void wikiComment(SoaringParam param, final AmendPasswordListener listener) {
		wikiAPI.wikiComment(param, new RequestListener() {
			@Override
			public void onSoaringException(SoaringException paramException) {
				listener.onErrorReceived(null);
			}

			@Override
			public void onComplete(String paramString) {
				// The response body is never read: any completed request counts as success, and
				// only a SoaringException reports failure through the argument-free success and
				// null-error callbacks.
				listener.onSucceedReceived();
			}
		});
	}

	/**
	 * 获取评论列表
	 */
	public void wikiCommentList(SoaringParam param, final CommentListlistener listlistener) {
		wikiAPI.wikiCommentList(param, new RequestListener() {
			@Override
			public void onSoaringException(SoaringException paramException) {
				listlistener.onErrorReceived(null);
			}

			@Override
			public void onComplete(String response) {
				try {
					// The comment list arrives as one object under "data", and all of it goes into
					// a single CommentVo rather than a list.
					JSONObject array = new JSONObject(response).getJSONObject("data");
					CommentVo commentVo = new CommentVo(array);
					listlistener.onSucceedReceived(commentVo);
				} catch (JSONException e) {

					e.printStackTrace();
					listlistener.onErrorReceived(null);
				}
			}
		});
	}


	/**
	 * 营养学堂 banner
	 */
	public void nutritionSchool(final NutritionSchoolListener listener) {
		// This request takes no parameters from the caller, so a new empty SoaringParam is sent.
		wikiAPI.nutritionSchool(new SoaringParam(), new RequestListener() {
			@Override
			public void onSoaringException(SoaringException paramException) {
				listener.onErrorReceived(null);
			}

			@Override
			public void onComplete(String response) {
				try {
					List<NutritionBannerVo> list = new ArrayList<NutritionBannerVo>();
					// Same array parsing as the other list requests, each entry becoming one
					// NutritionBannerVo.
					JSONArray array = new JSONObject(response).getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = (JSONObject) array.opt(i);
						NutritionBannerVo bannerVo = new NutritionBannerVo(object);
						list.add(bannerVo);
					}
					listener.onSucceedReceived(list);
				} catch (JSONException e) {
					e.printStackTrace();
					listener.onErrorReceived(null);
				}
			}
		});
	}
}
