/*
 * Carries a video play count mapped by Gson to the JSON key videoPlayRecordCount. The boxed
 * Integer stays null when that key is absent, and the class is Serializable.
 */
package com.fensalia.sdklordvideoservice.api.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 视频播放上传统计JO
 * 
 */
public class VideoRecordCountJo
  implements Serializable {

  // 播放视频量
  @Expose
  @SerializedName("videoPlayRecordCount")
  private Integer videoPlayRecordCount;

  public Integer getVideoPlayRecordCount() {
    return videoPlayRecordCount;
  }

  public void setVideoPlayRecordCount(Integer videoPlayRecordCount) {
    this.videoPlayRecordCount = videoPlayRecordCount;
  }

}
