/*
 * Holds one line of a bill, such as a charge with its room, description, amount, date and a
 * display flag. Fields have no setters and are fixed at construction, though the Calendar passed
 * in is kept by reference. equals, hashCode and toString all cover the same six fields, and
 * PMSRentExpenseTO inherits them unchanged.
 */
package com.dratevex.pms.to;

import com.lambdastream.util.utils.DateUtils;

import java.io.Serializable;
import java.util.Calendar;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class PMSExpenseTO implements Serializable {
  private static final long serialVersionUID = 1L;

  private String sessionAccountingId;
  private String roomNumber;
  private String description;
  private Calendar date;
  private float amount;
  private boolean display;

  /**
   * Parameter order differs from the field order: amount and display come before date, so callers
   * must pass the Calendar last.
   */
  public PMSExpenseTO(String sessionAccountingId, String roomNumber,
                      String description, float amount,
                      boolean display, Calendar date) {
    this.sessionAccountingId = sessionAccountingId;
    this.roomNumber = roomNumber;
    this.description = description;
    this.amount = amount;
    this.display = display;
    this.date = date;
  }

  public String getSessionAccountingId() { return sessionAccountingId; }
  public String getRoomNumber() { return roomNumber; }
  public String getDescription() { return description; }
  public float getAmount() { return amount; }
  public boolean getDisplay() { return display; }
  public Calendar getDate() { return date; }

  /**
   * Because of instanceof, a PMSRentExpenseTO can equal a plain PMSExpenseTO, or another rent
   * expense with a different rentExpenseId, when these six fields match, since the subclass adds
   * nothing to the comparison.
   */
  public boolean equals(final Object other) {
    if (!(other instanceof PMSExpenseTO)) return false;
    PMSExpenseTO castOther = (PMSExpenseTO)other;
    return new EqualsBuilder()
      .append(this.sessionAccountingId, castOther.sessionAccountingId)
      .append(this.roomNumber, castOther.roomNumber)
      .append(this.description, castOther.description)
      .append(this.amount, castOther.amount)
      .append(this.display, castOther.display)
      .append(this.date, castOther.date)
      .isEquals();
  }

  /**
   * Hashes the same six fields that equals compares, in the same order, so equal expenses always
   * give equal hash codes.
   */
  public int hashCode() {
    return new HashCodeBuilder()
      .append(this.sessionAccountingId)
      .append(this.roomNumber)
      .append(this.description)
      .append(this.amount)
      .append(this.display)
      .append(this.date)
      .toHashCode();
  }

  public String toString() {
    return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
      .appendSuper(super.toString())
      .append("sessionAccountingId", sessionAccountingId)
      .append("roomNumber", roomNumber)
      .append("description", description)
      .append("amount", amount)
      .append("display", display)
      .append("date", DateUtils.toString(date))
      .toString();
  }
}
