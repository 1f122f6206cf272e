package com.elvenor.widget.wheelpicker.view;

import java.util.Calendar;

import android.content.Context;

/**
 * {@link DateTimePicker} over the default years (10 before and after today) whose shown date can
 * be set after it is created.
 */
public class DateTimePicker2 extends DateTimePicker {

	/**
	 * @param mode
	 *            1 date, 2 time, 3 date and time
	 * @param cyclic
	 *            whether the wheels wrap around
	 */
	public DateTimePicker2(Context context, int mode, boolean cyclic, String title) {
		super(context, mode, cyclic, title);
	}

	/**
	 * Shows calendar on the wheels (its year clamped to the picker's years).
	 */
	public void setCurrentDate(Calendar calendar) {
		setCurrent(calendar);
	}
}
