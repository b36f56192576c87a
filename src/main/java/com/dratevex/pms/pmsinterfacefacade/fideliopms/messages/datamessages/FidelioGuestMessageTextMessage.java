package com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions.InvalidFidelioMessageException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fidelioparser.FidelioParser;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioGuestMessageTextProcessor;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageProcessor;
import com.dratevex.pms.util.FidelioPMSCalendar;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * represents a Fidelio XT message
 *
 *
 */
public class FidelioGuestMessageTextMessage extends FidelioDataMessage {
    /**
     * Record type identifier used for registration and lookup.
     */
    private final static String ID = "XT";

    private final static String RESERVATION_NUMBER = "G#";
    private final static String RN = "RN";
    private final static String DA = "DA";
    private final static String TI = "TI";
    private final static String MI = "MI";
    private final static String MT = "MT";


    private String reservationNumber;
    private String roomNumber;
    private Calendar date;
    private String messageId;
    private String messageText;


    /**
     * @param reservationNumber
     *            The reservation number of the FidelioGuestMessageTextMessage.
     * @param roomNumber
     *            The room number of the FidelioGuestMessageTextMessage.
     * @param date
     *            The date when the request was issued.
     * @param messageId
     *            The message Id of the FidelioGuestMessageTextMessage.
     * @param messageText
     *            The message text of the FidelioGuestMessageTextMessage.
     */
    public FidelioGuestMessageTextMessage(String reservationNumber, String roomNumber,
                                                   Date date,String messageId, String messageText) {
        this.reservationNumber = reservationNumber;
        this.roomNumber = roomNumber;
        // A null date makes setTime throw, so this constructor needs a date.
        this.date = FidelioPMSCalendar.getInstance().getCalendar();
        this.date.setTime(date);
        this.messageId = messageId;
        this.messageText = messageText;
    }


    /**
     * @param msg
     *            the message stream representing a FidelioGuestMessageTextMessage message that needs to be
     *            parsed to create the FidelioGuestMessageTextMessage object.
     * @throws InvalidFidelioMessageException
     *             if the message stream specified does not contain the required fields for this message.
     * @throws InvalidFidelioMessageException
     *             if the message stream dont have the right field values.<br>
     *             Dont make any call to the data in this case!
     *
     */
    public FidelioGuestMessageTextMessage(String msg) throws InvalidFidelioMessageException {

        HashMap<String, String> values = FidelioParser.getValues(msg);

        // Only the reservation number and room number are mandatory. The message id and text may
        // be null.
        if (!values.containsKey(RESERVATION_NUMBER)) {
            throw new InvalidFidelioMessageException(msg);
        }

        if (!values.containsKey(RN)) {
            throw new InvalidFidelioMessageException(msg);
        }

        this.reservationNumber = values.get(RESERVATION_NUMBER);
        this.roomNumber = values.get(RN);
        this.messageId = values.get(MI);
        this.messageText = values.get(MT);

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
     * Registers this FidelioGuestMessageTextMessage within the list of Fidelio data messages.
     *
     */
    protected static void init() {
        // The registered field codes are concatenated; each code must stay two characters long.
        FidelioDataMessage.register(FidelioGuestMessageTextMessage.ID,
                FidelioGuestMessageTextMessage.RESERVATION_NUMBER + FidelioGuestMessageTextMessage.RN +
                        FidelioGuestMessageTextMessage.DA + FidelioGuestMessageTextMessage.TI +
                        FidelioGuestMessageTextMessage.MI + FidelioGuestMessageTextMessage.MT);
    }


    /**
     * Return a String which represents this FidelioGuestMessageTextMessage.
     *
     * @return A String which represents this FidelioGuestMessageTextMessage.
     *
     */
    @Override
    public String getRepresentation() {
        // The empty string means nothing is sent back for this record type. Only the processor
        // acts on it.
        return ""; //nothing should be sent to pms
    }


    /**
     * Returns the FidelioMessageProcessor to process this FidelioGuestMessageTextMessage.
     *
     * @return The FidelioMessageProcessor to process this FidelioGuestMessageTextMessage.
     */
    @Override
    public FidelioMessageProcessor getProcessor() {
        return new FidelioGuestMessageTextProcessor(this);
    }


    /**
     * Returns the FidelioGuestMessageTextMessage identity.
     *
     * @return The FidelioGuestMessageTextMessage identity.
     */
    public static String getID() {
        return FidelioGuestMessageTextMessage.ID;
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
     * Return a Calendar corresponding to the date for this object.
     *
     * @return A Calendar corresponding to the date for this object.
     */
    public Calendar getDate() {
        return this.date;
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
     * Return a String equals to the message text for this object.
     *
     * @return A String equals to the message text for this object.
     */
    public String getMessageText() {

        return this.messageText;
    }

}
