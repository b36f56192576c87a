package com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.fidelioparser.FidelioParser;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageProcessor;
import com.dratevex.pms.util.FidelioPMSCalendar;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * represents a Fidelio XM message
 *
 *
 */
public class FidelioGuestMessageRequestMessage extends FidelioDataMessage {
    /**
     * Identifier of the outgoing request record; this class only builds messages, it never parses
     * them.
     */
    private final static String ID = "XM";

    private final static String RESERVATION_NUMBER = "G#";
    private final static String RN = "RN";
    private final static String DA = "DA";
    private final static String TI = "TI";
    private final static String MI = "MI";
    private final static String RT = "RT";


    private String reservationNumber;
    private String roomNumber;
    private Calendar date;
    private String messageId;
    private String requestType;


    /**
     * @param reservationNumber
     *            The reservation number of the FidelioGuestMessageRequestMessage.
     * @param roomNumber
     *            The room number of the FidelioGuestMessageRequestMessage.
     * @param date
     *            The date when the request was issued.
     * @param messageId
     *            The message Id of the FidelioGuestMessageRequestMessage.
     * @param requestType
     *            The request type of the FidelioGuestMessageRequestMessage.
     */
    public FidelioGuestMessageRequestMessage(String reservationNumber, String roomNumber,
                                                   Date date,String messageId, String requestType) {
        this.reservationNumber = reservationNumber;
        this.roomNumber = roomNumber;
        // A null date makes setTime throw here, so callers must always supply a date.
        this.date = FidelioPMSCalendar.getInstance().getCalendar();
        this.date.setTime(date);
        this.messageId = messageId;
        this.requestType = requestType;

    }


    /**
     * Registers this FidelioGuestMessageRequestMessage within the list of Fidelio data messages.
     *
     */
    protected static void init() {
        // The registered field codes are concatenated; each code must stay two characters long.
        FidelioDataMessage.register(FidelioGuestMessageRequestMessage.ID,
                FidelioGuestMessageRequestMessage.RESERVATION_NUMBER + FidelioGuestMessageRequestMessage.RN +
                        FidelioGuestMessageRequestMessage.DA + FidelioGuestMessageRequestMessage.TI +
                        FidelioGuestMessageRequestMessage.MI + FidelioGuestMessageRequestMessage.RT);
    }


    /**
     * Return a String which represents this FidelioGuestMessageRequestMessage.
     *
     * @return A String which represents this FidelioGuestMessageRequestMessage.
     */
    @Override
    public String getRepresentation() {
        HashMap<String, String> values = new HashMap<String, String>();
        values.put(RESERVATION_NUMBER, this.reservationNumber);
        values.put(RN, this.roomNumber);
        // the message id is only sent when one is set
        if  (messageId != null ) {
            values.put(MI, this.messageId);
        }
        // The request type is always put into the map, even when it is null, unlike the message id
        // above.
        values.put(RT, this.requestType);

        if (date != null) {
            values.put(DA, FidelioParser.getDateFormat(date.getTime()));
            values.put(TI, FidelioParser.getTimeFormat(date.getTime()));
        }
        return FidelioParser.getMessage(FidelioGuestMessageRequestMessage.ID, values);
    }


    /**
     * Returns the FidelioMessageProcessor to process this FidelioGuestMessageRequestMessage.
     *
     * @return Always <b>null</b>; this message has no processor.
     */
    @Override
    public FidelioMessageProcessor getProcessor() {
        // Callers must handle a null processor for this type.
        return null;
    }


    /**
     * Returns the FidelioGuestMessageRequestMessage identity.
     *
     * @return The FidelioGuestMessageRequestMessage identity.
     */
    public static String getID() {
        return FidelioGuestMessageRequestMessage.ID;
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
     * Return a String equals to the request type for this object.
     *
     * @return A String equals to the request type for this object.
     */
    public String getRequestType() {

        return this.requestType;
    }

}
