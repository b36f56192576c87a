/*
 * Carries a room between the caller and the PMS delegate as a serializable value: a room id and a
 * description, both set once in the constructor and read only through getters.
 */
package com.dratevex.pms.to;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * A hotel room, identified by its PMS room number.
 */
public class PMSRoomTO implements Serializable {
  private static final long serialVersionUID = 1L;

  private String roomId;
  private String description;

  public PMSRoomTO(String roomId, String description) {
    this.roomId = roomId;
    this.description = description;
  }

  public String getRoomId() { return roomId; }
  public String getDescription() { return description; }

  /**
   * Two rooms are equal only when both the room id and the description match; hashCode uses the
   * same two fields, so equal rooms hash alike.
   */
  public boolean equals(final Object other) {
    if (!(other instanceof PMSRoomTO)) return false;
    PMSRoomTO castOther = (PMSRoomTO)other;
    return new EqualsBuilder()
      .append(this.roomId, castOther.roomId)
      .append(this.description, castOther.description)
      .isEquals();
  }

  public int hashCode() {
    return new HashCodeBuilder()
      .append(this.roomId)
      .append(this.description)
      .toHashCode();
  }

  /**
   * The output begins with Object's class name and identity hash, so two equal rooms print
   * differently.
   */
  public String toString() {
    return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
      .appendSuper(super.toString())
      .append("roomId", roomId)
      .append("description", description)
      .toString();
  }
}
