/*
 * Draws a whole line chart onto a Canvas in one render pass. The plot area is the chart size minus
 * the paddings, data values map linearly from axisMin..axisMax onto bottom..top, and categories
 * are spaced evenly from left to right. The drawing runs in this order: grid and data axis,
 * category axis, reference lines, then each data line clipped to the plot area. Axis, DataAxis,
 * CategoryAxis and PlotGrid only hold paints and switches that the private draw methods read
 * directly. The paint, path and textBounds fields are reused by every draw call, so render must
 * not run on two threads at once.
 */
package com.elvenor.widget.chart.xclchart.chart;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.elvenor.widget.chart.xclchart.common.IFormatterDoubleCallBack;
import com.elvenor.widget.chart.xclchart.common.IFormatterTextCallBack;
import com.elvenor.widget.chart.xclchart.renderer.XEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart drawn onto a Canvas: the plot area inside the paddings, the data axis on its left
 * from axisMin to axisMax, the categories along its bottom (the first on the data axis, the last
 * at the right edge), optional grid lines and reference lines, and the lines of the data source,
 * clipped to the plot area. An AreaData line is filled down to the bottom axis. The data source
 * may be replaced from any thread; render runs on the UI thread.
 */
public class LineChart {

	/**
	 * An axis line with its tick marks and tick labels.
	 */
	public static class Axis {

		/**
		 * Package-private so that LineChart's draw methods read these paints and flags directly,
		 * without getters.
		 */
		final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		final Paint tickMarksPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		final Paint tickLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		boolean tickMarksVisible = true;
		boolean tickLabelVisible = true;

		/**
		 * Strokes are 1 dp and labels 11 dp, both scaled by DENSITY.
		 */
		Axis() {
			axisPaint.setColor(AXIS_COLOR);
			axisPaint.setStrokeWidth(DENSITY);
			tickMarksPaint.setColor(AXIS_COLOR);
			tickMarksPaint.setStrokeWidth(DENSITY);
			tickLabelPaint.setColor(LABEL_COLOR);
			tickLabelPaint.setTextSize(11 * DENSITY);
		}

		public Paint getAxisPaint() {
			return axisPaint;
		}

		public Paint getTickMarksPaint() {
			return tickMarksPaint;
		}

		public void setTickMarksVisible(boolean visible) {
			tickMarksVisible = visible;
		}

		public void setTickLabelVisible(boolean visible) {
			tickLabelVisible = visible;
		}
	}

	/**
	 * The value axis: a tick every axisSteps from axisMin to axisMax, a label on every
	 * detailModeSteps-th tick.
	 */
	public static class DataAxis extends Axis {

		/**
		 * The defaults give a 0 to 100 axis with a tick every 10 and a label on each tick.
		 */
		private double axisMax = 100d;
		private double axisMin;
		private double axisSteps = 10d;
		/**
		 * Rounded to the nearest whole number when drawing, and anything below 1 counts as 1. For
		 * example, 2 labels ticks 0, 2, 4 and so on.
		 */
		private double detailModeSteps = 1d;
		private IFormatterTextCallBack labelFormatter;

		public void setAxisMax(double axisMax) {
			this.axisMax = axisMax;
		}

		public void setAxisMin(double axisMin) {
			this.axisMin = axisMin;
		}

		/**
		 * Zero or a negative value means a single step spanning the whole range, so ticks appear
		 * only at axisMin and axisMax.
		 */
		public void setAxisSteps(double axisSteps) {
			this.axisSteps = axisSteps;
		}

		public void setDetailModeSteps(double detailModeSteps) {
			this.detailModeSteps = detailModeSteps;
		}

		/**
		 * Formats the tick labels; without it the value itself is written.
		 */
		public void setLabelFormatter(IFormatterTextCallBack labelFormatter) {
			this.labelFormatter = labelFormatter;
		}
	}

	/**
	 * The category axis along the bottom.
	 */
	public static class CategoryAxis extends Axis {
	}

	/**
	 * Grid lines across the plot area, hidden until shown.
	 */
	public static class PlotGrid {

		private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private boolean horizontalLines;
		private boolean verticalLines;

		PlotGrid() {
			gridPaint.setColor(GRID_COLOR);
			// Grid lines are half as thick as the axes.
			gridPaint.setStrokeWidth(DENSITY / 2);
		}

		/** A line at each data-axis tick. */
		public void showHorizontalLines() {
			horizontalLines = true;
		}

		/** A line at each category. */
		public void showVerticalLines() {
			verticalLines = true;
		}
	}

