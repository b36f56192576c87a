/*
 * Holds one bill for an accounting session: its date, two float amounts and the expense lines
 * behind it. equals and hashCode both cover all five fields through commons-lang builders, so two
 * bills are equal only when every field matches, including the expense collection. toString prints
 * the date through DateUtils rather than as a raw Calendar.
 */
package com.dratevex.pms.to;

import com.lambdastream.util.utils.DateUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Collection;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class PMSBillTO implements Serializable {
  private static final long serialVersionUID = 1L;

  private String sessionAccountingId;
  private Calendar date;
  private float amount;
  private Collection<PMSExpenseTO> expenses;
  private float realAmount;

  /**
   * Parameter order is amount before date, unlike the field order. The expenses collection is
   * stored as the given reference, so later changes to that collection show through this bill and
   * change its equality and hash.
   */
  public PMSBillTO(String sessionAccountingId, float amount, Calendar date,
                   Collection<PMSExpenseTO> expenses, float realAmount) {
    this.sessionAccountingId = sessionAccountingId;
    this.amount = amount;
    this.date = date;
    this.expenses = expenses;
    this.realAmount = realAmount;
  }

  public String getSessionAccountingId() {
    return sessionAccountingId;
  }

  public float getAmount() {
    return amount;
  }

  public Calendar getDate() {
    return date;
  }

  public Collection<PMSExpenseTO> getExpenses() {
    return expenses;
  }

  /**
   * The setters change fields used by equals and hashCode, so a bill held in a hash-based set or
   * map must be removed before it is changed and put back afterwards.
   */
  public void setDate(Calendar date) {
    this.date = date;
  }

  public void setAmount(float amount) {
    this.amount = amount;
  }

  public float getRealAmount() {
    return realAmount;
  }

  public void setRealAmount(float realAmount) {
    this.realAmount = realAmount;
  }

  public boolean equals(final Object other) {
    // instanceof makes null give false and lets a subclass instance compare equal when all five
    // fields match.
    if (!(other instanceof PMSBillTO)) return false;
    PMSBillTO castOther = (PMSBillTO)other;
    return new EqualsBuilder()
      .append(this.sessionAccountingId, castOther.sessionAccountingId)
      .append(this.amount, castOther.amount)
      .append(this.date, castOther.date)
      .append(this.expenses, castOther.expenses)
      .append(this.realAmount, castOther.realAmount)
      .isEquals();
  }

  public int hashCode() {
    return new HashCodeBuilder()
      .append(this.sessionAccountingId)
      .append(this.amount)
      .append(this.date)
      .append(this.expenses)
      .append(realAmount)
      .toHashCode();
  }

  public String toString() {
    return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
      .appendSuper(super.toString())
      .append("sessionAccountingId", sessionAccountingId)
      .append("amount", amount)
      .append("date", DateUtils.toString(date))
      .append("expenses", expenses)
      .append("realAmount", realAmount)
      .toString();
  }
}
