/*
 * Describes one accounting session for a room as a start day and an optional finish day.
 * getIsCurrent tests whether a given moment lies in that range, and only the finish day can change
 * after construction. equals and hashCode cover all four fields, and toString prints both days
 * through DateUtils.
 */
package com.dratevex.pms.to;

import com.lambdastream.util.utils.DateUtils;

import java.io.Serializable;
import java.util.Calendar;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class PMSSessionAccountingTO implements Serializable {
  private static final long serialVersionUID = 1L;

  private String sessionAccountingId;
  private String roomId;
  private Calendar startDay;
  private Calendar finishDay;

  public PMSSessionAccountingTO(String sessionAccountingId, String roomId,
      Calendar startDay, Calendar finishDay)
  {
    this.sessionAccountingId = sessionAccountingId;
    this.roomId = roomId;
    this.startDay = startDay;
    this.finishDay = finishDay;
  }

  public String getSessionAccountingId() { return sessionAccountingId; }
  public String getRoomId() { return roomId; }

  public Calendar getStartDay() { return startDay; }
  public Calendar getFinishDay() { return finishDay; }

  /**
   * The only setter, used to open or close the session range; setting null makes getIsCurrent
   * ignore the upper bound. Since finishDay is part of equals and hashCode, changing it while the
   * object sits in a hash-based collection breaks lookup.
   */
  public void setFinishDay(Calendar finishDay) {
    this.finishDay = finishDay;
  }

  /** Whether now lies between the start day and the finish day, if any */
  public boolean getIsCurrent(Calendar now) {
    // Both bounds are inclusive, and Calendar.compareTo compares exact millisecond instants, not
    // calendar days. For example, with a start of day 1 at 10:00 and a finish of day 3 at 10:00, a
    // now of day 3 at 10:00 gives true and one minute later gives false; with a null finish, any
    // moment from the start on gives true. A null now or startDay throws NullPointerException.
    if (finishDay != null) {
      return now.compareTo(startDay) >= 0
          && now.compareTo(finishDay) <= 0;
    }
    return now.compareTo(startDay) >= 0;
  }

  public boolean equals(final Object other) {
    if (!(other instanceof PMSSessionAccountingTO)) return false;
    PMSSessionAccountingTO castOther = (PMSSessionAccountingTO)other;
    return new EqualsBuilder()
      .append(sessionAccountingId, castOther.sessionAccountingId)
      .append(roomId, castOther.roomId)
      .append(startDay, castOther.startDay)
      .append(finishDay, castOther.finishDay)
      .isEquals();
  }

  public int hashCode() {
    return new HashCodeBuilder()
      .append(sessionAccountingId)
      .append(roomId)
      .append(startDay)
      .append(finishDay)
      .toHashCode();
  }

  public String toString() {
    return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
      .appendSuper(super.toString())
      .append("sessionAccountingId", sessionAccountingId)
      .append("roomId", roomId)
      .append("startDay", DateUtils.toString(startDay))
      .append("finishDay", DateUtils.toString(finishDay))
      .toString();
  }
}