	/**
	 * Read once, from the system resources, when the class loads. Every dp-sized stroke, gap and
	 * text size below is multiplied by it.
	 */
	private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;
	private static final int AXIS_COLOR = 0xFF999999;
	private static final int LABEL_COLOR = 0xFF666666;
	private static final int GRID_COLOR = 0xFFE0E0E0;
	/**
	 * 0x40 is 64 of 255, so area fills are about a quarter opaque.
	 */
	private static final int DEFAULT_AREA_ALPHA = 0x40;

	private final DataAxis dataAxis = new DataAxis();
	private final CategoryAxis categoryAxis = new CategoryAxis();
	private final PlotGrid plotGrid = new PlotGrid();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final Rect textBounds = new Rect();

	/**
	 * Zero, the initial value, means render uses the canvas size instead.
	 */
	private float width;
	private float height;
	private float paddingLeft;
	private float paddingTop;
	private float paddingRight;
	private float paddingBottom;
	private boolean topAxisVisible = true;
	private boolean rightAxisVisible = true;
	private List<String> categories = new ArrayList<String>();
	private List<CustomLineData> desireLines = new ArrayList<CustomLineData>();
	/**
	 * Volatile, and only ever replaced by a new list, never changed in place. This lets render on
	 * the UI thread iterate whichever list it read.
	 */
	private volatile List<LineData> dataSource = new ArrayList<LineData>();
	private IFormatterDoubleCallBack itemLabelFormatter;

	/**
	 * Size of the whole chart in pixels; until it is set the canvas size is used.
	 */
	public void setChartRange(float width, float height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Space in pixels between the chart's edges and the plot area; the axis labels are drawn in
	 * it.
	 */
	public void setPadding(float left, float top, float right, float bottom) {
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
	}

	public void setCategories(List<String> categories) {
		// The caller's list is kept, not copied, so changes made to it later appear in the next
		// render.
		this.categories = categories == null ? new ArrayList<String>() : categories;
	}

	/**
	 * Reference lines across the plot area.
	 */
	public void setDesireLines(List<CustomLineData> desireLines) {
		this.desireLines = desireLines == null ? new ArrayList<CustomLineData>() : desireLines;
	}

	public void setDataSource(List<LineData> dataSource) {
		// Copied, so that later changes to the caller's list do not reach a render already
		// iterating this one.
		this.dataSource = dataSource == null ? new ArrayList<LineData>() : new ArrayList<LineData>(dataSource);
	}

	public DataAxis getDataAxis() {
		return dataAxis;
	}

	public CategoryAxis getCategoryAxis() {
		return categoryAxis;
	}

	public PlotGrid getPlotGrid() {
		return plotGrid;
	}

	public void setTopAxisVisible(boolean visible) {
		topAxisVisible = visible;
	}

	public void setRightAxisVisible(boolean visible) {
		rightAxisVisible = visible;
	}

	/**
	 * Formats the values written beside the dots; without it the value itself is written.
	 */
	public void setItemLabelFormatter(IFormatterDoubleCallBack itemLabelFormatter) {
		this.itemLabelFormatter = itemLabelFormatter;
	}

	public void render(Canvas canvas) {
		float chartWidth = width > 0 ? width : canvas.getWidth();
		float chartHeight = height > 0 ? height : canvas.getHeight();
		float left = paddingLeft;
		float top = paddingTop;
		float right = chartWidth - paddingRight;
		float bottom = chartHeight - paddingBottom;
		double range = dataAxis.axisMax - dataAxis.axisMin;
		// Nothing is drawn when the plot area has no size or the axis range is not positive. This
		// also keeps the value-to-pixel divisions below away from zero.
		if (right <= left || bottom <= top || range <= 0) {
			return;
		}
		// slots counts the gaps between positions. For example, 7 categories give 6 gaps, which
		// puts the first at left and the last at right. With one position or none, the gap is 0
		// and everything sits at left.
		int slots = Math.max(categories.size(), maxPointCount()) - 1;
		float categoryGap = slots > 0 ? (right - left) / slots : 0;

		drawGridAndDataAxis(canvas, left, top, right, bottom, range);
		drawCategoryAxis(canvas, left, top, right, bottom, categoryGap);
		drawDesireLines(canvas, left, top, right, bottom, range);

		canvas.save();
		// The clip reaches 20 dp above the plot so that item labels over dots near the top still
		// show. The extra pixel on the right keeps a stroke on the right edge.
		canvas.clipRect(left, top - 20 * DENSITY, right + 1, bottom);
		for (LineData line : dataSource) {
			// The last argument is the number of pixels per data unit.
			drawLine(canvas, line, left, bottom, categoryGap, (bottom - top) / range);
		}
		canvas.restore();
	}

	private int maxPointCount() {
		int count = 0;
		for (LineData line : dataSource) {
			count = Math.max(count, line.getLinePoint().size());
		}
		return count;
	}

	private void drawGridAndDataAxis(Canvas canvas, float left, float top, float right, float bottom, double range) {
		double steps = dataAxis.axisSteps > 0 ? dataAxis.axisSteps : range;
		// For example, a range of 40 with steps of 10 gives 4 intervals and 5 ticks. A range of 35
		// rounds 3.5 up to 4, and the last tick is clamped to axisMax.
		int tickCount = (int) Math.round(range / steps);
		int labelEvery = Math.max(1, (int) Math.round(dataAxis.detailModeSteps));
		Paint labelPaint = dataAxis.tickLabelPaint;
		labelPaint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i <= tickCount; i++) {
			double value = Math.min(dataAxis.axisMin + i * steps, dataAxis.axisMax);
			float y = (float) (bottom - (value - dataAxis.axisMin) / range * (bottom - top));
			// The bottom line is skipped because the category axis draws it.
			if (plotGrid.horizontalLines && i > 0) {
				canvas.drawLine(left, y, right, y, plotGrid.gridPaint);
			}
			if (dataAxis.tickMarksVisible) {
				canvas.drawLine(left - 4 * DENSITY, y, left, y, dataAxis.tickMarksPaint);
			}
			if (dataAxis.tickLabelVisible && i % labelEvery == 0) {
				String text = formatNumber(value);
				if (dataAxis.labelFormatter != null) {
					text = dataAxis.labelFormatter.textFormatter(text);
				}
				// The height of "0" centres each label on its tick the same way whatever its
				// digits are.
				labelPaint.getTextBounds("0", 0, 1, textBounds);
				// Right-aligned 6 dp left of the axis, just beyond the 4 dp tick marks.
				canvas.drawText(text, left - 6 * DENSITY, y + textBounds.height() / 2f, labelPaint);
			}
		}
		canvas.drawLine(left, top, left, bottom, dataAxis.axisPaint);
		if (rightAxisVisible) {
			canvas.drawLine(right, top, right, bottom, dataAxis.axisPaint);
		}
	}

