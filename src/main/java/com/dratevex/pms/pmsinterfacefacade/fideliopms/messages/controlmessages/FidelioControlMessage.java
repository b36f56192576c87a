package com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.controlmessages;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions.InvalidFidelioMessageException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fidelioparser.FidelioParser;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.util.Date;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents the basic control event of a PMS interface.
 *
 * Usage of this class is incomplete without subclasses, which supply the message id.
 *
 */
public abstract class FidelioControlMessage implements FidelioMessage {
	
	/**
	 * getClass() makes the log show the concrete subclass name.
	 */
	private Logger logger = LoggerFactory.getLogger(getClass());

	private static final String DA = "DA";
	private static final String TI = "TI";

	private Date date;

	/**
	 * Called from the constructor before the subclass body runs, so implementations must not
	 * depend on subclass instance fields.
	 */
	protected abstract String getMessageId();

	/**
	 * Extract control elements from the parent representation.
	 *
	 * @param msg text as received from PMS
	 * @throws InvalidFidelioMessageException malformed message
	 */
	public FidelioControlMessage(String msg) throws InvalidFidelioMessageException {
		HashMap<String, String> values = FidelioParser.getValues(msg);
		String dateAsString = null;
		String timeAsString = null;
		// Requires exactly the id, DA and TI keys; any extra field makes the message invalid.
		// Because the id becomes a key through getValues, a body like "LS|DA..|TI..|" gives three
		// entries.
		if ((values.size() == 3) &&
				(values.containsKey(getMessageId())) &&
				(values.containsKey(FidelioControlMessage.TI)) &&
				(values.containsKey(FidelioControlMessage.DA))) {
			timeAsString = values.get(FidelioControlMessage.TI);
			dateAsString = values.get(FidelioControlMessage.DA);
			
			try {
				this.date = FidelioParser.getDateTimeFormat(dateAsString, timeAsString);
			} catch (InternalErrorException e) {
				// Unparseable date or time text is reported as a malformed message. The original
				// cause is not kept.
				throw new InvalidFidelioMessageException(msg);
			}
		} else {
			
			logger.warn("Invalid message keys " + values.size());
			
			throw new InvalidFidelioMessageException(msg);
		}
	}

	/**
	 * Used when building outgoing messages. A null date makes getRepresentation fail.
	 */
	public FidelioControlMessage(Date date) {
		this.date = date;
	}

	public Date getDate() {
		return this.date;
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
		return FidelioParser.getMessage(getMessageId(), values);
	}
}
