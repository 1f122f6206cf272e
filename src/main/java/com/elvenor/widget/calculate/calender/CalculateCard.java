package com.elvenor.widget.calculate.calender;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.fensalia.pregnant.R;

import java.util.Calendar;

/**
 * One month of the ovulation calculator as a grid of 6 weeks by 7 days, Sunday first. From the
 * last period's first day on, every cycle is marked: the period days, the fertile days (the five
 * before the ovulation day and the four after it) and the ovulation day, 14 days before the next
 * period. Days before the last period and days of other months stay unmarked; today is ringed.
 */
public class CalculateCard extends View {

	/**
	 * clickDate: a day was tapped. changeDate: the pager now shows the month of date.
	 */
	public interface OnCellClickListener {
		void changeDate(CalculateCustomDate date);

		void clickDate(CalculateCustomDate date);
	}

	private enum DayKind {
		NONE, PERIOD, FERTILE, OVULATION
	}

	private static final int ROWS = 6;
	private static final int COLUMNS = 7;
	/** The ovulation day lies this many days before the next period. */
	private static final int LUTEAL_DAYS = 14;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Calendar[] days = new Calendar[ROWS * COLUMNS];
	private final int touchSlop;
	private final int dayTextColor;
	private final int otherMonthTextColor;
	private final int todayRingColor;
	private final int periodColor;
	private final int fertileColor;
	private final int ovulationColor;
	private final int markedTextColor;

	private OnCellClickListener onCellClickListener;
	private int year;
	private int month;
	private Calendar periodStart;
	private int averagePeriodDays = 28;
	private int menstrualPeriodDays = 5;
	private float downX;
	private float downY;

	public CalculateCard(Context context) {
		this(context, null);
	}

	public CalculateCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		Resources res = getResources();
		dayTextColor = res.getColor(R.color.calendar_day_text);
		otherMonthTextColor = res.getColor(R.color.calendar_other_month_text);
		todayRingColor = res.getColor(R.color.calendar_today_background);
		periodColor = res.getColor(R.color.calculate_period);
		fertileColor = res.getColor(R.color.calculate_fertile);
		ovulationColor = res.getColor(R.color.calculate_ovulation);
		markedTextColor = res.getColor(R.color.calculate_marked_text);
		Calendar now = Calendar.getInstance();
		setShowDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
	}

	public void setOnCellClickListener(OnCellClickListener onCellClickListener) {
		this.onCellClickListener = onCellClickListener;
	}

	/**
	 * The month shown; month runs from 1 to 12.
	 */
	public void setShowDate(int year, int month) {
		this.year = year;
		this.month = month;
		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(year, month - 1, 1);
		// back to the Sunday on or before the 1st
		day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
		for (int i = 0; i < days.length; i++) {
			days[i] = (Calendar) day.clone();
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		invalidate();
	}

	/**
	 * The cycle to mark: the last period's first day (null marks nothing), the cycle length and
	 * the period length in days.
	 */
	public void setCycle(Calendar periodStart, int averagePeriodDays, int menstrualPeriodDays) {
		this.periodStart = periodStart;
		this.averagePeriodDays = averagePeriodDays;
		this.menstrualPeriodDays = menstrualPeriodDays;
		invalidate();
	}

	private DayKind kindOf(Calendar day) {
		if (periodStart == null || averagePeriodDays <= 0) {
			return DayKind.NONE;
		}
		int offset = CalculateDateUtil.daysBetween(periodStart, day);
		if (offset < 0) {
			return DayKind.NONE;
		}
		int dayOfCycle = offset % averagePeriodDays;
		int ovulation = averagePeriodDays - LUTEAL_DAYS;
		if (dayOfCycle < menstrualPeriodDays) {
			return DayKind.PERIOD;
		} else if (dayOfCycle == ovulation) {
			return DayKind.OVULATION;
		} else if (dayOfCycle >= ovulation - 5 && dayOfCycle <= ovulation + 4) {
			return DayKind.FERTILE;
		}
		return DayKind.NONE;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : resolveSize(width * ROWS / COLUMNS, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cellWidth = getWidth() / (float) COLUMNS;
		float cellHeight = getHeight() / (float) ROWS;
		float radius = Math.min(cellWidth, cellHeight) * 0.4f;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(radius * 0.8f);
		Paint.FontMetrics fm = paint.getFontMetrics();
		Calendar today = Calendar.getInstance();
		for (int i = 0; i < days.length; i++) {
			Calendar day = days[i];
			float cx = (i % COLUMNS + 0.5f) * cellWidth;
			float cy = (i / COLUMNS + 0.5f) * cellHeight;
			boolean inMonth = day.get(Calendar.YEAR) == year && day.get(Calendar.MONTH) == month - 1;
			int textColor = inMonth ? dayTextColor : otherMonthTextColor;
			if (inMonth) {
				DayKind kind = kindOf(day);
				if (kind != DayKind.NONE) {
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(kind == DayKind.PERIOD ? periodColor
							: kind == DayKind.OVULATION ? ovulationColor : fertileColor);
					canvas.drawCircle(cx, cy, radius, paint);
					textColor = markedTextColor;
				}
				if (CalculateDateUtil.daysBetween(today, day) == 0) {
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(radius * 0.12f);
					paint.setColor(todayRingColor);
					canvas.drawCircle(cx, cy, radius, paint);
				}
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			canvas.drawText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), cx, cy - (fm.ascent + fm.descent) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop
					&& getWidth() > 0 && getHeight() > 0) {
				int column = Math.min(COLUMNS - 1, (int) (downX * COLUMNS / getWidth()));
				int row = Math.min(ROWS - 1, (int) (downY * ROWS / getHeight()));
				if (column >= 0 && row >= 0 && onCellClickListener != null) {
					onCellClickListener.clickDate(new CalculateCustomDate(days[row * COLUMNS + column]));
				}
			}
			return true;
		default:
			return true;
		}
	}
}
