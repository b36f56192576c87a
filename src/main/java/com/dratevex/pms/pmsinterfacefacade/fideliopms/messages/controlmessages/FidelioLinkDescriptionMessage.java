/*
 * Holds the LD control message, which adds an interface family and a vendor version to the date
 * and time. The parsing constructor splits raw text with FidelioParser.getValues, checks the keys
 * and joins DA and TI into one Date. getRepresentation writes the same four value keys after the
 * LD id through FidelioParser.getMessage, so its output has the shape the parsing constructor
 * accepts.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.controlmessages;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions.InvalidFidelioMessageException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fidelioparser.FidelioParser;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageDummyProcessor;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageProcessor;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.util.Date;
import java.util.HashMap;

/**
 * Represents LD messages of a Fidelio interface
 * 
 * Implements directly the FidelioMessage interface due to different
 * control fields from the ones of the FidelioControlMessage class (DA & TI)
 */
public class FidelioLinkDescriptionMessage implements FidelioMessage {

	private static final String ID = "LD";
	private static final String TI = "TI";
	private static final String DA = "DA";
	private static final String IF = "IF";
	private static final String VER = "V#";

	private Date date;
	private String interfaceFamily;
	private String vendorVersion;

	public FidelioLinkDescriptionMessage(String msg) throws InvalidFidelioMessageException {
		HashMap<String, String> values = FidelioParser.getValues(msg);

		String dateAsString = null;
		String timeAsString = null;

		// getValues counts the LD id as a key, since its token is just the two letters, so exactly
		// five distinct keys are needed. Tokens shorter than two characters are dropped, and a
		// repeated key keeps only its last value, so a duplicate of one of these keys does not
		// change the count.
		if ((values.size() == 5)
				&& (values.containsKey(FidelioLinkDescriptionMessage.ID))
				&& (values.containsKey(FidelioLinkDescriptionMessage.TI))
				&& (values.containsKey(FidelioLinkDescriptionMessage.DA))
				&& (values.containsKey(FidelioLinkDescriptionMessage.IF))
				&& (values.containsKey(FidelioLinkDescriptionMessage.VER))) {

			timeAsString = values.get(FidelioLinkDescriptionMessage.TI);
			dateAsString = values.get(FidelioLinkDescriptionMessage.DA);
			interfaceFamily = values.get(FidelioLinkDescriptionMessage.IF);
			vendorVersion = values.get(FidelioLinkDescriptionMessage.VER);

			try {
				// A date or time that SimpleDateFormat cannot parse surfaces as
				// InvalidFidelioMessageException carrying the raw text.
				date = FidelioParser.getDateTimeFormat(dateAsString, timeAsString);
			} catch (InternalErrorException e) {
				throw new InvalidFidelioMessageException(msg);
			}
		} else {
			throw new InvalidFidelioMessageException(msg);
		}
	}

	public FidelioLinkDescriptionMessage(Date date, String interfaceFamily, String vendorVersion) {
		this.date = date;
		this.interfaceFamily = interfaceFamily;
		this.vendorVersion = vendorVersion;
	}

	public Date getDate() {
		return date;
	}

	public String getInterfaceFamily() {
		return interfaceFamily;
	}

	public String getVendorVersion() {
		return vendorVersion;
	}

	/**
	 * Method implementation of FidelioMessage
	 *
	 * {inheritDoc}
	 */
	@Override
	public String getRepresentation() {
		HashMap<String, String> values = new HashMap<String, String>();
		values.put(DA, FidelioParser.getDateFormat(this.date));
		values.put(TI, FidelioParser.getTimeFormat(this.date));
		// getMessage joins with string concatenation, so a null family or version is written as
		// the text null.
		values.put(IF, this.interfaceFamily);
		values.put(VER, this.vendorVersion);
		return FidelioParser.getMessage(FidelioLinkDescriptionMessage.ID, values);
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
