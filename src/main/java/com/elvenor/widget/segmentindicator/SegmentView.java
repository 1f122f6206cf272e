package com.elvenor.widget.segmentindicator;

/**
 * One coloured segment of a SegmentIndicatorBar: the value range startX..endX, the fill colour
 * and the name written on it in the label colour. The bar is one row high, so startY and endY are
 * only kept.
 */
public class SegmentView {

	private int backgroundColor;
	private int labelColor;
	private String name;
	private float startX;
	private float startY;
	private float endX;
	private float endY;

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public int getLabelColor() {
		return labelColor;
	}

	public void setLabelColor(int labelColor) {
		this.labelColor = labelColor;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getStartX() {
		return startX;
	}

	public void setStartX(float startX) {
		this.startX = startX;
	}

	public void setStartY(float startY) {
		this.startY = startY;
	}

	public float getEndX() {
		return endX;
	}

	public void setEndX(float endX) {
		this.endX = endX;
	}

	public void setEndY(float endY) {
		this.endY = endY;
	}
}
