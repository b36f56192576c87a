package com.dratevex.pms.util;

import java.util.Calendar;
import java.util.TimeZone;

public class DefaultPMSCalendar extends PMSCalendar {
  // ----------------
  // ---- CONSTRUCTORS
  // ----------------
  public DefaultPMSCalendar() {
    super();
  }

  // ----------------
  // ---- METHODS
  // ----------------
  /**
   * Gets the Calendar instance which is used in PMS, set to the UTC time zone.
   */
  @Override
  public Calendar getCalendar() {
    // Returns a new Calendar on each call, always in UTC, whatever the JVM default zone is.
    return Calendar.getInstance(TimeZone.getTimeZone("UTC"));
  }
}
