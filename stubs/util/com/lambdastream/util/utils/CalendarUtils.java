// Stand-in for the missing com.lambdastream.util utility library: only what this project calls.
package com.lambdastream.util.utils;

import java.util.Calendar;

public class CalendarUtils {

	/**
	 * A new calendar set to now, in the default time zone.
	 */
	public static Calendar getCalendar() {
		return Calendar.getInstance();
	}
}
