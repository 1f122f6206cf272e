package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;

/**
 * One entry of the hospital bag check list: its name, a description and whether it is ticked.
 * Built locally from string resources, never from JSON.
 */
public class BagsIustYetVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;

	/** 物品名称 */
	private String name;
	/** 物品说明 */
	private String detial;
	/** 是否已准备 */
	private boolean selected;

	public BagsIustYetVo() {
		super();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDetial() {
		return detial;
	}

	public void setDetial(String detial) {
		this.detial = detial;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
