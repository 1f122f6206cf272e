package com.fensalia.sdklordvideoservice.api.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 视频播放记录JO: where a user last left one video, as the video service keeps it.
 */
public class VideoRecordJo
  implements Serializable {

  private static final long serialVersionUID = 1L;

  // 视频ID
  @Expose
  @SerializedName("videoId")
  private String videoId;

  // 暂停位置（秒）
  @Expose
  @SerializedName("pausePosition")
  private Integer pausePosition;

  // 记录时间
  @Expose
  @SerializedName("recordTime")
  private String recordTime;

  public String getVideoId() {
    return videoId;
  }

  /**
   * Integer, not int, so this returns null when the JSON omits pausePosition.
   */
  public Integer getPausePosition() {
    return pausePosition;
  }

  public String getRecordTime() {
    return recordTime;
  }

}
