package com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions.InvalidFidelioMessageException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fidelioparser.FidelioParser;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioGuestMessageDeleteProcessor;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageProcessor;
import com.dratevex.pms.util.FidelioPMSCalendar;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * represents a Fidelio XD message
 *
 *
 */
public class FidelioGuestMessageDeleteMessage extends FidelioDataMessage {
    /**
     * Record type identifier; the same key is used both for parsing and for building the outgoing
     * message.
     */
    private final static String ID = "XD";

    private final static String RESERVATION_NUMBER = "G#";
    private final static String RN = "RN";
    private final static String MI = "MI";
    private final static String DA = "DA";
    private final static String TI = "TI";


    private String reservationNumber;
    private String roomNumber;
    private String messageId;
    private Calendar date;


    /**
     * @param reservationNumber
     *            The reservation number of the FidelioGuestMessageDeleteMessage.
     * @param roomNumber
     *            The room number of the FidelioGuestMessageDeleteMessage.
     * @param messageId
     *            The message Id of the FidelioGuestMessageDeleteMessage.
     * @param date
     *            The date when the request was issued.
     */
    public FidelioGuestMessageDeleteMessage(String reservationNumber, String roomNumber,
                                                   String messageId, Date date) {
        // The values are stored as given, with no null checks.
        this.reservationNumber = reservationNumber;
        this.roomNumber = roomNumber;
        this.messageId = messageId;
        // setTime on the interface calendar throws if date is null. getRepresentation only handles
        // a null date on the parsed path.
        this.date = FidelioPMSCalendar.getInstance().getCalendar();
        this.date.setTime(date);

    }


	/**
	 * @param msg
	 *            the message stream representing a GuestMessageDelete message that needs to be parsed to create the
	 *            FidelioGuestMessageDeleteMessage object.
	 * @throws InvalidFidelioMessageException
	 *             if the message stream specified does not contain the required fields for this message.
	 * @throws InvalidFidelioMessageException
	 *             if the message stream dont have the right field values.<br>
	 *             Dont make any call to the data in this case!
	 *
	 */
	public FidelioGuestMessageDeleteMessage(String msg) throws InvalidFidelioMessageException {

		HashMap<String, String> values = FidelioParser.getValues(msg);

		// Reservation number, room number and message id are all mandatory. Missing any one of
		// them rejects the whole message.
		if (!values.containsKey(RESERVATION_NUMBER)) {
			throw new InvalidFidelioMessageException(msg);
		}
		if (!values.containsKey(RN)) {
			throw new InvalidFidelioMessageException(msg);
		}
		if (!values.containsKey(MI)) {
			throw new InvalidFidelioMessageException(msg);
		}

		this.reservationNumber = values.get(RESERVATION_NUMBER);
		this.roomNumber = values.get(RN);
		this.messageId = values.get(MI);

		// This field is optional

		String dateStringValue = values.get(DA);
		String timeStringValue = values.get(TI);

		try {
			this.date = FidelioParser.getDate(dateStringValue, timeStringValue);
		} catch (InternalErrorException e) {
			throw new InvalidFidelioMessageException(msg);
		}

	}

    /**
     * Registers this FidelioGuestMessageDeleteMessage within the list of Fidelio data messages.
     *
     */
    protected static void init() {
        // The registered field codes are concatenated in order and each must stay two characters
        // long.
        FidelioDataMessage.register(FidelioGuestMessageDeleteMessage.ID,
                FidelioGuestMessageDeleteMessage.RESERVATION_NUMBER + FidelioGuestMessageDeleteMessage.RN +
                        FidelioGuestMessageDeleteMessage.MI + FidelioGuestMessageDeleteMessage.DA +
                        FidelioGuestMessageDeleteMessage.TI);
    }

    /**
     * Return a String which represents this FidelioGuestMessageDeleteMessage.
     *
     * @return A String which represents this FidelioGuestMessageDeleteMessage.
     */
    @Override
    public String getRepresentation() {
        // Rebuilds the outgoing message from the fields. A null field value is still put into the
        // map and left to getMessage.
        HashMap<String, String> values = new HashMap<String, String>();
        values.put(RESERVATION_NUMBER, this.reservationNumber);
        values.put(RN, this.roomNumber);
        values.put(MI, this.messageId);

        // DA and TI are written only when a date is present, so both are emitted together or not
        // at all.
        if (date != null) {
            values.put(DA, FidelioParser.getDateFormat(date.getTime()));
            values.put(TI, FidelioParser.getTimeFormat(date.getTime()));
        }

        return FidelioParser.getMessage(FidelioGuestMessageDeleteMessage.ID, values);
    }


    /**
     * Returns the FidelioMessageProcessor to process this FidelioGuestMessageDeleteMessage.
     *
     * @return The FidelioMessageProcessor to process this FidelioGuestMessageDeleteMessage.
     */
    @Override
    public FidelioMessageProcessor getProcessor() {
        return new FidelioGuestMessageDeleteProcessor(this);
    }


    /**
     * Returns the FidelioGuestMessageDeleteMessage identity.
     *
     * @return The FidelioGuestMessageDeleteMessage identity.
     */
    public static String getID() {
        return FidelioGuestMessageDeleteMessage.ID;
    }

    /**
     * Return a String equals to the reservation number for this object.
     *
     * @return A String equals to the reservation number for this object.
     */
    public String getReservationNumber() {
        return this.reservationNumber;
    }

    /**
     * Return a String equals to the room number for this object.
     *
     * @return A String equals to the room number for this object.
     */
    public String getRoomNumber() {
        return this.roomNumber;
    }

    /**
     * Return a String equals to the message id for this object.
     *
     * @return A String equals to the message id for this object.
     */
    public String getMessageId() {

        return this.messageId;
    }

    /**
     * Return a Calendar corresponding to the date for this object.
     *
     * @return A Calendar corresponding to the date for this object.
     */
    public Calendar getDate() {
        return this.date;
    }

}
