package com.dratevex.pms.util;

import com.lambdastream.util.utils.CalendarUtils;

import java.util.Calendar;

public class FidelioPMSCalendar extends PMSCalendar {
  // ----------------
  // ---- CONSTRUCTORS
  // ----------------
  public FidelioPMSCalendar() {
    super();
  }

  // ----------------
  // ---- METHODS
  // ----------------
  /**
   * Gets the Calendar instance which is used in PMS, as provided by CalendarUtils.
   */
  @Override
  public Calendar getCalendar() {
    // Unlike the default calendar, the time zone here is whatever CalendarUtils provides.
    return CalendarUtils.getCalendar();
  }
}
