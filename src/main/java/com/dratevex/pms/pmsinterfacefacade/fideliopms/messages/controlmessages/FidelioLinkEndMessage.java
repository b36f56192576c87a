/*
 * Wraps the LE control message, reusing FidelioControlMessage for the check that exactly the LE,
 * DA and TI keys are present and for the DA/TI text output. FidelioParser.parse builds one for raw
 * text starting with LE.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.controlmessages;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions.InvalidFidelioMessageException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioLinkEndMessageProcessor;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageProcessor;

import java.util.Date;

/**
 * Represents LE messages of a Fidelio interface
 *
 */
public class FidelioLinkEndMessage extends FidelioControlMessage {

	private static final String LE = "LE";

	public static String getID() {
		return FidelioLinkEndMessage.LE;
	}

	public FidelioLinkEndMessage(String msg) throws InvalidFidelioMessageException {
		super(msg);
	}

	public FidelioLinkEndMessage(Date date) {
		super(date);
	}
	
	@Override
	protected String getMessageId() {
		return FidelioLinkEndMessage.getID();
	}
	
	/**
	 * FidelioMessage implementation
	 *
	 * {inheritDoc}
	 */
	@Override
	public FidelioMessageProcessor getProcessor() {
		// Unlike the resync messages, the processor is built without a reference to this message.
		return new FidelioLinkEndMessageProcessor();
	}
}
