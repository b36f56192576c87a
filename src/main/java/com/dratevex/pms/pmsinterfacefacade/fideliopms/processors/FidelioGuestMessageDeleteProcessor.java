/*
 * Forwards a guest message deletion to the callback singleton, keyed by reservation number and
 * message id. It never reads or writes the local store.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.processors;

import com.dratevex.pms.pmscallback.PMSCallback;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioGuestMessageDeleteMessage;
import com.lambdastream.util.exceptions.InternalErrorException;

public class FidelioGuestMessageDeleteProcessor implements FidelioMessageProcessor {

	/**
	 * Set once by the constructor and read only in process.
	 */
	private FidelioGuestMessageDeleteMessage fidelioGuestMessageDeleteMessage;

	// Constructors

	public FidelioGuestMessageDeleteProcessor(
			FidelioGuestMessageDeleteMessage fidelioGuestMessageDeleteMessage) {
		this.fidelioGuestMessageDeleteMessage = fidelioGuestMessageDeleteMessage;
	}

	// Methods

	public void process() throws InternalErrorException {
		// Both identifiers are passed exactly as they arrived, without checks.
		PMSCallback.getInstance().deleteMessage(fidelioGuestMessageDeleteMessage.getReservationNumber(), fidelioGuestMessageDeleteMessage.getMessageId());
	}

	/**
	 * No-op; this processor never subscribes for further messages.
	 */
	public void receive(FidelioMessage fidelioMessage) {
		// Do nothing
	}

}
