/*
 * process() runs a processor's own action. receive(...) is given incoming messages, and among the
 * processors shown only the start-up one, once subscribed to the controller, acts on them.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.processors;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.lambdastream.util.exceptions.InternalErrorException;

public interface FidelioMessageProcessor {

	public abstract void process() throws InternalErrorException;
	
	public abstract void receive(FidelioMessage fidelioMessage) throws InternalErrorException;
	
}
