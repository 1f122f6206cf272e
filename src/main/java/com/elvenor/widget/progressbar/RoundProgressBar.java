package com.elvenor.widget.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fensalia.pregnant.R;

/**
 * Circular progress bar: a grey ring with a coloured arc for progress / max, starting at the start
 * angle and running clockwise, with the percentage in the middle when rpbTextDisplayable is set.
 * setProgress may be called from any thread.
 */
public class RoundProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	private int roundColor = 0xFFEEEEEE;
	private int progressColor = 0xFFFF8A3D;
	private int textColor = 0xFFFF8A3D;
	private float roundWidth;
	private float textSize;
	private boolean textDisplayable;

	private int max = 100;
	private int progress;
	/** In degrees as Canvas measures them: 0 is three o'clock, -90 twelve o'clock. */
	private int startAngle = -90;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = getResources().getDisplayMetrics().density;
		roundWidth = 8 * density;
		textSize = 18 * density;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
			roundColor = a.getColor(R.styleable.RoundProgressBar_rpbRoundColor, roundColor);
			progressColor = a.getColor(R.styleable.RoundProgressBar_rpbProgressColor, progressColor);
			roundWidth = a.getDimension(R.styleable.RoundProgressBar_rpbRoundWidth, roundWidth);
			textDisplayable = a.getBoolean(R.styleable.RoundProgressBar_rpbTextDisplayable, false);
			textColor = a.getColor(R.styleable.RoundProgressBar_rpbTextColor, textColor);
			textSize = a.getDimension(R.styleable.RoundProgressBar_rpbTextSize, textSize);
			max = a.getInt(R.styleable.RoundProgressBar_rpbMax, max);
			a.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - roundWidth / 2f;
		if (radius <= 0) {
			return;
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setStrokeCap(Paint.Cap.BUTT);
		paint.setColor(roundColor);
		canvas.drawCircle(cx, cy, radius, paint);

		int max;
		int progress;
		synchronized (this) {
			max = this.max;
			progress = this.progress;
		}
		float sweep = max > 0 ? 360f * Math.min(progress, max) / max : 0f;
		if (sweep > 0) {
			oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
			paint.setColor(progressColor);
			paint.setStrokeCap(Paint.Cap.ROUND);
			canvas.drawArc(oval, startAngle, sweep, false, paint);
		}

		if (textDisplayable) {
			int percent = max > 0 ? (int) (100L * Math.min(progress, max) / max) : 0;
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(0);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setTextAlign(Paint.Align.CENTER);
			Paint.FontMetrics fm = paint.getFontMetrics();
			canvas.drawText(percent + "%", cx, cy - (fm.ascent + fm.descent) / 2f, paint);
		}
	}

	/**
	 * Negative progress counts as 0; progress above the maximum draws a full ring. May be called
	 * off the UI thread.
	 */
	public synchronized void setProgress(int progress) {
		this.progress = Math.max(0, progress);
		postInvalidate();
	}

	/**
	 * The value that fills the whole ring. A maximum of 0 or less draws no arc.
	 */
	public synchronized void setMax(int max) {
		this.max = max;
		postInvalidate();
	}

	/**
	 * Where the arc starts, in degrees clockwise from three o'clock; -90 starts at the top.
	 */
	public void setStartAngle(int startAngle) {
		this.startAngle = startAngle;
		postInvalidate();
	}

	/**
	 * Ring width in pixels.
	 */
	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
		postInvalidate();
	}
}
