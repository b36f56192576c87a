package com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions.InvalidFidelioMessageException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fidelioparser.FidelioParser;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioGuestBillBalanceMessageProcessor;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageProcessor;
import com.dratevex.pms.util.FidelioPMSCalendar;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Guest Bill Balance Message.
 *
 */
public class FidelioGuestBillBalanceMessage extends FidelioDataMessage {

    private static final String ID = "XB";
    private static final String RESERVATION_NUMBER = "G#";
    private static final String RN = "RN";
    private static final String BA = "BA";
    private static final String AS = "AS";
    private static final String DA = "DA";
    private static final String TI = "TI";
    
    /**
     * Mandatory
     */
    private String reservationNumber;
    
    /**
     * Mandatory if available
     */
    private String roomNumber;
    
    /**
     * Mandatory
     */
    private Calendar date;
    
    /**
     * Mandatory
     */
    private float balanceAmount;
    
    /**
     * Optional
     */
    private String answerStatus = null;
    
    /**
     * The date is copied into a fresh calendar from FidelioPMSCalendar, so the caller's Date is
     * not shared with this object.
     */
    public FidelioGuestBillBalanceMessage(String reservationNumber, String roomNumber,float balanceAmount, String answerStatus, Date date) {
        this.reservationNumber = reservationNumber;
        this.roomNumber = roomNumber;
        this.balanceAmount = balanceAmount;
        this.answerStatus = answerStatus;
        this.date = FidelioPMSCalendar.getInstance().getCalendar();
        this.date.setTime(date);
    }
    
    /**
     * Constructs the FidelioMessage from the Fidelio PMS String
     * @param msg The string from the PMS
     * @throws InvalidFidelioMessageException In case the String 
     * is not correct according to the Fidelio PMS Message Interface, the balanceAmount included
     */
    public FidelioGuestBillBalanceMessage(String msg) throws InvalidFidelioMessageException {
        HashMap<String,String> values = FidelioParser.getValues(msg);
        // Only the presence of the keys is checked here; AS, DA and TI are read without any
        // check.
        if(!values.containsKey(RESERVATION_NUMBER)) { // Mandatory parameter
            throw new InvalidFidelioMessageException(msg);
        }
        if(!values.containsKey(RN)) { // Mandatory if available
            throw new InvalidFidelioMessageException(msg);
        }
        reservationNumber = values.get(RESERVATION_NUMBER);
        roomNumber = values.get(RN);
        // An absent or non-numeric BA makes the message invalid.
        try {
            balanceAmount = Float.valueOf( values.get(BA) );
        }
        catch (NumberFormatException | NullPointerException e) {
            throw new InvalidFidelioMessageException(msg);
        }
        answerStatus = values.get(AS);
        String dateAsString = values.get(DA);
        String timeAsString = values.get(TI);
        try {
            date = FidelioParser.getDate(dateAsString, timeAsString);
        } 
        catch (InternalErrorException e) {
            throw new InvalidFidelioMessageException(msg);
        }
    }
    
    /**
     * <p>Initializes the HashMap used to generate the Fidelio <code>Link Record (LR)</code> message.</p>
     */
    protected static void init() {
    	// The field list is the plain concatenation of the two-letter codes, for example
    	// "G#RNBAASDATI".
    	register(ID,RESERVATION_NUMBER+RN+BA+AS+DA+TI);
    }
    

    public String getRepresentation() {
        HashMap<String, String> values = new HashMap<String, String>();
        values.put(RESERVATION_NUMBER, reservationNumber);
        values.put(RN, roomNumber);
        // String.valueOf of a float writes Java notation, for example 12.5f becomes "12.5".
        values.put(BA, String.valueOf(balanceAmount));
        values.put(AS, answerStatus);
        // DA and TI are written only when a date is set; the parsing constructor always sets one
        // or throws.
        if(date!=null) {
            values.put(DA, FidelioParser.getDateFormat(date.getTime()));
            values.put(TI, FidelioParser.getTimeFormat(date.getTime()));
        }
        return FidelioParser.getMessage(ID, values);
    }
    
    /**
     * Method responsible to process this FidelioGuestBillBalanceMessage
     */
    public FidelioMessageProcessor getProcessor() {
        return new FidelioGuestBillBalanceMessageProcessor(this);
    }
    
    /**
     * Gets the identifier of this message.
     *
     * @return The identifier of this message.
     */
    public static String getID() {
        return ID;
    }

	public String getReservationNumber() {
		return reservationNumber;
	}

	public String getRoomNumber() {
		return roomNumber;
	}

	public Calendar getDate() {
		return date;
	}

	public float getBalanceAmount() {
		return balanceAmount;
	}

	public String getAnswerStatus() {
		return answerStatus;
	}
}
