package com.elvenor.widget.calender.common;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A calendar day as the calendar cards hand it out: year, month (1 to 12) and day of month.
 */
public class CustomDate implements Serializable {

	private static final long serialVersionUID = 1L;

	public int year;
	public int month;
	public int day;

	public CustomDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	/**
	 * The day of a Calendar.
	 */
	public CustomDate(Calendar calendar) {
		this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
	}

	public boolean isSameDay(Calendar calendar) {
		return calendar != null && calendar.get(Calendar.YEAR) == year
				&& calendar.get(Calendar.MONTH) + 1 == month && calendar.get(Calendar.DAY_OF_MONTH) == day;
	}

	/**
	 * "yyyy/M/d", e.g. "2016/3/8".
	 */
	@Override
	public String toString() {
		return year + "/" + month + "/" + day;
	}
}
