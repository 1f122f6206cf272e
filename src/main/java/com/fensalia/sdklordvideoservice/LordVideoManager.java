/*
 * Each public method enqueues one VideoApi call and wraps its listener in a ReplyCallback
 * subclass, which unpacks the Reply envelope and turns every outcome into a single onReply(data,
 * succeed) call. The user id is state shared by all methods and read at the moment each call is
 * enqueued, so setUserId must come before the calls it should apply to. The constructor throws
 * IllegalStateException when the server address is absent, so no manager exists without one.
 */
package com.fensalia.sdklordvideoservice;

import android.content.Context;
import android.util.Log;

import com.elvenor.nuitrio.http.core.HttpManager;
import com.fensalia.sdklordvideoservice.api.callback.OnGetVideoRecordListener;
import com.fensalia.sdklordvideoservice.api.callback.OnMenuListReceivedListener;
import com.fensalia.sdklordvideoservice.api.callback.OnPostCompleteListener;
import com.fensalia.sdklordvideoservice.api.callback.OnVideoDetailReceivedListener;
import com.fensalia.sdklordvideoservice.api.callback.OnVideoListReceivedListener;
import com.fensalia.sdklordvideoservice.api.callback.OnVideoPlayRecordCountListener;
import com.fensalia.sdklordvideoservice.api.model.param.GetMenuListParam;
import com.fensalia.sdklordvideoservice.api.model.param.GetRecommendVideoListParam;
import com.fensalia.sdklordvideoservice.api.model.param.GetVideoDetailParam;
import com.fensalia.sdklordvideoservice.api.model.param.GetVideoListParam;
import com.fensalia.sdklordvideoservice.api.model.param.GetVideoPlayRecordCountParam;
import com.fensalia.sdklordvideoservice.api.model.param.PostVideoRecordParam;
import com.fensalia.sdklordvideoservice.api.model.pojo.ResultJo;
import com.fensalia.sdklordvideoservice.api.model.pojo.VideoJo;
import com.fensalia.sdklordvideoservice.api.model.pojo.VideoMenuItemJo;
import com.fensalia.sdklordvideoservice.api.model.pojo.VideoRecordCountJo;
import com.fensalia.sdklordvideoservice.api.model.pojo.VideoRecordJo;
import com.garsatec.kit.box.AndroidKit;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Client of the video service. Each call posts its param as a JSON body to the service, whose
 * address is the manifest meta-data LOED_SERVER_URL, with the member set by setUserId as the query
 * parameter userId; the service answers {"meta":{"code":200,...},"data":...}. Listeners are called
 * on the main thread with the data, or with null (false for posts) when the call failed.
 */
public class LordVideoManager {

    /**
     * The manifest meta-data name the constructor reads the server address from.
     */
    public static final String META_SERVER_URL = "LOED_SERVER_URL";

    private static final String TAG = "LordVideoManager";

    /**
     * Only this meta code counts as success; any other code fails the call, even with HTTP 200.
     */
    private static final int CODE_OK = 200;

    /**
     * Built once per manager, so every call shares the same base address and User-Agent.
     */
    private final VideoApi api;

    /**
     * Null until setUserId is called.
     */
    private String userId;

    public LordVideoManager(Context context) {
        // A missing entry and an empty one both lead to the exception below, so a misconfigured
        // app fails at construction rather than on its first request.
        String baseUrl = AndroidKit.getMetaDataValue(context, META_SERVER_URL);
        if (baseUrl == null || baseUrl.length() == 0) {
            throw new IllegalStateException("manifest meta-data " + META_SERVER_URL + " is missing");
        }
        // Paths are resolved against the base, which must end with "/" to keep its last segment.
        if (!baseUrl.endsWith("/")) {
            // Example: a base ending in /api/video gets a slash appended, so "list" resolves to
            // /api/video/list rather than /api/list.
            baseUrl += "/";
        }
        // LordUserAgent supplies the appId/source User-Agent for every request made through this
        // api.
        api = new HttpManager(baseUrl, new LordUserAgent(context)).createAPI(VideoApi.class);
    }

    /**
     * The member the following calls are made for; null or empty sends none.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** 栏目列表 */
    public void getMenu(GetMenuListParam param, final OnMenuListReceivedListener listener) {
        // The string given to ReplyCallback only labels log lines; it matches the endpoint path,
        // so a logged failure points to its call.
        api.getMenu(userId, param).enqueue(new ReplyCallback<List<VideoMenuItemJo>>("menus") {
            @Override
            void onReply(List<VideoMenuItemJo> data, boolean succeed) {
                // data is null both when the call failed and when a successful reply carried no
                // data.
                listener.onReceived(data);
            }
        });
    }

    /** 视频列表：一页，可按关键字、栏目过滤并排序 */
    public void getVideoList(GetVideoListParam param, final OnVideoListReceivedListener listener) {
        api.getVideoList(userId, param).enqueue(new ReplyCallback<List<VideoJo>>("list") {
            @Override
            void onReply(List<VideoJo> data, boolean succeed) {
                listener.onReceived(data);
            }
        });
    }

    /** 视频详情 */
    public void getVideoDetail(GetVideoDetailParam param, final OnVideoDetailReceivedListener listener) {
        api.getVideoDetail(userId, param).enqueue(new ReplyCallback<VideoJo>("detail") {
            @Override
            void onReply(VideoJo data, boolean succeed) {
                listener.onReceived(data);
            }
        });
    }

    /** 相关推荐视频 */
    public void getRecommendVideoList(GetRecommendVideoListParam param, final OnVideoListReceivedListener listener) {
        api.getRecommendVideoList(userId, param).enqueue(new ReplyCallback<List<VideoJo>>("recommend") {
            @Override
            void onReply(List<VideoJo> data, boolean succeed) {
                listener.onReceived(data);
            }
        });
    }

