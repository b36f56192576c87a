/*
 * Stands for the LA control message, a dated and timed message whose parsing and DA/TI output come
 * from FidelioControlMessage. FidelioParser.parse builds one for raw text starting with LA.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.controlmessages;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions.InvalidFidelioMessageException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioLinkAliveMessageProcessor;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageProcessor;

import java.util.Date;

/**
 * Represents LA messages of a Fidelio interface
 *
 */
public class FidelioLinkAliveMessage extends FidelioControlMessage {
	
	private static final String LA = "LA";

	public static String getID() {
		return FidelioLinkAliveMessage.LA;
	}
	
	public FidelioLinkAliveMessage(String msg) throws InvalidFidelioMessageException {
		super(msg);
	}

	public FidelioLinkAliveMessage(Date date) {
		super(date);
	}
	
	/**
	 * Goes through getID rather than the field, which gives the same constant. It is called from
	 * the superclass constructor.
	 */
	@Override
	protected String getMessageId() {
		return FidelioLinkAliveMessage.getID();
	}
	
	/**
	 * FidelioMessage implementation
	 *
	 * {inheritDoc}
	 */
	@Override
	public FidelioMessageProcessor getProcessor() {
		return new FidelioLinkAliveMessageProcessor();
	}
}
