/*
 * Holds one video's fields as the video service sends them in JSON. Each field is bound by Gson to
 * the key in its @SerializedName, so renaming a Java field leaves the wire format unchanged. The
 * accessors only read and write fields, with no checks, and classifyName can be read but not set.
 * A key missing from the JSON leaves its field null.
 */
package com.fensalia.sdklordvideoservice.api.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 视频JO: one video as the video service lists and details it. Serializable, so screens pass it
 * to each other in an Intent.
 */
public class VideoJo
  implements Serializable {

  /**
   * Fixed at 1: changing it makes instances serialized before the change fail to deserialize with
   * InvalidClassException.
   */
  private static final long serialVersionUID = 1L;

  // 视频ID
  @Expose
  @SerializedName("videoId")
  private String videoId;

  // 视频名称
  @Expose
  @SerializedName("videoName")
  private String videoName;

  // 视频简介
  @Expose
  @SerializedName("videoDesc")
  private String videoDesc;

  // 视频播放地址
  @Expose
  @SerializedName("videoUrl")
  private String videoUrl;

  // 视频缩略图
  @Expose
  @SerializedName("videoImg")
  private String videoImg;

  // 发布时间
  @Expose
  @SerializedName("publishTime")
  private String publishTime;

  // 播放次数
  @Expose
  @SerializedName("videoPlayRecordCount")
  private Integer videoPlayRecordCount;

  // 所属栏目名称
  @Expose
  @SerializedName("classifyName")
  private String classifyName;

  public String getVideoId() {
    return videoId;
  }

  public void setVideoId(String videoId) {
    this.videoId = videoId;
  }

  public String getVideoName() {
    return videoName;
  }

  public void setVideoName(String videoName) {
    this.videoName = videoName;
  }

  public String getVideoDesc() {
    return videoDesc;
  }

  public void setVideoDesc(String videoDesc) {
    this.videoDesc = videoDesc;
  }

  public String getVideoUrl() {
    return videoUrl;
  }

  public void setVideoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
  }

  public String getVideoImg() {
    return videoImg;
  }

  public void setVideoImg(String videoImg) {
    this.videoImg = videoImg;
  }

  public String getPublishTime() {
    return publishTime;
  }

  public void setPublishTime(String publishTime) {
    this.publishTime = publishTime;
  }

  /**
   * Returns null when the JSON carries no count, so unboxing the result into an int would throw
   * NullPointerException.
   */
  public Integer getVideoPlayRecordCount() {
    return videoPlayRecordCount;
  }

  public void setVideoPlayRecordCount(Integer videoPlayRecordCount) {
    this.videoPlayRecordCount = videoPlayRecordCount;
  }

  public String getClassifyName() {
    return classifyName;
  }

}