	private void drawCategoryAxis(Canvas canvas, float left, float top, float right, float bottom, float categoryGap) {
		Paint labelPaint = categoryAxis.tickLabelPaint;
		labelPaint.setTextAlign(Paint.Align.CENTER);
		int count = categories.size();
		// skip labels that would run into each other
		float widest = 0;
		for (String category : categories) {
			widest = Math.max(widest, labelPaint.measureText(category));
		}
		// For example, with the widest label at 40 px, 4 dp at density 2 (8 px) and a 20 px gap,
		// ceil(48 / 20) gives 3, so every third category is labelled.
		int labelEvery = categoryGap > 0 ? Math.max(1, (int) Math.ceil((widest + 4 * DENSITY) / categoryGap)) : 1;
		Paint.FontMetrics fm = labelPaint.getFontMetrics();
		for (int i = 0; i < count; i++) {
			// categoryGap comes from the larger of the category count and the longest line, so
			// category labels and data points line up.
			float x = left + i * categoryGap;
			if (plotGrid.verticalLines && i > 0) {
				canvas.drawLine(x, top, x, bottom, plotGrid.gridPaint);
			}
			if (categoryAxis.tickMarksVisible) {
				canvas.drawLine(x, bottom, x, bottom + 4 * DENSITY, categoryAxis.tickMarksPaint);
			}
			if (categoryAxis.tickLabelVisible && i % labelEvery == 0) {
				// The ascent is negative, so subtracting it puts the top of the text 2 dp below
				// the axis.
				canvas.drawText(categories.get(i), x, bottom + 2 * DENSITY - fm.ascent, labelPaint);
			}
		}
		canvas.drawLine(left, bottom, right, bottom, categoryAxis.axisPaint);
		if (topAxisVisible) {
			canvas.drawLine(left, top, right, top, categoryAxis.axisPaint);
		}
	}

