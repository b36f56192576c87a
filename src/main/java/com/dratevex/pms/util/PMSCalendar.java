package com.dratevex.pms.util;

import java.util.Calendar;

public abstract class PMSCalendar {
  // ----------------
  // ---- INNER VARIABLES
  // ----------------
  private static PMSCalendar pmsCalendar;

  // ----------------
  // ---- SETTER & GETTER
  // ----------------
  public static void setInstance(PMSCalendar instance) {
    // Passing null makes the next getInstance() fall back to a new DefaultPMSCalendar.
    pmsCalendar = instance;
  }

  public static PMSCalendar getInstance() {
    // Lazily creates the UTC default when no instance has been set.
    if (pmsCalendar == null) {
      pmsCalendar = new DefaultPMSCalendar();
    }

    return pmsCalendar;
  }

  // ----------------
  // ---- METHOD TO IMPLEMENT
  // ----------------
  /**
   * Gets the Calendar instance which is used in PMS.
   */
  public abstract Calendar getCalendar();
}
