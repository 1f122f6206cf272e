package com.elvenor.widget.wheelpicker.view;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.widget.LinearLayout;

import com.elvenor.widget.wheelpicker.core.AbstractWheel;
import com.elvenor.widget.wheelpicker.core.OnWheelChangedListener;

/**
 * Popup date/time picker. Mode 1 shows year, month and day wheels and reports the date as
 * "yyyy-MM-dd"; mode 2 shows hour and minute wheels ("HH:mm"); mode 3 shows all five
 * ("yyyy-MM-dd HH:mm"). The years offered run from yearsBefore years before the start date to
 * yearsAfter years after it (10 and 10 unless given). Fields the wheels do not show keep the
 * start date's values (e.g. the time of day in mode 1).
 */
public class DateTimePicker extends WheelPickerPanel {

	/** Receives the picked value when the confirm button is pressed; only the mode's method is called. */
	public interface OnPositiveButtonClick {
		void onReceivedSelectedDate(Calendar selectedDate, String dateText);

		void onReceivedSelectedTime(Calendar selectedTime, String timeText);

		void onReceivedSelectedDateTime(Calendar selectedDateTime, String dateTimeText);
	}

	private static final int MODE_DATE = 1;
	private static final int MODE_TIME = 2;
	private static final int DEFAULT_YEAR_SPAN = 10;

	private final int mode;
	private final boolean cyclic;
	private final int startYear;
	private final int endYear;
	private final Calendar current = Calendar.getInstance();
	private OnPositiveButtonClick onPositiveButtonClick;
	private AbstractWheel yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;

	/**
	 * @param mode
	 *            1 date, 2 time, 3 date and time
	 * @param cyclic
	 *            whether the wheels wrap around
	 */
	public DateTimePicker(Context context, int mode, boolean cyclic, String title) {
		this(context, mode, cyclic, title, new Date(), DEFAULT_YEAR_SPAN, DEFAULT_YEAR_SPAN);
	}

	/**
	 * @param date
	 *            the date shown first; null for now
	 */
	public DateTimePicker(Context context, int mode, boolean cyclic, String title, Date date,
			int yearsBefore, int yearsAfter) {
		super(context, title);
		this.mode = mode;
		this.cyclic = cyclic;
		if (date != null) {
			current.setTime(date);
		}
		startYear = current.get(Calendar.YEAR) - Math.max(yearsBefore, 0);
		endYear = current.get(Calendar.YEAR) + Math.max(yearsAfter, 0);
	}

	public void setOnPositiveButtonClick(OnPositiveButtonClick onPositiveButtonClick) {
		this.onPositiveButtonClick = onPositiveButtonClick;
	}

	/**
	 * Makes calendar (year clamped to the picker's years) the shown value, rebuilding the wheels
	 * if they exist.
	 */
	void setCurrent(Calendar calendar) {
		current.setTimeInMillis(calendar.getTimeInMillis());
		if (isGenerated()) {
			generatePicker();
		}
	}

	@Override
	protected void addWheels(LinearLayout row) {
		yearWheel = monthWheel = dayWheel = hourWheel = minuteWheel = null;
		int year = Math.min(Math.max(current.get(Calendar.YEAR), startYear), endYear);
		current.set(Calendar.YEAR, year);
		OnWheelChangedListener listener = new OnWheelChangedListener() {

			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				readWheels();
			}
		};
		if (mode != MODE_TIME) {
			yearWheel = newWheel(numberLabels(startYear, endYear, "%d年"), year - startYear, cyclic);
			monthWheel = newWheel(numberLabels(1, 12, "%d月"), current.get(Calendar.MONTH), cyclic);
			dayWheel = newWheel(numberLabels(1, current.getActualMaximum(Calendar.DAY_OF_MONTH), "%d日"),
					current.get(Calendar.DAY_OF_MONTH) - 1, cyclic);
			row.addView(yearWheel);
			row.addView(monthWheel);
			row.addView(dayWheel);
		}
		if (mode != MODE_DATE) {
			hourWheel = newWheel(numberLabels(0, 23, "%02d时"), current.get(Calendar.HOUR_OF_DAY), cyclic);
			minuteWheel = newWheel(numberLabels(0, 59, "%02d分"), current.get(Calendar.MINUTE), cyclic);
			row.addView(hourWheel);
			row.addView(minuteWheel);
		}
		AbstractWheel[] wheels = { yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel };
		for (AbstractWheel wheel : wheels) {
			if (wheel != null) {
				wheel.addChangingListener(listener);
			}
		}
	}

	/**
	 * Copies the wheels into the current value; a month or year change also fits the day wheel to
	 * the month's length.
	 */
	private void readWheels() {
		if (yearWheel != null) {
			int year = startYear + yearWheel.getCurrentItem();
			int month = monthWheel.getCurrentItem();
			Calendar first = Calendar.getInstance();
			first.clear();
			first.set(year, month, 1);
			int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
			if (dayWheel.getItemsCount() != days) {
				dayWheel.setItems(numberLabels(1, days, "%d日"));
			}
			current.set(year, month, Math.min(dayWheel.getCurrentItem() + 1, days));
		}
		if (hourWheel != null) {
			current.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem());
			current.set(Calendar.MINUTE, minuteWheel.getCurrentItem());
		}
	}

	@Override
	protected void onPositive() {
		readWheels();
		if (onPositiveButtonClick == null) {
			return;
		}
		Calendar selected = (Calendar) current.clone();
		if (mode == MODE_DATE) {
			onPositiveButtonClick.onReceivedSelectedDate(selected, format(selected, "yyyy-MM-dd"));
		} else if (mode == MODE_TIME) {
			onPositiveButtonClick.onReceivedSelectedTime(selected, format(selected, "HH:mm"));
		} else {
			onPositiveButtonClick.onReceivedSelectedDateTime(selected,
					format(selected, "yyyy-MM-dd HH:mm"));
		}
	}

	private static String format(Calendar calendar, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
	}
}
