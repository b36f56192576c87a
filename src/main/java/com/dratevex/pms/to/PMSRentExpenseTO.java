/*
 * Adds a rent expense id to an expense line and otherwise inherits all of PMSExpenseTO's fields
 * and its equality, hashing and string output.
 */
package com.dratevex.pms.to;

import java.util.Calendar;

/**
 * Rent expense value object.
 *
 */
public class PMSRentExpenseTO extends PMSExpenseTO {
  private static final long serialVersionUID = 1L;
  /**
   * Not part of the inherited equals, hashCode or toString, so it never affects comparison or
   * logging.
   */
  private String rentExpenseId;

  public PMSRentExpenseTO(String rentExpenseId, String sessionAccountingId, 
                          String roomNumber, String description, 
                          float amount, boolean display, Calendar date) 
  {
    super(sessionAccountingId, roomNumber, description, amount, display, date);
    this.rentExpenseId = rentExpenseId;
  }

  public String getRentExpenseId() { return rentExpenseId; }
}
