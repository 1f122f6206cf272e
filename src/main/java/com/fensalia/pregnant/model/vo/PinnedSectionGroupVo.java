/*
 * Maps one group of home sections between JSON and request parameters: the group id, name and
 * type, plus a GroupDetail array whose elements each become a PinnedSectionVo. Reading and writing
 * use the same keys, and getSoaringParam nests each section's own parameters, so a parsed group is
 * written back in the shape it was read.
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
 * 首页分组标记
 */
public class PinnedSectionGroupVo extends BaseJsonVo{
	private static final long serialVersionUID = 1L;
	private String sectionGroupId ;
	private String sectionGroupName ;
	private List<PinnedSectionVo> sectionList;
	/**
	 * Holds the value of the PregnantType key rather than a key named after the field.
	 */
	private String SectionGroupType ;
	public String  getSectionGroupType(){
		return SectionGroupType;
	}
	public void setSectionGroupType(String sectionGroupType){
		SectionGroupType = sectionGroupType;
	}
	
	public PinnedSectionGroupVo(){}
	
	public PinnedSectionGroupVo(JSONObject json){
		super(json);
	}
	
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if(jsonOfVo != null){
			setSectionGroupId(jsonOfVo.optString("GroupId",""));
			setSectionGroupName(jsonOfVo.optString("GroupName",""));
			setSectionGroupType(jsonOfVo.optString("PregnantType", ""));
			// optJSONArray yields null for a missing or non-array GroupDetail, which leaves the
			// list empty rather than null. A non-object element is passed on as null by
			// optJSONObject.
			JSONArray groupArray = jsonOfVo.optJSONArray("GroupDetail");
			List<PinnedSectionVo> groupList = new ArrayList<PinnedSectionVo>();
			if(groupArray != null){
				for(int i=0;i<groupArray.length();i++){
					PinnedSectionVo sectionVo = new PinnedSectionVo(groupArray.optJSONObject(i));
					groupList.add(sectionVo);
				}
			}
			// The list is set whenever jsonOfVo is non-null, so after parsing it is never null.
			setSectionList(groupList);
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam checkInvokeParam = new SoaringParam();
		try{
			checkInvokeParam.put("GroupId", getSectionGroupId());
			checkInvokeParam.put("GroupName", getSectionGroupName());
			checkInvokeParam.put("PregnantType", getSectionGroupType());
			JSONArray groupArray = new JSONArray();
			// A null list is written as an empty GroupDetail array, so the key is always present
			// in the output.
			if(getSectionList() != null){
				for(int i=0;i<getSectionList().size();i++){
					groupArray.put(getSectionList().get(i).getSoaringParam());
				}
			}
			checkInvokeParam.put("GroupDetail", groupArray);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return checkInvokeParam;
	}

	public String getSectionGroupId() {
		return sectionGroupId;
	}

	public void setSectionGroupId(String sectionGroupId) {
		this.sectionGroupId = sectionGroupId;
	}

	public String getSectionGroupName() {
		return sectionGroupName;
	}

	public void setSectionGroupName(String sectionGroupName) {
		this.sectionGroupName = sectionGroupName;
	}

	public List<PinnedSectionVo> getSectionList() {
		return sectionList;
	}

	public void setSectionList(List<PinnedSectionVo> sectionList) {
		this.sectionList = sectionList;
	}

}
