package com.elvenor.widget.chart.xclchart.common;

/**
 * Turns a data point's value into the label drawn beside its dot.
 */
public interface IFormatterDoubleCallBack {

	String doubleFormatter(Double value);
}
