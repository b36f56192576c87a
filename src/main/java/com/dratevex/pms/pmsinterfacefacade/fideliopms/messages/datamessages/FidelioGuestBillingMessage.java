package com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions.InvalidFidelioMessageException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fidelioparser.FidelioParser;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageProcessor;
import com.dratevex.pms.util.FidelioPMSCalendar;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Guest Billing Information Request Message.
 * <p>It is used by the Interface to request the next billing message from the PMS.</p>
 * 
 */
public class FidelioGuestBillingMessage extends FidelioDataMessage {

    private static final String ID = "XR";
    private static final String RESERVATION_NUMBER = "G#";
    private static final String RN = "RN";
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
     * The date is copied into a fresh PMS calendar; a null date throws at setTime.
     */
    public FidelioGuestBillingMessage(String reservationNumber, String roomNumber, Date date) {
        this.reservationNumber = reservationNumber;
        this.roomNumber = roomNumber;
        this.date = FidelioPMSCalendar.getInstance().getCalendar();
        this.date.setTime(date);
    }
    
    /**
     * Constructs the FidelioMessage from the Fidelio PMS String
     * @param msg The string from the PMS
     * @throws InvalidFidelioMessageException In case the String 
     * is not correct according to the Fidelio PMS Message Interface
     */
    public FidelioGuestBillingMessage(String msg) throws InvalidFidelioMessageException {
        HashMap<String,String> values = FidelioParser.getValues(msg);
        if(!values.containsKey(RESERVATION_NUMBER)) { // Mandatory parameter
            throw new InvalidFidelioMessageException(msg);
        }
        // RN must be present as a key even though its value may be empty.
        if(!values.containsKey(RN)) { // Mandatory if available
            throw new InvalidFidelioMessageException(msg);
        }
        reservationNumber = values.get(RESERVATION_NUMBER);
        roomNumber = values.get(RN);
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
    	// Registered field list: "G#RNDATI".
    	register(ID,RESERVATION_NUMBER+RN+DA+TI);
    }

    public String getRepresentation() {
        HashMap<String, String> values = new HashMap<String, String>();
        values.put(RESERVATION_NUMBER, reservationNumber);
        values.put(RN, roomNumber);
        if(date!=null) {
            values.put(DA, FidelioParser.getDateFormat(date.getTime()));
            values.put(TI, FidelioParser.getTimeFormat(date.getTime()));
        }
        return FidelioParser.getMessage(ID, values);
    }
    
    /**
     * This message has no processor.
     * @return Always null.
     */
    public FidelioMessageProcessor getProcessor() {
        // Callers must check for null before processing this message.
        return null;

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
	
	

}
