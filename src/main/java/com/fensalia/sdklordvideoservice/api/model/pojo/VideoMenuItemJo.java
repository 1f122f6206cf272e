package com.fensalia.sdklordvideoservice.api.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 视频栏目JO: one entry of the video service's menu, a classification videos are filed under.
 */
public class VideoMenuItemJo
  implements Serializable {

  private static final long serialVersionUID = 1L;

  // 栏目ID
  @Expose
  @SerializedName("videoClassifyId")
  private String videoClassifyId;

  // 栏目名称
  @Expose
  @SerializedName("classifyName")
  private String classifyName;

  public String getVideoClassifyId() {
    return videoClassifyId;
  }

  public String getClassifyName() {
    return classifyName;
  }

}
