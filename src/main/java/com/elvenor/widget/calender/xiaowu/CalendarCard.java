/*
 * Turns a year and month into 42 dated cells with a state each, draws every cell from its state,
 * and maps a tap back to its cell's date. States are set only in fillCells, so it runs again
 * whenever the month or the picked day changes. Record dots are looked up on each draw instead, so
 * setRecordList only invalidates. States compare against the clock at fill time, so the TODAY
 * state stays where it was until the cells are filled again.
 */
package com.elvenor.widget.calender.xiaowu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.elvenor.widget.calender.common.CustomDate;
import com.elvenor.widget.calender.em.CellState;
import com.fensalia.pregnant.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One month as a grid of 6 weeks by 7 days, Sunday first, filled up with the days of the months
 * around it. Today is a disc, the picked day a ring, days with a record get a dot, and the days of
 * other months and the days still to come are greyed. A tapped day goes to the click listener.
 */
public class CalendarCard extends View {

	/**
	 * clickDate: a day was tapped. changeDate: the pager now shows the month of date.
	 */
	public interface OnCellClickListener {
		void clickDate(CustomDate date);

		void changeDate(CustomDate date);
	}

	private static final int ROWS = 6;
	private static final int COLUMNS = 7;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Parallel arrays in row-major order from the top-left Sunday: a cell's index is row * COLUMNS
	 * + column, and states[i] describes dates[i].
	 */
	private final CustomDate[] dates = new CustomDate[ROWS * COLUMNS];
	private final CellState[] states = new CellState[ROWS * COLUMNS];
	private final int touchSlop;
	private final int dayTextColor;
	private final int otherMonthTextColor;
	private final int unreachTextColor;
	private final int todayBackgroundColor;
	private final int todayTextColor;
	private final int selectedRingColor;
	private final int recordDotColor;

	private OnCellClickListener onCellClickListener;
	/**
	 * Never null, because the setter swaps null for an empty list, so hasRecord can loop without a
	 * check. The list is kept as given and read on every draw.
	 */
	private List<Calendar> recordList = new ArrayList<Calendar>();
	private Calendar selectCalendar;
	private int year;
	private int month;
	private float downX;
	private float downY;

	public CalendarCard(Context context) {
		this(context, null);
	}

