/*
 * Groups a page of WikiVo items with a type and a pager value. It is filled only through its
 * constructor and setters: jsonToObject does nothing and getSoaringParam returns null, so it
 * neither reads JSON nor adds request parameters.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import java.util.List;

import org.json.JSONObject;

public class WikiTitleItemVo extends BaseJsonVo {
	private static final long serialVersionUID = -4192817693717987970L;

	private int type, pager;
	
	private List<WikiVo> list;	

	public List<WikiVo> getList() {
		return list;
	}

	public void setList(List<WikiVo> list) {
		this.list = list;
	}

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public WikiTitleItemVo(int type, int pager, List<WikiVo> list) {
		super();
		this.type = type;
		this.pager = pager;
		this.list = list;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPager() {
		return pager;
	}

	public void setPager(int pager) {
		this.pager = pager;
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		
		
	}

	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}
}
