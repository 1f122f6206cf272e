package com.elvenor.widget.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * A fixed (not scrollable) horizontal ruler. The values of setData are the labelled marks, each
 * gap between two of them is cut into setStep small marks, and a pointer with its value stands at
 * setAns. A value outside the marks puts the pointer at the nearer end. Call invalidate after the
 * setters.
 */
public class RulerNoScorllView extends View {

	private static final int LINE_COLOR = 0xFF999999;
	private static final int LABEL_COLOR = 0xFF666666;
	private static final int POINTER_COLOR = 0xFFFF8A3D;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path pointer = new Path();
	private final float density;

	private int[] data = new int[0];
	private float ans;
	private int step = 1;

	public RulerNoScorllView(Context context) {
		this(context, null);
	}

	public RulerNoScorllView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
	}

	/**
	 * The labelled marks, in ascending order.
	 */
	public void setData(int[] data) {
		this.data = data == null ? new int[0] : data;
	}

	/**
	 * The value the pointer shows.
	 */
	public void setAns(float ans) {
		this.ans = ans;
	}

	/**
	 * Small marks between two labelled marks; 3 with marks 3 apart gives one mark per unit.
	 */
	public void setStep(int step) {
		this.step = Math.max(1, step);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize((int) (64 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (data.length < 2) {
			return;
		}
		float textSize = 12 * density;
		float left = getPaddingLeft() + textSize;
		float right = getWidth() - getPaddingRight() - textSize;
		float top = getPaddingTop();
		// pointer value text, then the pointer, then the baseline with its marks and labels
		float baseY = top + textSize + 12 * density;
		float min = data[0];
		float max = data[data.length - 1];
		if (right <= left || max <= min) {
			return;
		}
		float scale = (right - left) / (max - min);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(density);
		paint.setColor(LINE_COLOR);
		canvas.drawLine(left, baseY, right, baseY, paint);
		for (int i = 0; i < data.length - 1; i++) {
			float from = data[i];
			float gap = (data[i + 1] - from) / step;
			for (int j = 1; j < step; j++) {
				float x = left + (from + gap * j - min) * scale;
				canvas.drawLine(x, baseY, x, baseY + 5 * density, paint);
			}
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int value : data) {
			float x = left + (value - min) * scale;
			paint.setColor(LINE_COLOR);
			canvas.drawRect(x - density / 2, baseY, x + density / 2, baseY + 10 * density, paint);
			paint.setColor(LABEL_COLOR);
			canvas.drawText(String.valueOf(value), x, baseY + 12 * density + textSize, paint);
		}

		float value = Math.max(min, Math.min(ans, max));
		float px = left + (value - min) * scale;
		float size = 6 * density;
		pointer.reset();
		pointer.moveTo(px - size, baseY - size * 1.5f);
		pointer.lineTo(px + size, baseY - size * 1.5f);
		pointer.lineTo(px, baseY);
		pointer.close();
		paint.setColor(POINTER_COLOR);
		canvas.drawPath(pointer, paint);
		canvas.drawText(String.format(Locale.US, "%.1f", ans), px, baseY - size * 1.5f - 3 * density, paint);
	}
}
