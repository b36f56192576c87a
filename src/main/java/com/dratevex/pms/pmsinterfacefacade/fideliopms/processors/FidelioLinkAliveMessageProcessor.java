/*
 * Link alive messages need no action here: process and receive both do nothing.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.processors;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.lambdastream.util.exceptions.InternalErrorException;

public class FidelioLinkAliveMessageProcessor implements FidelioMessageProcessor {

	public void process() throws InternalErrorException {
		// Do nothing
	}

	public void receive(FidelioMessage fidelioMessage) {
		// Do nothing
	}

}
