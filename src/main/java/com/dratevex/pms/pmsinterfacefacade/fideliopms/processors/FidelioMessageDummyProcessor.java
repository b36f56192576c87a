/*
 * Both methods do nothing, so handing any message to this processor has no effect.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.processors;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.lambdastream.util.exceptions.InternalErrorException;

public class FidelioMessageDummyProcessor implements FidelioMessageProcessor {

	public void process() throws InternalErrorException {
		// Do nothing
	}

	public void receive(FidelioMessage fidelioMessage) {
		
	}
	
}
