/*
 * Adds an area fill colour to line data. The constructors set the label, points and line colour
 * through the inherited LineData setters. The fill colour starts at -999. It is then replaced
 * either by an explicit area colour or, in the dot-style constructor, by the line colour.
 * setAreaFillColor can change it at any time afterwards.
 */
package com.elvenor.widget.chart.xclchart.chart;

import com.elvenor.widget.chart.xclchart.renderer.XEnum;

import java.util.LinkedList;
import java.util.List;

/**
 * 区域对象. Area Region
 * 
 */
public class AreaData extends LineData {
	private int mAreaFillColor = -999;

	public AreaData() {
		init();
	}

	public AreaData(String label, int linecolor, LinkedList<Double> linepoints) {
	}

	public AreaData(String label, List<Double> linepoints, int linecolor, int areacolor) {
		this.setLabel(label);
		this.setLinePoint(linepoints);
		this.setLineColor(linecolor);
		this.setAreaFillColor(areacolor);
	}

	private void init(){		
	}
	
	public AreaData(String label, List<Double> linepoints, int linecolor,
			XEnum.DotStyle dotstyle) {
		this.setLabel(label);
		this.setLineColor(linecolor);
		this.setLinePoint(linepoints);
		this.setDotStyle(dotstyle);
		this.setAreaFillColor(linecolor);		
	}

	/**
	 * 设置区域的填充颜色。
	 * 
	 * @param color
	 */
	public void setAreaFillColor(int color){
		mAreaFillColor = color;
	}
	
	/**
	 * 获取区域色。
	 * 
	 * @return
	 */
	public int getAreaFillColor(){
		return mAreaFillColor;
	}
}
