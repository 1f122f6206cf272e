/*
 * Holds one menu ID for a request; Gson reads and writes it under the JSON key videoMenuId.
 */
package com.fensalia.sdklordvideoservice.api.model.param;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetMenuListParam {

	  //栏目ID	
	  @Expose
	  @SerializedName("videoMenuId")
	  private String videoMenuId;

	public String getVideoMenuId() {
		return videoMenuId;
	}

	public void setVideoMenuId(String videoMenuId) {
		this.videoMenuId = videoMenuId;
	}
	  
  
}
