/*
 * Describes the LS control message, a message carrying only a date and time. Parsing, key
 * validation and text output are inherited from FidelioControlMessage, and FidelioParser.parse
 * builds one for raw text starting with LS.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.controlmessages;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions.InvalidFidelioMessageException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioLinkStartMessageProcessor;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageProcessor;

import java.util.Date;

/**
 * Represents LS messages of a Fidelio interface
 *
 */
public class FidelioLinkStartMessage extends FidelioControlMessage {

	private static final String LS = "LS";
	
	public static String getID() {
		return FidelioLinkStartMessage.LS;
	}
	
	public FidelioLinkStartMessage(String msg) throws InvalidFidelioMessageException {
		super(msg);
	}

	public FidelioLinkStartMessage(Date date) {
		super(date);
	}
	
	/**
	 * The superclass string constructor calls this while validating keys, so it must not depend on
	 * instance fields.
	 */
	@Override
	protected String getMessageId() {
		return FidelioLinkStartMessage.getID();
	}
	
	/**
	 * FidelioMessage implementation
	 *
	 * {inheritDoc}
	 */
	@Override
	public FidelioMessageProcessor getProcessor() {
		return new FidelioLinkStartMessageProcessor();
	}
}
