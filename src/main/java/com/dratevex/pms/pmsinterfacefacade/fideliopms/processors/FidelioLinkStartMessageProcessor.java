package com.dratevex.pms.pmsinterfacefacade.fideliopms.processors;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.lambdastream.util.exceptions.InternalErrorException;

/**
 * A link start from the PMS reruns the whole on-start handshake.
 */
public class FidelioLinkStartMessageProcessor implements FidelioMessageProcessor {

	public void process() throws InternalErrorException {
		/* If the link has to be restarted, it executes the onStart sequence again */
		FidelioOnStartProcessor fidelioOnStartProcessor = new FidelioOnStartProcessor();
		// This blocks the calling thread for the whole handshake, at least two delays plus one per
		// link record.
		fidelioOnStartProcessor.process();
	}
	
	public void receive(FidelioMessage fidelioMessage)
			throws InternalErrorException {
	}

}
