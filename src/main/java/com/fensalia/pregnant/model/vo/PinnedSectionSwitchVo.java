/*
 * Holds a home-section setting whose Detail value is a JSON array in string form. jsonToObject
 * keeps the raw Detail text and also parses it into PinnedSectionGroupVo items. getSoaringParam
 * rebuilds the text from the group list, so edits to the list are what get sent, while setDetail
 * alone does not change the output.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页分类信息
 */
public class PinnedSectionSwitchVo extends BaseJsonVo{

	private static final long serialVersionUID = 1L;
	private String settingName ;
	private String detail;
	private List<PinnedSectionGroupVo> sectionGroupList;
	
	public PinnedSectionSwitchVo(){}
	
	public PinnedSectionSwitchVo(JSONObject json){
		super(json);
	}
	
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if(jsonOfVo != null){
			setSettingName(jsonOfVo.optString("SettingName",""));
			setDetail(jsonOfVo.optString("Detail",""));
			List<PinnedSectionGroupVo> groupList = new ArrayList<PinnedSectionGroupVo>();
			try {
				// Detail 字段本身是一段 JSON 数组文本
				JSONArray groupArray = new JSONArray(getDetail());
				// The whole array is parsed before this loop starts, so unparseable Detail text
				// leaves the list empty rather than partly filled. The list is still set
				// afterward.
				for(int i=0;i<groupArray.length();i++){
					PinnedSectionGroupVo groupVo = new PinnedSectionGroupVo(groupArray.optJSONObject(i));
					groupList.add(groupVo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			setSectionGroupList(groupList);
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam checkInvokeParam = new SoaringParam();
		try{
			checkInvokeParam.put("SettingName", getSettingName());
			JSONArray groupArray = new JSONArray();
			if(getSectionGroupList() != null){
				for(int i=0;i<getSectionGroupList().size();i++){
					groupArray.put(getSectionGroupList().get(i).getSoaringParam());
				}
			}
			// Detail is written back as a string, which matches the string form jsonToObject
			// parses.
			checkInvokeParam.put("Detail",groupArray.toString());
		}catch(JSONException e){
			e.printStackTrace();
		}
		return checkInvokeParam;
	}

	public String getSettingName() {
		return settingName;
	}

	public void setSettingName(String settingName) {
		this.settingName = settingName;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public List<PinnedSectionGroupVo> getSectionGroupList() {
		return sectionGroupList;
	}

	public void setSectionGroupList(List<PinnedSectionGroupVo> sectionGroupList) {
		this.sectionGroupList = sectionGroupList;
	}
	
}
