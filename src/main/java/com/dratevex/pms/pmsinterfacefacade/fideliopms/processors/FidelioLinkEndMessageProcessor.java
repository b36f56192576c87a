/*
 * On a link end message, tells the shared stop-action singleton that the link has ended. Incoming
 * messages passed to receive are ignored.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.processors;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.util.FidelioStopAction;
import com.lambdastream.util.exceptions.InternalErrorException;

public class FidelioLinkEndMessageProcessor implements FidelioMessageProcessor {

	/**
	 * Any InternalErrorException from the stop action propagates to the caller.
	 */
	public void process() throws InternalErrorException {
		// End link
		FidelioStopAction.getInstance().notifyLinkEnd();
	}

	public void receive(FidelioMessage fidelioMessage) {
		// Do nothing
	}

}
