package com.fensalia.sdklordvideoservice.api.model.param;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body naming one video's play count: the video and the app it is played in. Used both
 * to add one play and to read the count.
 */
public class GetVideoPlayRecordCountParam {

	// 视频ID
	@Expose
	@SerializedName("videoId")
	private String videoId;

	// 应用ID
	@Expose
	@SerializedName("appId")
	private String appId;

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

}
