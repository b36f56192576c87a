package com.dratevex.pms.pmsinterfacefacade.fideliopms.util;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Key of an open bill in FidelioBillStore. Equal reservation number and room id give equal keys,
 * so the bill items and the balance of one reservation reach the same bill.
 */
public class FidelioBillKey {

	private String reservationNumber;
	private String roomId;

	public FidelioBillKey(String reservationNumber, String roomId) {
		this.reservationNumber = reservationNumber;
		this.roomId = roomId;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof FidelioBillKey)) return false;
		FidelioBillKey castOther = (FidelioBillKey) other;
		// EqualsBuilder counts two nulls as equal, so keys with a null room id still match each
		// other.
		return new EqualsBuilder().append(reservationNumber, castOther.reservationNumber)
				.append(roomId, castOther.roomId)
				.isEquals();
	}

	@Override
	public int hashCode() {
		// This uses the same two fields as equals, which HashMap lookups need; null fields hash
		// without error.
		return new HashCodeBuilder().append(reservationNumber)
				.append(roomId)
				.toHashCode();
	}
}