    /** 播放次数加一 */
    public void postVideoAppPlayCount(GetVideoPlayRecordCountParam param, final OnPostCompleteListener listener) {
        api.postVideoAppPlayCount(userId, param).enqueue(new ReplyCallback<VideoRecordCountJo>("playcount/add") {
            @Override
            void onReply(VideoRecordCountJo data, boolean succeed) {
                // Only the success flag reaches the listener; the count in the reply is dropped
                // here, and getVideoPlayRecordCount is the call that returns it.
                listener.onCompleted(succeed);
            }
        });
    }

    /** 播放次数 */
    public void getVideoPlayRecordCount(GetVideoPlayRecordCountParam param, final OnVideoPlayRecordCountListener listener) {
        api.getVideoPlayRecordCount(userId, param).enqueue(new ReplyCallback<VideoRecordCountJo>("playcount/get") {
            @Override
            void onReply(VideoRecordCountJo data, boolean succeed) {
                listener.onReceived(data);
            }
        });
    }

    /** 上传播放记录 */
    public void postVideoRecord(PostVideoRecordParam param, final OnPostCompleteListener listener) {
        api.postVideoRecord(userId, param).enqueue(new ReplyCallback<ResultJo>("record/add") {
            @Override
            void onReply(ResultJo data, boolean succeed) {
                // The ResultJo body is discarded; success depends only on the HTTP status and the
                // meta code.
                listener.onCompleted(succeed);
            }
        });
    }

    /** 播放记录：null when the member has none for the video */
    public void getVideoRecord(GetVideoDetailParam param, final OnGetVideoRecordListener listener) {
        api.getVideoRecord(userId, param).enqueue(new ReplyCallback<VideoRecordJo>("record/get") {
            @Override
            void onReply(VideoRecordJo data, boolean succeed) {
                // A failed call also arrives as null, so the listener cannot tell it apart from a
                // member with no record.
                listener.onReceived(data);
            }
        });
    }

    /** The service's calls, relative to its address. */
    interface VideoApi {

        /**
         * Reads are POSTs as well, since every param travels in the request body. The paths have
         * no leading slash, so they are appended to the base address.
         */
        @POST("menus")
        Call<Reply<List<VideoMenuItemJo>>> getMenu(@Query("userId") String userId, @Body GetMenuListParam param);

        @POST("list")
        Call<Reply<List<VideoJo>>> getVideoList(@Query("userId") String userId, @Body GetVideoListParam param);

        @POST("detail")
        Call<Reply<VideoJo>> getVideoDetail(@Query("userId") String userId, @Body GetVideoDetailParam param);

        @POST("recommend")
        Call<Reply<List<VideoJo>>> getRecommendVideoList(@Query("userId") String userId,
                @Body GetRecommendVideoListParam param);

        /**
         * The same param type serves both add and get; only the path differs.
         */
        @POST("playcount/add")
        Call<Reply<VideoRecordCountJo>> postVideoAppPlayCount(@Query("userId") String userId,
                @Body GetVideoPlayRecordCountParam param);

        @POST("playcount/get")
        Call<Reply<VideoRecordCountJo>> getVideoPlayRecordCount(@Query("userId") String userId,
                @Body GetVideoPlayRecordCountParam param);

        @POST("record/add")
        Call<Reply<ResultJo>> postVideoRecord(@Query("userId") String userId, @Body PostVideoRecordParam param);

        @POST("record/get")
        Call<Reply<VideoRecordJo>> getVideoRecord(@Query("userId") String userId, @Body GetVideoDetailParam param);
    }

    /** The service's reply: meta says how the call went, data carries its result. */
    static class Reply<T> {

        /**
         * Gson fills these fields by their serialized names. A reply without meta leaves it null,
         * and ReplyCallback treats that as a failure.
         */
        @SerializedName("meta")
        Meta meta;

        @SerializedName("data")
        T data;
    }

    static class Meta {

        /**
         * A primitive int, so a missing code reads as 0 and fails the comparison with 200.
         */
        @SerializedName("code")
        int code;

        @SerializedName("message")
        String message;
    }

    /**
     * Hands the data of a reply with meta code 200 to onReply, or null and false for a non-2xx
     * status, another code or a failed connection. Retrofit calls it on the main thread.
     */
    private abstract static class ReplyCallback<T> implements Callback<Reply<T>> {

        /**
         * Short endpoint label, used only in log messages.
         */
        private final String call;

        ReplyCallback(String call) {
            this.call = call;
        }

        @Override
        public void onResponse(Response<Reply<T>> response, Retrofit retrofit) {
            // body() is null for a non-2xx response, so reply is checked before meta is read.
            Reply<T> reply = response.body();
            if (response.isSuccess() && reply != null && reply.meta != null && reply.meta.code == CODE_OK) {
                onReply(reply.data, true);
            } else {
                // Example: HTTP 200 with meta code 500 logs "list failed: HTTP 200 500" followed
                // by the message; a 404 without a parsed body logs only "list failed: HTTP 404".
                Log.e(TAG, call + " failed: HTTP " + response.code()
                        + (reply != null && reply.meta != null ? " " + reply.meta.code + " " + reply.meta.message : ""));
                onReply(null, false);
            }
        }

        @Override
        public void onFailure(Throwable t) {
            // Reached when no response was obtained, for example when the host could not be
            // reached.
            Log.e(TAG, call + " failed: " + t);
            onReply(null, false);
        }

        /**
         * Called exactly once per call, from either onResponse or onFailure; data is always null
         * when succeed is false.
         */
        abstract void onReply(T data, boolean succeed);
    }
}
