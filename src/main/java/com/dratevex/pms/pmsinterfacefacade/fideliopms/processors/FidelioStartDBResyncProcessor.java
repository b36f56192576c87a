/*
 * Treats the message that starts a database resync as a no-op: process and receive both return at
 * once, without reading the message or touching any shared state.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.processors;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.lambdastream.util.exceptions.InternalErrorException;

public class FidelioStartDBResyncProcessor implements FidelioMessageProcessor {

	@Override
	public void process() throws InternalErrorException {
		//Nothing to do
	}

	@Override
	public void receive(FidelioMessage fidelioMessage) throws InternalErrorException {
		//Nothing to do		
	}

}
