package com.elvenor.widget.calculate.calender;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Date arithmetic for the ovulation calculator.
 */
public class CalculateDateUtil {

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	/**
	 * Days in the month; month runs from 1 to 12.
	 */
	public static int getMonthDays(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Whole calendar days from from to to, negative when to lies before from. Times of day and
	 * daylight-saving shifts do not count.
	 */
	public static int daysBetween(Calendar from, Calendar to) {
		return (int) (dayNumber(to) - dayNumber(from));
	}

	private static long dayNumber(Calendar calendar) {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		long millis = utc.getTimeInMillis();
		return millis >= 0 ? millis / DAY_MILLIS : (millis - DAY_MILLIS + 1) / DAY_MILLIS;
	}
}
