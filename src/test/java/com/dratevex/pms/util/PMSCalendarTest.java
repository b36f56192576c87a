/*
 * Checks that PMSCalendar keeps one settable shared instance, that FidelioPMSCalendar hands out
 * that same instance, that it starts in UTC, and that setting null brings back the UTC default.
 */
package com.dratevex.pms.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

public class PMSCalendarTest {

	/**
	 * The instance is static, so it is reset after each test to keep a calendar set here from
	 * leaking into later tests.
	 */
	@After
	public void reset() {
		PMSCalendar.setInstance(null);
	}

	@Test
	public void defaultIsUtcUntilAnotherIsSet() {
		assertEquals(TimeZone.getTimeZone("UTC"), PMSCalendar.getInstance().getCalendar().getTimeZone());
		// The Fidelio code reads the same instance.
		assertSame(PMSCalendar.getInstance(), FidelioPMSCalendar.getInstance());

		final Calendar fixed = Calendar.getInstance(TimeZone.getTimeZone("Europe/Madrid"));
		// The override returns the same Calendar object on every call, so the assertSame below
		// shows that the instance that was set is handed out as is.
		PMSCalendar set = new PMSCalendar() {
			public Calendar getCalendar() {
				return fixed;
			}
		};
		PMSCalendar.setInstance(set);
		assertSame(fixed, FidelioPMSCalendar.getInstance().getCalendar());
		PMSCalendar.setInstance(null);
		assertEquals(TimeZone.getTimeZone("UTC"), PMSCalendar.getInstance().getCalendar().getTimeZone());
	}
}
