/*
 * Forwards a guest text message to the callback singleton, with its text, reservation number, date
 * and message id. The forward happens only when the text has content.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.processors;

import com.dratevex.pms.pmscallback.PMSCallback;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioGuestMessageTextMessage;
import com.lambdastream.util.exceptions.InternalErrorException;
import com.lambdastream.util.utils.StringUtils;

public class FidelioGuestMessageTextProcessor implements FidelioMessageProcessor {
	
	/**
	 * Set by the constructor; process reads the text and identifiers from it.
	 */
	private FidelioGuestMessageTextMessage fidelioGuestMessageText;

	// Constructors
	
	public FidelioGuestMessageTextProcessor(
			FidelioGuestMessageTextMessage fidelioGuestMessageText) {
		this.fidelioGuestMessageText = fidelioGuestMessageText;
	}

	// Methods
	
	public void process() throws InternalErrorException {
		// A null or empty text ends processing silently: nothing is notified and no error is
		// raised.
		if (!StringUtils.emptyOrNull(fidelioGuestMessageText.getMessageText())) {
			PMSCallback.getInstance().notifyMessages(fidelioGuestMessageText.getMessageText(), 
					fidelioGuestMessageText.getReservationNumber(), 
					fidelioGuestMessageText.getDate(),
					fidelioGuestMessageText.getMessageId());
		}
	}

	/**
	 * No-op; the processor acts only through process.
	 */
	public void receive(FidelioMessage fidelioMessage) {
		// Do nothing
	}

}
