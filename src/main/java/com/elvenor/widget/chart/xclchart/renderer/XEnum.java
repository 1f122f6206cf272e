package com.elvenor.widget.chart.xclchart.renderer;

/**
 * Enumerations of the chart options.
 */
public class XEnum {

	/**
	 * How the points of a line are marked: not at all, a round dot or a diamond.
	 */
	public enum DotStyle {
		HIDE, DOT, PRISMATIC
	}
}
