package com.fensalia.sdklordvideoservice.api.model.param;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of a user's play record: which video and where playing stopped, in seconds.
 */
public class PostVideoRecordParam {

	// 视频ID
	@Expose
	@SerializedName("videoId")
	private String videoId;

	// 暂停位置（秒）
	@Expose
	@SerializedName("pausePosition")
	private Integer pausePosition;

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public void setPausePosition(int pausePosition) {
		this.pausePosition = pausePosition;
	}

}
