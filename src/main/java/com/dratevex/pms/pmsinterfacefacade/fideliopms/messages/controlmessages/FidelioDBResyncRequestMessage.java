/*
 * Represents the DR control message, a date and time with no other fields, using the parsing,
 * validation and DA/TI output of FidelioControlMessage. Its processor is the dummy one instead of
 * a DR-specific class.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.controlmessages;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions.InvalidFidelioMessageException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageDummyProcessor;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageProcessor;

import java.util.Date;

/**
 * Represents DR messages of a Fidelio interface
 *
 */
public class FidelioDBResyncRequestMessage extends FidelioControlMessage {
	
	private static final String ID = "DR";

	public static String getID() {
		return FidelioDBResyncRequestMessage.ID;
	}

	public FidelioDBResyncRequestMessage(String msg) throws InvalidFidelioMessageException {
		super(msg);
	}

	public FidelioDBResyncRequestMessage(Date date) {
		super(date);
	}
	
	/**
	 * Runs inside the superclass constructor, so only the static ID may be used here.
	 */
	@Override
	protected String getMessageId() {
		return FidelioDBResyncRequestMessage.ID;
	}

	/**
	 * FidelioMessage implementation
	 *
	 * {inheritDoc}
	 */
	@Override
	public FidelioMessageProcessor getProcessor() {
		// Ignore, for the moment
		return new FidelioMessageDummyProcessor();
	}
}
