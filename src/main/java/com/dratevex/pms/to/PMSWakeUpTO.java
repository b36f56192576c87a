/*
 * Pairs a room id with the time of a wake-up call. Having no id, a call is identified only by its
 * room and time, which equals and hashCode compare.
 */
package com.dratevex.pms.to;

import java.io.Serializable;
import java.util.Calendar;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Simple, immutable wake up call value object. This object does not have
 * an ID.
 *
 */
public class PMSWakeUpTO implements Serializable {
  private static final long serialVersionUID = 1L;

  private String roomId;
  private Calendar time;

  public PMSWakeUpTO(String roomId, Calendar time) {
    this.roomId = roomId;
    this.time = time;
  }

  public String getRoomId() {
    return roomId;
  }

  public Calendar getTime() {
    return time;
  }

  /**
   * Two calls for the same room at the same instant are equal, so a set of them keeps only one.
   */
  public boolean equals(final Object other) {
    if (!(other instanceof PMSWakeUpTO)) return false;
    PMSWakeUpTO castOther = (PMSWakeUpTO)other;
    return new EqualsBuilder()
      .append(this.roomId, castOther.roomId)
      .append(this.time, castOther.time)
      .isEquals();
  }

  public int hashCode() {
    return new HashCodeBuilder()
      .append(this.roomId)
      .append(this.time)
      .toHashCode();
  }

  /**
   * time is appended as a raw Calendar rather than through DateUtils, so the output shows the
   * Calendar's full field dump.
   */
  public String toString() {
    return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
      .appendSuper(super.toString())
      .append("roomId", roomId)
      .append("time", time)
      .toString();
  }
}