	public CalendarCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		Resources res = getResources();
		dayTextColor = res.getColor(R.color.calendar_day_text);
		otherMonthTextColor = res.getColor(R.color.calendar_other_month_text);
		unreachTextColor = res.getColor(R.color.calendar_unreach_text);
		todayBackgroundColor = res.getColor(R.color.calendar_today_background);
		todayTextColor = res.getColor(R.color.calendar_today_text);
		selectedRingColor = res.getColor(R.color.calendar_selected_ring);
		recordDotColor = res.getColor(R.color.calendar_record_dot);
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
		fillCells();
		invalidate();
	}

	/**
	 * The days that get a dot; the time of day does not matter.
	 */
	public void setRecordList(List<Calendar> recordList) {
		this.recordList = recordList == null ? new ArrayList<Calendar>() : recordList;
		invalidate();
	}

	/**
	 * The picked day, or null for none.
	 */
	public void setSelectCalendar(Calendar selectCalendar) {
		this.selectCalendar = selectCalendar;
		fillCells();
		invalidate();
	}

	private void fillCells() {
		Calendar today = Calendar.getInstance();
		Calendar day = Calendar.getInstance();
		// Clearing drops the time of day, so every cell sits at midnight. A later day's midnight
		// is therefore after now, while today's midnight is not.
		day.clear();
		day.set(year, month - 1, 1);
		// back to the Sunday on or before the 1st
		day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
		// Example: if the 1st is a Wednesday, DAY_OF_WEEK is 4 and SUNDAY is 1, so the add above
		// steps back 3 days. The 42 cells then run on into the following month.
		for (int i = 0; i < dates.length; i++) {
			CustomDate date = new CustomDate(day);
			dates[i] = date;
			// Counting months as year * 12 + month orders them across a year boundary. December
			// 2015 gives 2015 * 12 + 11, and January 2016 gives one more.
			int dayMonth = day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH);
			int shownMonth = year * 12 + month - 1;
			if (dayMonth < shownMonth) {
				states[i] = CellState.PAST_MONTH_DAY;
			} else if (dayMonth > shownMonth) {
				states[i] = CellState.NEXT_MONTH_DAY;
			} else if (date.isSameDay(selectCalendar)) {
				states[i] = CellState.CURRENT_TODAY;
			} else if (date.isSameDay(today)) {
				states[i] = CellState.TODAY;
			} else if (day.after(today)) {
				states[i] = CellState.UNREACH_DAY;
			} else {
				states[i] = CellState.CURRENT_MONTH_DAY;
			}
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	private boolean hasRecord(CustomDate date) {
		for (Calendar record : recordList) {
			if (date.isSameDay(record)) {
				return true;
			}
		}
		return false;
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
		// A radius of 0.4 of the shorter cell side leaves a gap between the circles of
		// neighbouring cells.
		float radius = Math.min(cellWidth, cellHeight) * 0.4f;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(radius * 0.8f);
		Paint.FontMetrics fm = paint.getFontMetrics();
		Calendar today = Calendar.getInstance();
		for (int i = 0; i < dates.length; i++) {
			float cx = (i % COLUMNS + 0.5f) * cellWidth;
			float cy = (i / COLUMNS + 0.5f) * cellHeight;
			CustomDate date = dates[i];
			int textColor;
			switch (states[i]) {
			case TODAY:
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(todayBackgroundColor);
				canvas.drawCircle(cx, cy, radius, paint);
				textColor = todayTextColor;
				break;
			case CURRENT_TODAY:
				// the picked day; filled as well when it is today
				boolean isToday = date.isSameDay(today);
				// The stroke width set next only affects the ring drawn when the picked day is not
				// today.
				paint.setStyle(isToday ? Paint.Style.FILL : Paint.Style.STROKE);
				paint.setStrokeWidth(radius * 0.12f);
				paint.setColor(isToday ? todayBackgroundColor : selectedRingColor);
				canvas.drawCircle(cx, cy, radius, paint);
				textColor = isToday ? todayTextColor : dayTextColor;
				break;
			case PAST_MONTH_DAY:
			case NEXT_MONTH_DAY:
				textColor = otherMonthTextColor;
				break;
			case UNREACH_DAY:
				textColor = unreachTextColor;
				break;
			case CURRENT_MONTH_DAY:
			default:
				textColor = dayTextColor;
				break;
			}
			// This resets the style to FILL, because the CURRENT_TODAY branch may have left it as
			// STROKE.
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			// Ascent is negative, so subtracting half of ascent plus descent centres the digits
			// vertically on cy.
			canvas.drawText(String.valueOf(date.day), cx, cy - (fm.ascent + fm.descent) / 2, paint);
			// This check scans the whole record list for each of the 42 cells, other-month cells
			// included. The dot is drawn below the digits.
			if (hasRecord(date)) {
				paint.setColor(recordDotColor);
				canvas.drawCircle(cx, cy + radius * 0.7f, radius * 0.12f, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			// Returning true on ACTION_DOWN is what makes the view receive the ACTION_UP that
			// follows.
			return true;
		case MotionEvent.ACTION_UP:
			// A tap counts only when the finger moved less than the touch slop on both axes. The
			// cell is then taken from the down position.
			if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop
					&& getWidth() > 0 && getHeight() > 0) {
				// The min clamps a touch at the right or bottom edge. For example, downX equal to
				// the width gives 7, which becomes column 6.
				int column = Math.min(COLUMNS - 1, (int) (downX * COLUMNS / getWidth()));
				int row = Math.min(ROWS - 1, (int) (downY * ROWS / getHeight()));
				if (column >= 0 && row >= 0 && onCellClickListener != null) {
					onCellClickListener.clickDate(dates[row * COLUMNS + column]);
				}
			}
			return true;
		default:
			return true;
		}
	}
}
