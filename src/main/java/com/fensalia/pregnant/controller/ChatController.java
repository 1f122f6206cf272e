/*
 * Wraps the remote question-and-answer calls of ChatAPI: each public method hands its SoaringParam
 * to the matching ChatAPI request and turns the RequestListener reply into a Callback result.
 * Replies are parsed as JSON with the payload under the inherited data key; the three list queries
 * build one ChatMyMessageVo per array element, and the keyword question reads a single timestamp.
 * Network failures and JSON errors both reach the caller as onException with two empty strings,
 * while changeMessageStatus sends its request and discards the outcome.
 */
package com.fensalia.pregnant.controller;

import android.content.Context;

import com.alibaba.wukong.Callback;
import com.longdehengfang.pregnantapi.imp.ChatAPI;
import com.fensalia.pregnant.model.vo.ChatMyMessageVo;
import com.elvenor.io.http.exception.SoaringException;
import com.elvenor.io.http.net.RequestListener;
import com.elvenor.io.http.net.SoaringParam;
import com.garsatec.kit.box.JavaKit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答模块
 *
 */
public class ChatController extends BaseController {
    /**
     * Built in init(), which the base constructor runs, using the user agent taken from the
     * application object.
     */
    ChatAPI chatAPI;

    public ChatController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // getApplication() casts the application context to BomaApplication, so this throws
        // ClassCastException if the app runs under another Application class.
        chatAPI = new ChatAPI(this.getContext(), this.getApplication().getUserAgent());
    }

    /**
     * 按关键字提问，回调返回时间戳
     */
    public void keywordAnswer(SoaringParam param, final Callback<Long> listener) {
        chatAPI.keywordAnswer(param, new RequestListener() {
            @Override
            public void onComplete(String response) {
                // An empty or null reply calls neither onSuccess nor onException, so the listener
                // gets no result at all for it.
                if (!JavaKit.isStringEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getJSONObject throws JSONException when data is missing or not an
                        // object, which lands in the catch below; optLong yields 0 when Timestamp
                        // is absent, so {"data":{}} reports 0 and {"data":{"Timestamp":1500}}
                        // reports 1500.
                        long ts = jsonObject.getJSONObject(JSON_DATA_KEY).optLong("Timestamp");
                        listener.onSuccess(ts);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The exception detail is only printed; the callback receives two empty
                        // strings.
                        listener.onException("", "");
                    }
                }
            }

            @Override
            public void onSoaringException(SoaringException paramException) {
                listener.onException("", "");
            }
        });
    }

    /**
     * 获取聊天消息列表
     */
    public void getMessages(SoaringParam param, final Callback<List<ChatMyMessageVo>> callback) {
        chatAPI.getMessages(param, new RequestListener() {
            @Override
            public void onComplete(String response) {
                if (!JavaKit.isStringEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optJSONArray returns null when data is absent or not an array, and the
                        // callback then receives null rather than an empty list; an empty array
                        // gives an empty list.
                        JSONArray arr = jsonObject.optJSONArray(JSON_DATA_KEY);
                        List<ChatMyMessageVo> list = null;
                        if (arr != null) {
                            list = new ArrayList<ChatMyMessageVo>();
                            for (int i = 0; i < arr.length(); i++) {
                                // optJSONObject returns null for an element that is not an object,
                                // and that null is handed to the ChatMyMessageVo constructor as
                                // is.
                                JSONObject json = arr.optJSONObject(i);
                                ChatMyMessageVo vo = new ChatMyMessageVo(json);
                                list.add(vo);
                            }
                        }
                        callback.onSuccess(list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onException("", "");
                    }
                }
            }

            @Override
            public void onSoaringException(SoaringException paramException) {
                // Transport failures carry no detail to the caller, matching the JSON-error path.
                callback.onException("", "");
            }
        });
    }

    /**
     * 获取标签或关键字相关的消息
     */
    public void getMessageByKeyword(SoaringParam param, final Callback<List<ChatMyMessageVo>> callback) {
        // Parses exactly like getMessages; only the ChatAPI endpoint differs.
        chatAPI.getMessagesByKeyword(param, new RequestListener() {
            @Override
            public void onComplete(String response) {
                if (!JavaKit.isStringEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray arr = jsonObject.optJSONArray(JSON_DATA_KEY);
                        List<ChatMyMessageVo> list = null;
                        if (arr != null) {
                            list = new ArrayList<ChatMyMessageVo>();
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject json = arr.optJSONObject(i);
                                ChatMyMessageVo vo = new ChatMyMessageVo(json);
                                list.add(vo);
                            }
                        }
                        callback.onSuccess(list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onException("", "");
                    }
                }
            }

            @Override
            public void onSoaringException(SoaringException paramException) {
                callback.onException("", "");
            }
        });
    }

    /**
     * 修改消息状态
     */
    public void changeMessageStatus(SoaringParam param) {
        // Both handlers are empty, so neither success nor failure of the status change is reported
        // or retried.
        chatAPI.changeStatus(param, new RequestListener() {
            @Override
            public void onComplete(String paramString) {

            }

            @Override
            public void onSoaringException(SoaringException paramException) {

            }
        });
    }

    /**
     * 查询详情消息
     */
    public void searchDetail(SoaringParam param, final Callback<List<ChatMyMessageVo>> callback) {
        // Parses the reply like getMessages, so a detail query also yields a list, or null when
        // data holds no array.
        chatAPI.searchDetail(param, new RequestListener() {
            @Override
            public void onComplete(String response) {
                if (!JavaKit.isStringEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray arr = jsonObject.optJSONArray(JSON_DATA_KEY);
                        List<ChatMyMessageVo> list = null;
                        if (arr != null) {
                            list = new ArrayList<ChatMyMessageVo>();
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject json = arr.optJSONObject(i);
                                ChatMyMessageVo vo = new ChatMyMessageVo(json);
                                list.add(vo);
                            }
                        }
                        callback.onSuccess(list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onException("", "");
                    }
                }
            }

            @Override
            public void onSoaringException(SoaringException paramException) {
                callback.onException("", "");
            }
        });
    }
}
