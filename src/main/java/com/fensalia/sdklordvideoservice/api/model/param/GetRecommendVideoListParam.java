package com.fensalia.sdklordvideoservice.api.model.param;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for the videos recommended next to one video; Gson sends videoId under exactly that key.
 */
public class GetRecommendVideoListParam {

	// 视频ID
	@Expose
	@SerializedName("videoId")
	private String videoId;

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

}
