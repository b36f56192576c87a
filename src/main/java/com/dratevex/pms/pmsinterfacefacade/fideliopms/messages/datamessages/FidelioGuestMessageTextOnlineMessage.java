package com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions.InvalidFidelioMessageException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fidelioparser.FidelioParser;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioGuestMessageTextOnlineProcessor;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageProcessor;
import com.dratevex.pms.util.FidelioPMSCalendar;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * represents a Fidelio XL message
 *
 *
 */
public class FidelioGuestMessageTextOnlineMessage extends FidelioDataMessage {
    /**
     * Record type identifier used for registration and lookup.
     */
    private final static String ID = "XL";

    private final static String RESERVATION_NUMBER = "G#";
    private final static String RN = "RN";
    private final static String DA = "DA";
    private final static String TI = "TI";
    private final static String MI = "MI";
    private final static String MT = "MT";
    /**
     * This is the one field code here that starts with "$". It is still two characters long, which
     * the concatenated registration relies on.
     */
    private final static String EXTERNAL_MESSAGE_ID = "$J";


    private String reservationNumber;
    private String roomNumber;
    private Calendar date;
    private String messageId;
    private String messageText;
    private String externalMessageId;


    /**
     * @param reservationNumber
     *            The reservation number of the FidelioGuestMessageTextOnlineMessage.
     * @param roomNumber
     *            The room number of the FidelioGuestMessageTextOnlineMessage.
     * @param date
     *            The date when the request was issued.
     * @param messageText
     *            The message text of the FidelioGuestMessageTextOnlineMessage.
     * @param externalMessageId
     *            The external message id associated with this message.
     */
    public FidelioGuestMessageTextOnlineMessage(String reservationNumber, String roomNumber,
                                                   Date date, String messageText,
                                                String externalMessageId) {
        // messageId is not set by this constructor, so it stays null for outgoing messages, and
        // getRepresentation never writes MI.
        this.reservationNumber = reservationNumber;
        this.roomNumber = roomNumber;
        // A null date makes setTime throw here.
        this.date = FidelioPMSCalendar.getInstance().getCalendar();
        this.date.setTime(date);
        this.messageText = messageText;
        this.externalMessageId = externalMessageId;
    }


    /**
     * @param msg
     *            the message stream representing a FidelioGuestMessageTextOnlineMessage message that needs to be
     *            parsed to create this object.
     * @throws InvalidFidelioMessageException
     *             if the message stream specified does not contain the required fields for this message.
     * @throws InvalidFidelioMessageException
     *             if the message stream dont have the right field values.<br>
     *             Dont make any call to the data in this case!
     *
     */
    public FidelioGuestMessageTextOnlineMessage(String msg) throws InvalidFidelioMessageException {
        HashMap<String, String> values = FidelioParser.getValues(msg);

        // Incoming messages need all four of reservation number, room, message id and text. Any
        // one missing rejects the message.
        if (!values.containsKey(RESERVATION_NUMBER)) {
            throw new InvalidFidelioMessageException(msg);
        }

        if (!values.containsKey(RN)) {
            throw new InvalidFidelioMessageException(msg);
        }

        if (!values.containsKey(MI)) {
            throw new InvalidFidelioMessageException(msg);
        }

        if (!values.containsKey(MT)) {
            throw new InvalidFidelioMessageException(msg);
        }

        // The external id ($J) is not read when parsing, so it stays null on parsed instances.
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
     * Registers this FidelioGuestMessageTextOnlineMessage within the list of Fidelio data messages.
     *
     */
    protected static void init() {
        // The registered codes are concatenated, including "$J"; each one must stay two characters
        // long.
        FidelioDataMessage.register(FidelioGuestMessageTextOnlineMessage.ID,
                FidelioGuestMessageTextOnlineMessage.RESERVATION_NUMBER + FidelioGuestMessageTextOnlineMessage.RN +
                        FidelioGuestMessageTextOnlineMessage.DA + FidelioGuestMessageTextOnlineMessage.TI +
                        FidelioGuestMessageTextOnlineMessage.MI + FidelioGuestMessageTextOnlineMessage.MT +
                        FidelioGuestMessageTextOnlineMessage.EXTERNAL_MESSAGE_ID);
    }


    /**
     * Return a String which represents this FidelioGuestMessageTextOnlineMessage.
     *
     * @return A String which represents this FidelioGuestMessageTextOnlineMessage.
     *
     */
    @Override
    public String getRepresentation() {
        // The outgoing message carries MT and $J but never MI. A null external id is still put
        // into the map.
        HashMap<String, String> values = new HashMap<String, String>();
        values.put(RESERVATION_NUMBER, this.reservationNumber);
        values.put(RN, this.roomNumber);
        values.put(MT, this.messageText);
        values.put(EXTERNAL_MESSAGE_ID, this.externalMessageId);


        // DA and TI are emitted together, and only when a date is present.
        if (date != null) {
            values.put(DA, FidelioParser.getDateFormat(date.getTime()));
            values.put(TI, FidelioParser.getTimeFormat(date.getTime()));
        }
        return FidelioParser.getMessage(FidelioGuestMessageTextOnlineMessage.ID, values);
    }


    /**
     * Returns the FidelioMessageProcessor to process this FidelioGuestMessageTextOnlineMessage.
     *
     * @return The FidelioMessageProcessor to process this FidelioGuestMessageTextOnlineMessage.
     */
    @Override
    public FidelioMessageProcessor getProcessor() {
        return new FidelioGuestMessageTextOnlineProcessor(this);
    }


    /**
     * Returns the FidelioGuestMessageTextOnlineMessage identity.
     *
     * @return The FidelioGuestMessageTextOnlineMessage identity.
     */
    public static String getID() {
        return FidelioGuestMessageTextOnlineMessage.ID;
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

    /**
     * Return a String equals to the external message id for this object.
     *
     * @return A String equals to the external message id for this object.
     */
    public String getExternalMessageId() {
        return externalMessageId;
    }
}
