// Stand-in for the missing com.lambdastream.util utility library: only what this project calls.
package com.lambdastream.util.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {

	/**
	 * The calendar's moment as "yyyy-MM-dd HH:mm:ss z" in its own time zone; "null" for null.
	 */
	public static String toString(Calendar calendar) {
		if (calendar == null) {
			return "null";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
		format.setTimeZone(calendar.getTimeZone());
		return format.format(calendar.getTime());
	}

	/**
	 * True when both calendars fall on the same year and day of the year, each read in its own
	 * time zone.
	 */
	public static boolean equalDays(Calendar c1, Calendar c2) {
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * True when both are null or both stand for the same moment.
	 */
	public static boolean equalDates(Calendar c1, Calendar c2) {
		if (c1 == null || c2 == null) {
			return c1 == c2;
		}
		return c1.getTimeInMillis() == c2.getTimeInMillis();
	}
}
