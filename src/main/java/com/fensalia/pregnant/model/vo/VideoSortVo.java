/*
 * Holds one video category: an id, a display name and a selected flag. It is built either directly
 * from the three values or from a JSON object, whose keys jsonToObject maps onto the fields.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONObject;

/**
 * Describe: 视频分类实体类
 */
public class VideoSortVo  extends BaseJsonVo {
	private String classID;//分类ID
	private String className;//分类名称
	private boolean isShow;//是否已被选择 .
	
	public VideoSortVo(JSONObject response) {
		super(response);
	}
	
	public VideoSortVo(String classID,String className,boolean isShow){
		this.classID = classID;
		this.className = className;
		this.isShow = isShow;
	}
	
	public String getClassID() {
		return classID;
	}
	public void setClassID(String classID) {
		this.classID = classID;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public boolean isShow() {
		return isShow;
	}
	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// Missing keys give an empty id and name and false for the flag; the keys are "id", "name"
		// and "isShow", not the field names.
		setClassID(jsonOfVo.optString("id", ""));
		setClassName(jsonOfVo.optString("name", ""));
		setIsShow(jsonOfVo.optBoolean("isShow", false));
		
	}

	/**
	 * Returns null rather than an empty parameter set, so any caller must handle null.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}
	
	
}
