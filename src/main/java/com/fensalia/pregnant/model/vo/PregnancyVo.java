/*
 * Holds one pregnancy-stage record: status id, description, begin and end week, removal flag and
 * image address. jsonToObject fills six fields from JSON. getSoaringParam writes those six plus
 * NewWeek, which only a setter supplies.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 怀孕状态表
 */
public class PregnancyVo extends BaseJsonVo {
	/** 孕期状态Id */
	private String EmbryoStatusId;
	/** 描述 */
	private String Description;
	/** 开始周数 */
	private String BeginWeek;
	/** 结束周数 */
	private String EndWeek;
	/** 是否删除 */
	private boolean IsRemoved;
	/** 图片路径 */
	private String ImageUrl;

	/**
	 * NewWeek has no matching read in jsonToObject. It stays null until setNewWeek is called and
	 * is then sent with the rest.
	 */
	private String NewWeek;

	public PregnancyVo(){}
	
	/**
	 * The JSON constructor only forwards to the base class.
	 */
	public PregnancyVo(JSONObject json){
	super(json);
		}
	
	public String getNewWeek() {
		return NewWeek;
	}

	public void setNewWeek(String newWeek) {
		NewWeek = newWeek;
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// There is no null check, so jsonOfVo must be non-null. Missing string keys become empty
		// strings.
		setEmbryoStatusId(jsonOfVo.optString("EmbryoStatusId",""));
		setDescription(jsonOfVo.optString("Description",""));
		// Weeks are kept as text, so any numeric comparison of stages must parse them first.
		setBeginWeek(jsonOfVo.optString("BeginWeek",""));
		setEndWeek(jsonOfVo.optString("EndWeek",""));
		// IsRemoved defaults to false, so a record without the key counts as not removed.
		setIsRemoved(jsonOfVo.optBoolean("IsRemoved",false));
		setImageUrl(jsonOfVo.optString("ImageUrl",""));
		
		
	}

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam checkInvokeParam = new SoaringParam();
		try {
			checkInvokeParam.put("EmbryoStatusId", getEmbryoStatusId());
			checkInvokeParam.put("Description", getDescription());
			checkInvokeParam.put("BeginWeek", getBeginWeek());
			checkInvokeParam.put("EndWeek", getEndWeek());
			checkInvokeParam.put("IsRemoved", isIsRemoved());
			checkInvokeParam.put("ImageUrl", getImageUrl());
			checkInvokeParam.put("NewWeek", getNewWeek());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return checkInvokeParam;
	}

	public String getEmbryoStatusId() {
		return EmbryoStatusId;
	}

	public void setEmbryoStatusId(String embryoStatusId) {
		EmbryoStatusId = embryoStatusId;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getBeginWeek() {
		return BeginWeek;
	}

	public void setBeginWeek(String beginWeek) {
		BeginWeek = beginWeek;
	}

	public String getEndWeek() {
		return EndWeek;
	}

	public void setEndWeek(String endWeek) {
		EndWeek = endWeek;
	}

	public boolean isIsRemoved() {
		return IsRemoved;
	}

	public void setIsRemoved(boolean isRemoved) {
		IsRemoved = isRemoved;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	
	

}
