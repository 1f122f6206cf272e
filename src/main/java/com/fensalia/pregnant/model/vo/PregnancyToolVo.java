/*
 * Holds the display data of one pregnancy tool icon, filled through setters. jsonToObject reads
 * nothing, and there is no JSON constructor.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 孕期工具的VO
 */
public class PregnancyToolVo extends BaseJsonVo {
	private static final long serialVersionUID = 1L;
	private String toolId;			// 图标的ID
	/**
	 * Kept as an int, while the icon id in toolId is a string.
	 */
	private int toolResourcesId;	// 图片资源ID
	private String toolName;		// 图标名称
	private boolean toolIsShow;		// 是否显示
	/**
	 * Any int is accepted, as no set of tool types is defined in this class.
	 */
	private int toolType;			// 工具类型
	
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
	}

	/**
	 * 获取网络请求参数
	 */
	@Override
	public SoaringParam getSoaringParam() {
		// None of the tool fields is put into the returned parameters, so setting them does not
		// change the request.
		SoaringParam checkInvokeParam = new SoaringParam();
		try {
			checkInvokeParam.put("", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return checkInvokeParam;
	}

	public String getToolId() {
		return toolId;
	}

	public void setToolId(String toolId) {
		this.toolId = toolId;
	}

	public int getToolResourcesId() {
		return toolResourcesId;
	}

	public void setToolResourcesId(int toolResourcesId) {
		this.toolResourcesId = toolResourcesId;
	}

	public String getToolName() {
		return toolName;
	}

	public void setToolName(String toolName) {
		this.toolName = toolName;
	}

	public boolean isToolIsShow() {
		return toolIsShow;
	}

	public void setToolIsShow(boolean toolIsShow) {
		this.toolIsShow = toolIsShow;
	}

	public int getToolType() {
		return toolType;
	}

	public void setToolType(int toolType) {
		this.toolType = toolType;
	}

}
