package com.elvenor.widget.calculate.calender;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A day as the ovulation calculator's month cards hand it out: year, month (1 to 12) and day of
 * month.
 */
public class CalculateCustomDate implements Serializable {

	private static final long serialVersionUID = 1L;

	public int year;
	public int month;
	public int day;

	public CalculateCustomDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	/**
	 * The day of a Calendar.
	 */
	public CalculateCustomDate(Calendar calendar) {
		this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * "yyyy/M/d", e.g. "2016/3/8".
	 */
	@Override
	public String toString() {
		return year + "/" + month + "/" + day;
	}
}
