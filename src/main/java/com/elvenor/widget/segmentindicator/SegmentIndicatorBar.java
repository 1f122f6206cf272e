package com.elvenor.widget.segmentindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A bar of coloured segments, each as wide as the others whatever its value range, named inside
 * and with the boundary values underneath. An indicator above the bar points at the value, placed
 * within the segment that holds it; values outside all segments sit at the nearer end.
 */
public class SegmentIndicatorBar extends View {

	private static final int INDICATOR_COLOR = 0xFF666666;
	private static final int GRADUATION_COLOR = 0xFF999999;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final Path path = new Path();
	private final DecimalFormat format = new DecimalFormat("#0.#");
	private final float density;

	private List<SegmentView> segmentList = new ArrayList<SegmentView>();
	private float value;
	private float dividerSpaceWidth;
	private boolean showIndicator = true;
	private boolean showIndicatorValue = true;
	private boolean showTerminalGraduation = true;

	public SegmentIndicatorBar(Context context) {
		this(context, null);
	}

	public SegmentIndicatorBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
	}

	/**
	 * The segments from left to right; each one's end should be the next one's start.
	 */
	public void setSegmentList(List<SegmentView> segmentList) {
		this.segmentList = segmentList == null ? new ArrayList<SegmentView>() : segmentList;
		invalidate();
	}

	public void setValue(float value) {
		this.value = value;
		invalidate();
	}

	/**
	 * Gap between two segments, in pixels.
	 */
	public void setDividerSpaceWidth(float dividerSpaceWidth) {
		this.dividerSpaceWidth = dividerSpaceWidth;
		invalidate();
	}

	public void setShowIndicator(boolean showIndicator) {
		this.showIndicator = showIndicator;
		invalidate();
	}

	/**
	 * Whether the value is written above the indicator.
	 */
	public void setIsShowIndicatorValue(boolean showIndicatorValue) {
		this.showIndicatorValue = showIndicatorValue;
		invalidate();
	}

	/**
	 * Whether the first start and the last end are written under the bar's two ends; the inner
	 * boundaries are always written.
	 */
	public void setShowTerminalGaduation(boolean showTerminalGraduation) {
		this.showTerminalGraduation = showTerminalGraduation;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize((int) (76 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = segmentList.size();
		if (count == 0) {
			return;
		}
		float textSize = 12 * density;
		float left = getPaddingLeft() + textSize;
		float right = getWidth() - getPaddingRight() - textSize;
		float width = (right - left - dividerSpaceWidth * (count - 1)) / count;
		if (width <= 0) {
			return;
		}
		// value text, indicator triangle, bar, graduation labels
		float barTop = getPaddingTop() + textSize + 16 * density;
		float barBottom = barTop + 24 * density;

		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float labelY = barBottom + 6 * density - fm.ascent;
		for (int i = 0; i < count; i++) {
			SegmentView segment = segmentList.get(i);
			float x = left + i * (width + dividerSpaceWidth);
			rect.set(x, barTop, x + width, barBottom);
			paint.setColor(segment.getBackgroundColor());
			canvas.drawRect(rect, paint);
			if (segment.getName() != null) {
				paint.setColor(segment.getLabelColor());
				canvas.drawText(segment.getName(), rect.centerX(), rect.centerY() - (fm.ascent + fm.descent) / 2, paint);
			}
			paint.setColor(GRADUATION_COLOR);
			if (i > 0) {
				canvas.drawText(format.format(segment.getStartX()), x - dividerSpaceWidth / 2, labelY, paint);
			} else if (showTerminalGraduation) {
				canvas.drawText(format.format(segment.getStartX()), x, labelY, paint);
			}
			if (i == count - 1 && showTerminalGraduation) {
				canvas.drawText(format.format(segment.getEndX()), x + width, labelY, paint);
			}
		}

		if (showIndicator) {
			float px = indicatorX(left, width);
			float size = 6 * density;
			path.reset();
			path.moveTo(px - size, barTop - size * 1.5f - 2 * density);
			path.lineTo(px + size, barTop - size * 1.5f - 2 * density);
			path.lineTo(px, barTop - 2 * density);
			path.close();
			paint.setColor(INDICATOR_COLOR);
			canvas.drawPath(path, paint);
			if (showIndicatorValue) {
				canvas.drawText(format.format(value), px, barTop - size * 1.5f - 5 * density, paint);
			}
		}
	}

	/**
	 * The indicator's x: the segment holding the value, and the value's share of that segment's
	 * range.
	 */
	private float indicatorX(float left, float width) {
		int count = segmentList.size();
		SegmentView first = segmentList.get(0);
		if (value <= first.getStartX()) {
			return left;
		}
		for (int i = 0; i < count; i++) {
			SegmentView segment = segmentList.get(i);
			if (value < segment.getEndX() || i == count - 1) {
				float range = segment.getEndX() - segment.getStartX();
				float share = range > 0 ? (value - segment.getStartX()) / range : 0f;
				share = Math.max(0f, Math.min(share, 1f));
				return left + i * (width + dividerSpaceWidth) + share * width;
			}
		}
		return left;
	}
}
