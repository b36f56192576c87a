package com.dratevex.pms.pmsinterfacefacade.fideliopms.messages;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageProcessor;

/**
 * Common contract for every Fidelio message: it can be serialized and can produce its own
 * processor.
 */
public interface FidelioMessage {

	/**
	 * Returns a textual representation of a message
	 *
	 * @return
	 */
	public String getRepresentation();
	
	public FidelioMessageProcessor getProcessor();

}
