package com.elvenor.widget.chart.xclchart.chart;

/**
 * A horizontal reference line across a LineChart at a data-axis value, with its label at the
 * right end.
 */
public class CustomLineData {

	private final String label;
	private final double desireValue;
	private final int color;

	public CustomLineData(String label, double desireValue, int color) {
		this.label = label;
		this.desireValue = desireValue;
		this.color = color;
	}

	public String getLabel() {
		return label;
	}

	public double getDesireValue() {
		return desireValue;
	}

	public int getColor() {
		return color;
	}
}
