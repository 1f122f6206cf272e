/*
 * Extends the video object with playback progress: a pause position, a record time and a total
 * duration, each kept through plain accessors. The copy constructor seeds the inherited name,
 * image, description, id and URL from another video object.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.sdklordvideoservice.api.model.pojo.VideoJo;

public class VideoLocalRecordVo extends VideoJo{

	private int pausePosition;
	private long recordTime;
	private long totalDuration;
	public VideoLocalRecordVo(){
		
	}
	public VideoLocalRecordVo(VideoJo reVideoJo){
		// A null argument skips the copy and leaves the inherited fields as the superclass
		// constructor set them.
		if(reVideoJo != null) {
			super.setVideoName(reVideoJo.getVideoName());
			super.setVideoImg(reVideoJo.getVideoImg());
			super.setVideoDesc(reVideoJo.getVideoDesc());
			super.setVideoId(reVideoJo.getVideoId());
			super.setVideoUrl(reVideoJo.getVideoUrl());
		}
	}


	public long getRecordTime() {
		return recordTime;
	}
	public void setRecordTime(long recordTime) {
		this.recordTime = recordTime;
	}

	public int getPausePosition() {
		return pausePosition;
	}

	public void setPausePosition(int pausePosition) {
		this.pausePosition = pausePosition;
	}

	public long getTotalDuration() {
		return totalDuration;
	}
	public void setTotalDuration(long totalDuration) {
		this.totalDuration = totalDuration;
	}
}
