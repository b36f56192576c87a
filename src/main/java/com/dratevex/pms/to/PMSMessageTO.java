/*
 * Holds one message for an accounting session, identified by its own id, with a date and the
 * message text. All four fields are set only by the constructor, and equals, hashCode and toString
 * each cover all four.
 */
package com.dratevex.pms.to;

import java.io.Serializable;
import java.util.Calendar;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * PMS message value object.
 *
 */
public class PMSMessageTO implements Serializable {
  private static final long serialVersionUID = 1L;

  private String id;
  private String sessionAccountingId;
  private Calendar date;
  private String messageText;

  /**
   * No argument is checked, so null values are stored as given; EqualsBuilder and HashCodeBuilder
   * accept nulls, so equality and hashing still work.
   */
  public PMSMessageTO(String id, String sessionAccountingId, Calendar date,
                      String messageText) 
  {
    this.id = id;
    this.sessionAccountingId = sessionAccountingId;
    this.date = date;
    this.messageText = messageText;
  }

  public String getId() { return id; }

  public String getSessionAccountingId() { return sessionAccountingId; }

  public Calendar getDate() { return date; }

  public String getMessageText() { return messageText; }

  public boolean equals(final Object other) {
    if (!(other instanceof PMSMessageTO)) return false;
    PMSMessageTO castOther = (PMSMessageTO)other;
    // The id is compared as well, so two messages with the same session, date and text but
    // different ids are not equal.
    return new EqualsBuilder()
      .append(this.id, castOther.id)
      .append(this.sessionAccountingId, castOther.sessionAccountingId)
      .append(this.date, castOther.date)
      .append(this.messageText, castOther.messageText)
      .isEquals();
  }

  public int hashCode() {
    return new HashCodeBuilder()
      .append(this.id)
      .append(this.sessionAccountingId)
      .append(this.date)
      .append(this.messageText)
      .toHashCode();
  }

  /**
   * The date is appended as a raw Calendar rather than through DateUtils as in the bill and
   * expense objects, so its output is the Calendar's full toString.
   */
  public String toString() {
    return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
      .appendSuper(super.toString())
      .append("id", id)
      .append("sessionAccountingId", sessionAccountingId)
      .append("date", date)
      .append("messageText", messageText)
      .toString();
  }
}
