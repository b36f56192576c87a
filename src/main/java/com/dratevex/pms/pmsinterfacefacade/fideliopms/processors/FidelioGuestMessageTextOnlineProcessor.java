/*
 * Forwards an online guest text message to the callback singleton. It passes the text, reservation
 * number, date and message id. Unlike the plain text processor, it sends the text without checking
 * whether it is empty.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.processors;

import com.dratevex.pms.pmscallback.PMSCallback;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioGuestMessageTextOnlineMessage;
import com.lambdastream.util.exceptions.InternalErrorException;

public class FidelioGuestMessageTextOnlineProcessor implements
		FidelioMessageProcessor {

	/**
	 * The message whose fields process forwards, fixed at construction.
	 */
	private FidelioGuestMessageTextOnlineMessage fidelioGuestMessageTextOnline;

	// Constructors

	public FidelioGuestMessageTextOnlineProcessor(
			FidelioGuestMessageTextOnlineMessage fidelioGuestMessageTextOnline) {
		this.fidelioGuestMessageTextOnline = fidelioGuestMessageTextOnline;
	}

	// Methods

	public void process() throws InternalErrorException {
		// The argument order is text, reservation, date, id. It matches notifyMessages in the
		// plain text processor.
		PMSCallback.getInstance().notifyMessageOnline(fidelioGuestMessageTextOnline.getMessageText(), 
				fidelioGuestMessageTextOnline.getReservationNumber(),
				fidelioGuestMessageTextOnline.getDate(),
				fidelioGuestMessageTextOnline.getMessageId());
	}

	/**
	 * No-op; nothing arrives here for this processor.
	 */
	public void receive(FidelioMessage fidelioMessage) {
		// Do nothing
	}

}
