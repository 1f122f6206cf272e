/*
 * Maps one home section's id, name and on/off state to and from the JSON keys id, name and state.
 * sectionType is neither read nor written here and changes only through its setter.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

public class PinnedSectionVo extends BaseJsonVo{
	private static final long serialVersionUID = 1L;
	private String sectionId ;
	private String sectionName ;
	private boolean sectionIsOpen ;
	private int sectionType ;
	
	public PinnedSectionVo(){}
	
	public PinnedSectionVo(JSONObject json){
		super(json);
	}
	
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if(jsonOfVo != null){
			setSectionId(jsonOfVo.optString("id",""));
			setSectionName(jsonOfVo.optString("name",""));
			// A missing state key defaults to true, so such a section counts as open.
			setSectionIsOpen(jsonOfVo.optBoolean("state",true));
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam checkInvokeParam = new SoaringParam();
		try{
			checkInvokeParam.put("id", getSectionId());
			checkInvokeParam.put("name", getSectionName());
			// The boolean is sent under the same state key that jsonToObject reads, so the value
			// round-trips unchanged.
			checkInvokeParam.put("state", isSectionIsOpen());
		}catch(JSONException e){
			e.printStackTrace();
		}
		return checkInvokeParam;
	}

	public String getSectionId() {
		return sectionId;
	}

	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public boolean isSectionIsOpen() {
		return sectionIsOpen;
	}

	public void setSectionIsOpen(boolean sectionIsOpen) {
		this.sectionIsOpen = sectionIsOpen;
	}

	public int getSectionType() {
		return sectionType;
	}

	public void setSectionType(int sectionType) {
		this.sectionType = sectionType;
	}
	
}
