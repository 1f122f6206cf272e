/*
 * Holds one reminder text, with its own id and the id of the reminder it belongs to. The fields
 * are filled only through setters.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONObject;

/**
 * 孕期提醒内容
 * 
 */
public class PregnantRemindContentVo extends BaseJsonVo{

	private static final long serialVersionUID = -880427412561010258L;
	private int remindContentId ;
	private int remindId ;
	private String remindContent ;
	
	public PregnantRemindContentVo(){}
	
	public PregnantRemindContentVo(JSONObject json){
		super(json);
	}
	
	/**
	 * Reads nothing, so an instance made from JSON keeps 0, 0 and null until the setters run.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
	}

	@Override
	public SoaringParam getSoaringParam() {
		// Returns null rather than an empty parameter object, so callers must check for null
		// before using it.
		return null;
	}

	public int getRemindContentId() {
		return remindContentId;
	}

	public void setRemindContentId(int remindContentId) {
		this.remindContentId = remindContentId;
	}

	public int getRemindId() {
		return remindId;
	}

	public void setRemindId(int remindId) {
		this.remindId = remindId;
	}

	public String getRemindContent() {
		return remindContent;
	}

	public void setRemindContent(String remindContent) {
		this.remindContent = remindContent;
	}
	
}
