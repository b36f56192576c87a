/*
 * Models the DE control message, which holds only a date and time. FidelioControlMessage does the
 * parsing, the key checks and the text output, and FidelioParser.parse builds one for raw text
 * starting with DE.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.controlmessages;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions.InvalidFidelioMessageException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioDBResyncEndMessageProcessor;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageProcessor;

import java.util.Date;

/**
 * Represents DE messages of a Fidelio interface
 *
 */
public class FidelioDBResyncEndMessage extends FidelioControlMessage {

	private static final String ID = "DE";

	public static String getID() {
		return FidelioDBResyncEndMessage.ID;
	}

	public FidelioDBResyncEndMessage(String msg) throws InvalidFidelioMessageException {
		super(msg);
	}

	public FidelioDBResyncEndMessage(Date date) {
		super(date);
	}
	
	/**
	 * The superclass constructor calls this before subclass fields exist, so it returns the static
	 * constant.
	 */
	@Override
	protected String getMessageId() {
		return FidelioDBResyncEndMessage.ID;
	}

	/**
	 * FidelioMessage implementation
	 *
	 * {inheritDoc}
	 */
	@Override
	public FidelioMessageProcessor getProcessor() {
		return new FidelioDBResyncEndMessageProcessor(this);
	}
}
