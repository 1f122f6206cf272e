package com.elvenor.widget.chart.xclchart.chart;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;

import com.elvenor.widget.chart.xclchart.renderer.XEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of a LineChart: its values, one per category from the first on, its colour, how its
 * points are marked and whether their values are written beside them.
 */
public class LineData {

	/**
	 * The paints a line is drawn with: the line, its dots and the dots' value labels.
	 */
	public static class PlotLine {

		private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint dotLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		PlotLine() {
			float density = Resources.getSystem().getDisplayMetrics().density;
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setStrokeWidth(2 * density);
			dotPaint.setStyle(Paint.Style.FILL);
			dotLabelPaint.setTextSize(11 * density);
			dotLabelPaint.setTextAlign(Paint.Align.CENTER);
		}

		public Paint getLinePaint() {
			return linePaint;
		}

		public Paint getDotPaint() {
			return dotPaint;
		}

		public Paint getDotLabelPaint() {
			return dotLabelPaint;
		}
	}

	private final PlotLine plotLine = new PlotLine();
	/** The line's name; the chart draws no legend, so it is only kept. */
	private String label = "";
	private List<Double> linePoint = new ArrayList<Double>();
	private XEnum.DotStyle dotStyle = XEnum.DotStyle.DOT;
	private boolean labelVisible = true;

	/**
	 * An empty line, drawn as nothing.
	 */
	public LineData() {
		setLineColor(Color.BLACK);
	}

	public LineData(String label, List<Double> linePoint, int lineColor) {
		setLabel(label);
		setLinePoint(linePoint);
		setLineColor(lineColor);
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public List<Double> getLinePoint() {
		return linePoint;
	}

	public void setLinePoint(List<Double> linePoint) {
		this.linePoint = linePoint == null ? new ArrayList<Double>() : linePoint;
	}

	/**
	 * Colours the line, its dots and their labels alike; change the paints afterwards to set them
	 * apart.
	 */
	public void setLineColor(int color) {
		plotLine.getLinePaint().setColor(color);
		plotLine.getDotPaint().setColor(color);
		plotLine.getDotLabelPaint().setColor(color);
	}

	public XEnum.DotStyle getDotStyle() {
		return dotStyle;
	}

	public void setDotStyle(XEnum.DotStyle dotStyle) {
		this.dotStyle = dotStyle;
	}

	public boolean isLabelVisible() {
		return labelVisible;
	}

	/**
	 * Whether each point's value is written above it.
	 */
	public void setLabelVisible(boolean labelVisible) {
		this.labelVisible = labelVisible;
	}

	public Paint getLinePaint() {
		return plotLine.getLinePaint();
	}

	public PlotLine getPlotLine() {
		return plotLine;
	}

	public Paint getDotLabelPaint() {
		return plotLine.getDotLabelPaint();
	}
}
