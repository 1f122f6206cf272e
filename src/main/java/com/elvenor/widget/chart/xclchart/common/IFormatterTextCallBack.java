package com.elvenor.widget.chart.xclchart.common;

/**
 * Turns an axis tick value, given as text, into the label drawn for it.
 */
public interface IFormatterTextCallBack {

	String textFormatter(String value);
}
