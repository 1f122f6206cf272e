package com.garsatec.kit.box;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers: formatting and parsing with SimpleDateFormat patterns such as "yyyy-MM-dd",
 * converting to Calendar, and day boundaries and comparisons.
 */
public class DateKit {

	private static final String LOG_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

	/**
	 * Formats the date with the pattern, for example "yyyy-MM-dd" or "yyyy年MM月dd日". A null date
	 * gives "".
	 */
	public static String dateConvertStringByPattern(Date date, String pattern) {
		if (date == null || pattern == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/**
	 * Parses the text with the pattern, for example "yyyy-MM-dd HH:mm:ss". Null, empty or
	 * unparsable text gives null.
	 */
	public static Date stringConvertDateByPattern(String text, String pattern) {
		if (text == null || text.trim().length() == 0 || pattern == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Turns a text of epoch milliseconds, such as "1450108800000", into a Date. Text that is not
	 * a number gives null.
	 */
	public static Date longStringConvertDate(String millis) {
		if (millis == null) {
			return null;
		}
		try {
			return new Date(Long.parseLong(millis.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * A Calendar set to the same instant as the date, or null for a null date.
	 */
	public static Calendar dateConvertCalendar(Date date) {
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	/**
	 * True when both calendars fall on the same year, month and day, whatever their times.
	 */
	public static boolean isSameDay(Calendar first, Calendar second) {
		if (first == null || second == null) {
			return false;
		}
		return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
				&& first.get(Calendar.MONTH) == second.get(Calendar.MONTH)
				&& first.get(Calendar.DAY_OF_MONTH) == second.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * A copy of the calendar moved to the first millisecond of its day, 00:00:00.000. The
	 * argument is not changed.
	 */
	public static Calendar getDayMinTimeCalendar(Calendar calendar) {
		Calendar result = (Calendar) calendar.clone();
		result.set(Calendar.HOUR_OF_DAY, 0);
		result.set(Calendar.MINUTE, 0);
		result.set(Calendar.SECOND, 0);
		result.set(Calendar.MILLISECOND, 0);
		return result;
	}

	/**
	 * A copy of the calendar moved to the last millisecond of its day, 23:59:59.999. The
	 * argument is not changed.
	 */
	public static Calendar getDayMaxCalendar(Calendar calendar) {
		Calendar result = (Calendar) calendar.clone();
		result.set(Calendar.HOUR_OF_DAY, 23);
		result.set(Calendar.MINUTE, 59);
		result.set(Calendar.SECOND, 59);
		result.set(Calendar.MILLISECOND, 999);
		return result;
	}

	/**
	 * The calendar's time as "yyyy-MM-dd HH:mm:ss.SSS", for log output.
	 */
	public static String getDayLogString(Calendar calendar) {
		if (calendar == null) {
			return "null";
		}
		return dateConvertStringByPattern(calendar.getTime(), LOG_PATTERN);
	}
}
