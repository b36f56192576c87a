/*
 * Carries the DS control message. FidelioControlMessage checks that raw text has exactly the DS,
 * DA and TI keys and turns DA plus TI into a Date, and FidelioParser.parse builds one for text
 * starting with DS.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.controlmessages;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions.InvalidFidelioMessageException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioDBResyncStartMessageProcessor;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageProcessor;

import java.util.Date;

/**
 * Represents DS messages of a Fidelio interface
 *
 */
public class FidelioDBResyncStartMessage extends FidelioControlMessage {

	private static final String ID = "DS";

	public static String getID() {
		return FidelioDBResyncStartMessage.ID;
	}

	public FidelioDBResyncStartMessage(String msg) throws InvalidFidelioMessageException {
		super(msg);
	}

	public FidelioDBResyncStartMessage(Date date) {
		super(date);
	}
	
	@Override
	protected String getMessageId() {
		return FidelioDBResyncStartMessage.ID;
	}

	/**
	 * FidelioMessage implementation
	 *
	 * {inheritDoc}
	 */
	@Override
	public FidelioMessageProcessor getProcessor() {
		// Hands this message to a new processor on every call.
		return new FidelioDBResyncStartMessageProcessor(this);
	}
}
