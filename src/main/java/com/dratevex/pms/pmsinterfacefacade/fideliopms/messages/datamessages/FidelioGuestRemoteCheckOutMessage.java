package com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions.InvalidFidelioMessageException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fidelioparser.FidelioParser;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioGuestRemoteCheckOutProcessor;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageProcessor;
import com.dratevex.pms.util.FidelioPMSCalendar;
import com.lambdastream.util.exceptions.InternalErrorException;
import com.lambdastream.util.utils.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * represents a Fidelio XC message
 *
 *
 */
public class FidelioGuestRemoteCheckOutMessage extends FidelioDataMessage {

    /**
     * Record type identifier used for registration and lookup.
     */
    private final static String ID = "XC";

    private final static String RESERVATION_NUMBER = "G#";
    private final static String RN = "RN";
    private final static String DA = "DA";
    private final static String TI = "TI";
    private final static String BA = "BA";
    private final static String CT = "CT";
    private final static String AS = "AS";

    private String reservationNumber;
    private String roomNumber;
    private Calendar date;
    private Float balance;
    private String text;
    private String answerStatus;

    /**
     * @param reservationNumber
     *            The reservation number of the FidelioGuestRemoteCheckOutMessage.
     * @param roomNumber
     *            The room number of the FidelioGuestRemoteCheckOutMessage.
     * @param date
     *            The date when the request was issued.
     * @param balance
     *            The balance.
     */
    public FidelioGuestRemoteCheckOutMessage(String reservationNumber, String roomNumber,
                                          Date date, float balance) {
        this.reservationNumber = reservationNumber;
        this.roomNumber = roomNumber;
        // A null date makes setTime throw here.
        this.date = FidelioPMSCalendar.getInstance().getCalendar();
        this.date.setTime(date);
        // The amount is stored scaled by 100 and rounded, with no decimal separator. For example,
        // 12.345 becomes 1234.5, rounds to 1235 and is stored as 1235.0.
        this.balance = Float.valueOf(Math.round(balance * 100));  // Balance sent with 2 decimals , no comma! (included in amount)

    }

    /**
     * @param msg
     *            the message stream representing a FidelioGuestRemoteCheckOutMessage message that needs to be parsed
     *            to create the object.
     * @throws InvalidFidelioMessageException
     *             if the message stream specified does not contain the required fields for this message.
     * @throws InvalidFidelioMessageException
     *             if the message stream dont have the right field values.<br>
     *             Dont make any call to the data in this case!
     *
     */
    public FidelioGuestRemoteCheckOutMessage(String msg)
            throws InvalidFidelioMessageException {

        HashMap<String, String> values = FidelioParser.getValues(msg);

        // Reservation number, room number and answer status are mandatory on incoming messages.
        if (!values.containsKey(RESERVATION_NUMBER)) {
            throw new InvalidFidelioMessageException(msg);
        }

        if (!values.containsKey(RN)) {
            throw new InvalidFidelioMessageException(msg);
        }

        if (!values.containsKey(AS)) {
            throw new InvalidFidelioMessageException(msg);
        }

        this.reservationNumber = values.get(RESERVATION_NUMBER);
        this.roomNumber = values.get(RN);
        this.answerStatus = values.get(AS);
        this.text = values.get(CT);

        // The incoming balance is kept here as the PMS sent it, in hundredths; the processor
        // divides it by 100 before the caller sees it.
        String balanceAsString = values.get(BA);
        // A missing or empty BA gives a null balance. A non-numeric value makes the message
        // invalid.
        if (!StringUtils.emptyOrNull(balanceAsString)) {
            try {
                this.balance = Float.valueOf(balanceAsString);
            } catch (NumberFormatException nfe) {
                throw new InvalidFidelioMessageException(msg);
            }
        } else {
            this.balance = null;
        }

        String dateStringValue = values.get(DA);
        String timeStringValue = values.get(TI);

        // A malformed date or time rejects the message with an invalid-message error.
        try {
            this.date = FidelioParser.getDate(dateStringValue, timeStringValue);
        } catch (InternalErrorException e) {
            throw new InvalidFidelioMessageException(msg);
        }


    }


    /**
     * Registers this FidelioGuestRemoteCheckOutMessage within the list of Fidelio data messages.
     *
     */
    protected static void init() {
        // The registered field codes are concatenated; each code must stay two characters long.
        FidelioDataMessage.register(FidelioGuestRemoteCheckOutMessage.ID,
                FidelioGuestRemoteCheckOutMessage.RESERVATION_NUMBER + FidelioGuestRemoteCheckOutMessage.RN +
                        FidelioGuestRemoteCheckOutMessage.BA + FidelioGuestRemoteCheckOutMessage.DA +
                        FidelioGuestRemoteCheckOutMessage.TI + FidelioGuestRemoteCheckOutMessage.CT +
                        FidelioGuestRemoteCheckOutMessage.AS);
    }


    /**
     * Return a String which represents this FidelioGuestRemoteCheckOutMessage.
     *
     * @return A String which represents this FidelioGuestRemoteCheckOutMessage.
     */
    @Override
    public String getRepresentation() {
        HashMap<String, String> values = new HashMap<String, String>();
        values.put(RESERVATION_NUMBER, this.reservationNumber);
        values.put(RN, this.roomNumber);
        // BA is always written. On a parsed instance with no BA, balance is null and is passed to
        // getFloatFormat as null.
        values.put(BA, FidelioParser.getFloatFormat(this.balance));

        if (date != null) {
            values.put(DA, FidelioParser.getDateFormat(date.getTime()));
            values.put(TI, FidelioParser.getTimeFormat(date.getTime()));
        }
        return FidelioParser.getMessage(FidelioGuestRemoteCheckOutMessage.ID, values);
    }


    /**
     * Returns the FidelioMessageProcessor to process this FidelioGuestRemoteCheckOutMessage.
     *
     * @return The FidelioMessageProcessor to process this FidelioGuestRemoteCheckOutMessage.
     */
    @Override
    public FidelioMessageProcessor getProcessor() {
        return new FidelioGuestRemoteCheckOutProcessor(this);
    }


    /**
     * Returns the FidelioGuestRemoteCheckOutMessage identity.
     *
     * @return The FidelioGuestRemoteCheckOutMessage identity.
     */
    public static String getID() {
        return FidelioGuestRemoteCheckOutMessage.ID;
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
     * Return the balance.
     *
     * @return The balance.
     */
    public Float getBalance() {

        return this.balance;
    }

    /**
     * Return a String equals to the text for this object.
     *
     * @return A String equals to the text for this object.
     */
    public String getText() {

        return this.text;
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
     * Return a String equals to the Answer status code for this object.
     *
     * @return A String equals to the Answer status code for this object.
     */
    public String getAnswerStatus() {
        return this.answerStatus;
    }

    /**
     * Return the clear text of the error.
     *
     * @return The clear text of the error.
     */
    public String getClearText() {
        // Returns the same CT field as getText.
        return text;
    }
}
