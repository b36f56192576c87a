package com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.controlmessages;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions.InvalidFidelioMessageException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fidelioparser.FidelioParser;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageDummyProcessor;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageProcessor;

import java.util.HashMap;

/**
 * Represents LR messages of a Fidelio interface
 *
 * Implements directly the FidelioMessage interface due to different
 * control fields from the ones of the FidelioControlMessage class (DA & TI)
 */
public class FidelioLinkRecordMessage implements FidelioMessage {
    
	private static final String ID = "LR";

	private static final String FL = "FL";
	private static final String RI = "RI";

	private String recordIndicator;
	private String fieldList;

	/**
	 * Expects the message as received, beginning with its LR id.
	 */
	public FidelioLinkRecordMessage(String msg) throws InvalidFidelioMessageException {
		HashMap<String, String> values = FidelioParser.getValues(msg);

		// Exactly the id, FL and RI keys are required, since getValues counts the "LR" id as a
		// key. FL and RI may each be empty.
		if ((values.size() == 3)
				&& (values.containsKey(FidelioLinkRecordMessage.ID))
				&& (values.containsKey(FidelioLinkRecordMessage.RI))
				&& (values.containsKey(FidelioLinkRecordMessage.FL))) {

			this.recordIndicator = values.get(FidelioLinkRecordMessage.RI);
			this.fieldList = values.get(FidelioLinkRecordMessage.FL);
		} else {
			throw new InvalidFidelioMessageException(msg);
		}
	}

	/**
	 * Null arguments are serialized as the text "null".
	 */
	public FidelioLinkRecordMessage(String recordIndicator, String fieldList) {
		this.recordIndicator = recordIndicator;
		this.fieldList = fieldList;
	}

	public String getRecordIndicator() {
		return this.recordIndicator;
	}

	public String getFieldList() {
		return this.fieldList;
	}

	/**
	 * Method implementation of FidelioMessage
	 *
	 * {inheritDoc}
	 */
	@Override
	public String getRepresentation() {
		HashMap<String, String> values = new HashMap<String, String>();
		values.put(RI, recordIndicator);
		values.put(FL, fieldList);
		// Output is "LR|" followed by RI and FL in HashMap iteration order, which the parsing
		// constructor reads back.
		return FidelioParser.getMessage(FidelioLinkRecordMessage.ID, values);
	}

	/**
	 * FidelioMessage implementation
	 *
	 * {inheritDoc}
	 */
	@Override
	public FidelioMessageProcessor getProcessor() {
		return new FidelioMessageDummyProcessor();
	}
}
