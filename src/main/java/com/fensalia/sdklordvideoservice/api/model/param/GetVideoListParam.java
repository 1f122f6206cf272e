package com.fensalia.sdklordvideoservice.api.model.param;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for a page of videos. Fields left unset stay null and Gson leaves them out, so the
 * service applies no keyword, classification or order and its own page defaults.
 */
public class GetVideoListParam {

	// 搜索关键字
	@Expose
	@SerializedName("optionSearchKeyWord")
	private String optionSearchKeyWord;

	// 栏目ID
	@Expose
	@SerializedName("videoClassifyId")
	private String videoClassifyId;

	// 排序：1 时间升序，2 时间降序，3 热度升序，4 热度降序
	@Expose
	@SerializedName("orderBy")
	private String orderBy;

	// 页码，从1开始
	@Expose
	@SerializedName("pageIndex")
	private Integer pageIndex;

	// 每页条数
	@Expose
	@SerializedName("pageSize")
	private Integer pageSize;

	public void setOptionSearchKeyWord(String optionSearchKeyWord) {
		this.optionSearchKeyWord = optionSearchKeyWord;
	}

	public void setVideoClassifyId(String videoClassifyId) {
		this.videoClassifyId = videoClassifyId;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

}
