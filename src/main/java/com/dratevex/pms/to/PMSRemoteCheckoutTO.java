/*
 * Records a remote checkout request for an accounting session: the amount involved and whether it
 * is done. Equality and hashing cover all three fields, and there are no setters, so a new object
 * is needed to record a change of state.
 */
package com.dratevex.pms.to;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class PMSRemoteCheckoutTO implements Serializable {
  private static final long serialVersionUID = 1L;

  private String sessionAccountingId;
  /**
   * A boxed Float rather than a float, so it may be null; EqualsBuilder then compares it with
   * Float.equals, and two null amounts count as equal.
   */
  private Float amount;
  private boolean done;

  public PMSRemoteCheckoutTO(String sessionAccountingId, Float amount,
                             boolean done) {
    this.sessionAccountingId = sessionAccountingId;
    this.amount = amount;
    this.done = done;
  }

  public String getSessionAccountingId() { return sessionAccountingId; }
  public Float getAmount() { return amount; }
  /**
   * Named getDone rather than isDone, matching the getter style used for the display flag in
   * PMSExpenseTO.
   */
  public boolean getDone() { return done; }

  public boolean equals(final Object other) {
    if (!(other instanceof PMSRemoteCheckoutTO)) return false;
    PMSRemoteCheckoutTO castOther = (PMSRemoteCheckoutTO)other;
    return new EqualsBuilder()
      .append(sessionAccountingId, castOther.sessionAccountingId)
      .append(amount, castOther.amount)
      .append(done, castOther.done)
      .isEquals();
  }

  public int hashCode() {
    return new HashCodeBuilder()
      .append(sessionAccountingId)
      .append(amount)
      .append(done)
      .toHashCode();
  }

  public String toString() {
    return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
      .appendSuper(super.toString())
      .append("sessionAccountingId", sessionAccountingId)
      .append("amount", amount)
      .append("done", done)
      .toString();
  }

}
