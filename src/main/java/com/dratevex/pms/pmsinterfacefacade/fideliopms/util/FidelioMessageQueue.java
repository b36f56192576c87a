/*
 * Pairs one outgoing message with an onSend hook that subclasses implement; the hook runs after
 * the message has gone out. The message is set only by the constructor.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.util;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.lambdastream.util.exceptions.InternalErrorException;

public abstract class FidelioMessageQueue {
	private FidelioMessage fidelioMessage;
	
	public FidelioMessageQueue(FidelioMessage fidelioMessage){
		this.fidelioMessage = fidelioMessage;
	}
	
	public FidelioMessage getFidelioMessage() {
		return fidelioMessage;
	}
	
	public abstract void onSend() throws InternalErrorException;

}
