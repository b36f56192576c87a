/*
 * Holds a guest's accounting session id, name and locale as a mutable bean with a no-argument
 * constructor and setters. Unlike the other transfer objects beside it, it does not implement
 * Serializable.
 */
package com.dratevex.pms.to;

import java.util.Locale;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class PMSGuestTO {
  private String sessionAccountingId;
  private String name;
  private Locale locale;

  /**
   * Leaves all three fields null until the setters are called; equals treats two such empty guests
   * as equal.
   */
  public PMSGuestTO() { }

  public PMSGuestTO(String sessionAccountingId, String name, Locale locale) {
    this.sessionAccountingId = sessionAccountingId;
    this.name = name;
    this.locale = locale;
  }

  public String getSessionAccountingId() { return sessionAccountingId; }
  public String getName() { return name; }
  public Locale getLocale() { return locale; }

  public void setSessionAccountingId(String sessionAccountingId) {
    this.sessionAccountingId = sessionAccountingId;
  }

  public void setName(String name) { this.name = name; }
  public void setLocale(Locale locale) { this.locale = locale; }

  /**
   * Compares all three fields, with Locale compared by its own equals, so the same name in two
   * locales gives two different guests.
   */
  public boolean equals(final Object other) {
    if (!(other instanceof PMSGuestTO)) return false;
    PMSGuestTO castOther = (PMSGuestTO)other;
    return new EqualsBuilder()
      .append(this.sessionAccountingId, castOther.sessionAccountingId)
      .append(this.name, castOther.name)
      .append(this.locale, castOther.locale)
      .isEquals();
  }

  /**
   * Any setter call changes this hash, so a guest kept in a hash-based collection must not be
   * changed while it is stored there.
   */
  public int hashCode() {
    return new HashCodeBuilder()
      .append(this.sessionAccountingId)
      .append(this.name)
      .append(this.locale)
      .toHashCode();
  }

  public String toString() {
    return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
      .appendSuper(super.toString())
      .append("sessionAccountingId", sessionAccountingId)
      .append("name", name)
      .append("locale", locale)
      .toString();
  }
}