	private void drawDesireLines(Canvas canvas, float left, float top, float right, float bottom, double range) {
		paint.setStrokeWidth(DENSITY);
		paint.setTextSize(11 * DENSITY);
		paint.setTextAlign(Paint.Align.RIGHT);
		for (CustomLineData desire : desireLines) {
			double value = desire.getDesireValue();
			// Reference values outside the axis range are not drawn.
			if (value < dataAxis.axisMin || value > dataAxis.axisMax) {
				continue;
			}
			float y = (float) (bottom - (value - dataAxis.axisMin) / range * (bottom - top));
			paint.setColor(desire.getColor());
			paint.setStyle(Paint.Style.STROKE);
			// Dashes of 6 dp with 4 dp gaps.
			paint.setPathEffect(new DashPathEffect(new float[] { 6 * DENSITY, 4 * DENSITY }, 0));
			path.reset();
			path.moveTo(left, y);
			path.lineTo(right, y);
			canvas.drawPath(path, paint);
			// Resetting the effect and style lets the label be drawn filled and solid, and stops
			// later users of the shared paint from inheriting the dashes.
			paint.setPathEffect(null);
			paint.setStyle(Paint.Style.FILL);
			if (desire.getLabel() != null) {
				// Right-aligned to the plot's right edge, 3 dp above its line.
				canvas.drawText(desire.getLabel(), right, y - 3 * DENSITY, paint);
			}
		}
	}

	private void drawLine(Canvas canvas, LineData line, float left, float bottom, float categoryGap, double scale) {
		List<Double> points = line.getLinePoint();
		int count = points.size();
		if (count == 0) {
			return;
		}
		float[] xs = new float[count];
		float[] ys = new float[count];
		for (int i = 0; i < count; i++) {
			Double value = points.get(i);
			xs[i] = left + i * categoryGap;
			// A null value is placed at axisMin, on the bottom edge.
			ys[i] = (float) (bottom - ((value == null ? dataAxis.axisMin : value) - dataAxis.axisMin) * scale);
		}
		if (line instanceof AreaData && count > 1) {
			AreaData area = (AreaData) line;
			// -999 is AreaData's "no fill colour set"; the line's colour stands in
			int color = area.getAreaFillColor() == -999 ? line.getLinePaint().getColor() : area.getAreaFillColor();
			path.reset();
			// The fill shape runs up from the bottom at the first x, along the line, then down to
			// the bottom at the last x; close() joins it back along the bottom.
			path.moveTo(xs[0], bottom);
			for (int i = 0; i < count; i++) {
				path.lineTo(xs[i], ys[i]);
			}
			path.lineTo(xs[count - 1], bottom);
			path.close();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(color);
			// Must come after setColor, since setColor also sets the alpha from the colour.
			paint.setAlpha(DEFAULT_AREA_ALPHA);
			canvas.drawPath(path, paint);
		}
		// A single point draws no line, only its dot and label.
		if (count > 1) {
			path.reset();
			path.moveTo(xs[0], ys[0]);
			for (int i = 1; i < count; i++) {
				path.lineTo(xs[i], ys[i]);
			}
			canvas.drawPath(path, line.getLinePaint());
		}
		Paint dotPaint = line.getPlotLine().getDotPaint();
		// At least 3 dp, or 1.5 times the line's stroke width if that is larger. For example, a 6
		// px stroke gives a radius of 9 px.
		float dotRadius = Math.max(3 * DENSITY, line.getLinePaint().getStrokeWidth() * 1.5f);
		for (int i = 0; i < count; i++) {
			// Dot styles other than these two draw no marker, but the value label is still drawn.
			if (line.getDotStyle() == XEnum.DotStyle.DOT) {
				canvas.drawCircle(xs[i], ys[i], dotRadius, dotPaint);
			} else if (line.getDotStyle() == XEnum.DotStyle.PRISMATIC) {
				path.reset();
				// A diamond 1.3 times taller than it is wide.
				path.moveTo(xs[i], ys[i] - dotRadius * 1.3f);
				path.lineTo(xs[i] + dotRadius, ys[i]);
				path.lineTo(xs[i], ys[i] + dotRadius * 1.3f);
				path.lineTo(xs[i] - dotRadius, ys[i]);
				path.close();
				canvas.drawPath(path, dotPaint);
			}
			if (line.isLabelVisible() && points.get(i) != null) {
				Double value = points.get(i);
				String text = itemLabelFormatter != null ? itemLabelFormatter.doubleFormatter(value) : String.valueOf(value);
				canvas.drawText(text, xs[i], ys[i] - dotRadius - 3 * DENSITY, line.getDotLabelPaint());
			}
		}
	}

	/**
	 * A tick value as text without float noise, e.g. 35.8 rather than 35.800000000000004.
	 */
	private static String formatNumber(double value) {
		// Rounds to three decimals. Whole values still print with ".0", so 40 becomes "40.0".
		return String.valueOf(Math.round(value * 1000) / 1000.0);
	}
}
