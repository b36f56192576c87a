/*
 * Turns a remote checkout answer into a checkout transfer object and hands it to the callback
 * singleton. The balance is converted from hundredths. The success flag is true only when the
 * answer status equals "OK".
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.processors;

import com.dratevex.pms.pmscallback.PMSCallback;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioGuestRemoteCheckOutMessage;
import com.dratevex.pms.to.PMSRemoteCheckoutTO;
import com.lambdastream.util.exceptions.InternalErrorException;

public class FidelioGuestRemoteCheckOutProcessor implements FidelioMessageProcessor {

	private FidelioGuestRemoteCheckOutMessage fidelioGuestRemoteCheckOutMessage;
	/**
	 * The match is exact and case-sensitive, so "ok" or "OK " counts as failure.
	 */
	private static final String AS_OK = "OK";
	
	// Constructors

	public FidelioGuestRemoteCheckOutProcessor() {
	}
	
	/**
	 * process reads every field it uses from this message.
	 */
	public FidelioGuestRemoteCheckOutProcessor(
			FidelioGuestRemoteCheckOutMessage fidelioGuestRemoteCheckOutMessage) {
		this.fidelioGuestRemoteCheckOutMessage = fidelioGuestRemoteCheckOutMessage;
	}

	// Methods

	public void process() throws InternalErrorException {
		// The balance arrives in hundredths, as in a bill's balance; a missing one stays null.
		Float balance = fidelioGuestRemoteCheckOutMessage.getBalance();
		if (balance != null) {
			// Float division. For example, 12345 becomes 123.45, since the Float is unboxed and
			// divided as a float.
			balance = balance / 100;
		}
		// The answer status must be non-null here, because equals is called on it. Both branches
		// send the same reservation number and balance.
		if (fidelioGuestRemoteCheckOutMessage.getAnswerStatus().equals(AS_OK)) {
			PMSCallback.getInstance().notifyRemoteCheckOut(new PMSRemoteCheckoutTO(fidelioGuestRemoteCheckOutMessage.getReservationNumber(), balance, true));
		} else {
			PMSCallback.getInstance().notifyRemoteCheckOut(new PMSRemoteCheckoutTO(fidelioGuestRemoteCheckOutMessage.getReservationNumber(), balance, false));
		}
	}

	/**
	 * No-op; no later messages are handled.
	 */
	public void receive(FidelioMessage fidelioMessage) throws InternalErrorException {
		// Do nothing
	}
}
