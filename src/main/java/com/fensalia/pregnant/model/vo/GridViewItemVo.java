/*
 * Holds a pair of Integer values for one grid item, a title and an icon, given at construction and
 * replaceable through setters.
 */
package com.fensalia.pregnant.model.vo;

public class GridViewItemVo {

	/**
	 * Boxed Integer, so either value may be null.
	 */
	private Integer gridViewItemTitle;
	private Integer gridViewItemicon;

	public GridViewItemVo(Integer gridViewItemTitle, Integer gridViewItemicon){
		this.gridViewItemTitle = gridViewItemTitle;
		this.gridViewItemicon = gridViewItemicon;
	}

	public Integer getGridViewItemTitle() {
		return gridViewItemTitle;
	}

	public void setGridViewItemTitle(Integer gridViewItemTitle) {
		this.gridViewItemTitle = gridViewItemTitle;
	}

	public Integer getGridViewItemicon() {
		return gridViewItemicon;
	}

	public void setGridViewItemicon(Integer gridViewItemicon) {
		this.gridViewItemicon = gridViewItemicon;
	}
}
