/*
 * Models the XI guest bill item message in both directions: one constructor takes field values,
 * the other parses a raw PMS string through FidelioParser.getValues into a code-to-value map and
 * checks it. init adds the XI code and its concatenated field codes to the registry shared in
 * FidelioDataMessage, which getLinkRecordMessages reads to build the Link Record; it has an XI
 * entry only after initRegisterMessages has run. getRepresentation rebuilds the wire string from
 * the fields on every call, and the inherited equals and hashCode compare that string.
 * getProcessor hands the message to its processor.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions.InvalidFidelioBooleanException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions.InvalidFidelioMessageException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fidelioparser.FidelioParser;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioGuestBillItemMessageProcessor;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageProcessor;
import com.dratevex.pms.util.FidelioPMSCalendar;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Guest Bill Item Message
 * 
 */
public class FidelioGuestBillItemMessage extends FidelioDataMessage {
	
	/**
	 * Two-letter field codes serve as map keys both when parsing and when rebuilding the string,
	 * so each parsed key must match the one written back.
	 */
	private static final String ID = "XI";
	private static final String RESERVATION_NUMBER = "G#";
	private static final String RN = "RN";
	private static final String BD = "BD";
	private static final String BI = "BI";
	private static final String DC = "DC";
	private static final String FOLIO_NUMBER = "F#";
	private static final String FD = "FD";
	private static final String DA = "DA";
	private static final String TI = "TI";
	
	/**
	 * Mandatory
	 */
	private String reservationNumber;
	
	/**
	 * Mandatory
	 */
	private String roomNumber;
	
	/**
	 * Mandatory
	 */
	private Calendar date;
	
	/**
	 * Optional
	 */
	private String itemDescription;
	
	/**
	 * Optional
	 */
	private Float itemAmount;
	
	/**
	 * Optional
	 */
	private String departmentCode;
	
	/**
	 * Optional
	 */
	private String folioNumber;
	
	/**
	 * Optional
	 */
	private boolean itemDisplay;
	
	public FidelioGuestBillItemMessage(String reservationNumber, String roomNumber, String itemDescription, Float itemAmount, String departmentCode, String folioNumber, boolean itemDisplay, Date date) {
		this.reservationNumber = reservationNumber;
		this.roomNumber = roomNumber;
		this.itemDescription = itemDescription;
		this.itemAmount = itemAmount;
		this.departmentCode = departmentCode;
		this.folioNumber = folioNumber;
		this.itemDisplay = itemDisplay;
		// The calendar comes from FidelioPMSCalendar and then takes the instant of the given date,
		// so the caller's Date object is not kept.
		this.date = FidelioPMSCalendar.getInstance().getCalendar();
		this.date.setTime(date);
	}
	
	/**
     * Constructs the FidelioMessage from the Fidelio PMS String
     * @param msg The string from the PMS
     * @throws InvalidFidelioMessageException In case the String 
     * is not correct according to the Fidelio PMS Message Interface
     */
	public FidelioGuestBillItemMessage(String msg) throws InvalidFidelioMessageException {
		HashMap<String, String> values = FidelioParser.getValues(msg);
		// Only the presence of G# and RN is checked; an empty value still passes.
		if(!values.containsKey(RESERVATION_NUMBER)) { // Mandatory parameter
            throw new InvalidFidelioMessageException(msg);
        }
        if(!values.containsKey(RN)) { // Mandatory parameter
            throw new InvalidFidelioMessageException(msg);
        }
        try{
        	reservationNumber =values.get(RESERVATION_NUMBER);
            roomNumber = values.get(RN);
            itemDescription = values.get(BD);
            // An absent BI leaves itemAmount null, which getRepresentation then omits; a BI such
            // as "12.5x" throws NumberFormatException and becomes an
            // InvalidFidelioMessageException.
            if(values.containsKey(BI)) {
            	itemAmount = Float.valueOf( values.get(BI));
            }
            else{
            	itemAmount = null;
            }
            departmentCode = values.get(DC);
            folioNumber = values.get(FOLIO_NUMBER);
            // FD goes through fidelioToBoolean, and a value it rejects makes the whole message
            // invalid.
            itemDisplay = FidelioParser.fidelioToBoolean(values.get(FD));
        }
        catch(NumberFormatException nfe) {
            throw new InvalidFidelioMessageException(msg);
        }
        catch (InvalidFidelioBooleanException ifbe) {
        	throw new InvalidFidelioMessageException(msg);
		}
        // DA and TI are read without a presence check; getDate decides whether missing or bad
        // values are acceptable, and an InternalErrorException from it turns into an
        // InvalidFidelioMessageException.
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
    	// The registered field list is this exact concatenation, G#RNBDBIDCF#FDDATI, in this
    	// order.
    	register(ID,RESERVATION_NUMBER+RN+BD+BI+DC+FOLIO_NUMBER+FD+DA+TI);
    }
    
    public String getRepresentation() {
    	HashMap<String, String> values = new HashMap<String, String>();
    	values.put(RESERVATION_NUMBER, reservationNumber);
    	values.put(RN, roomNumber);
    	values.put(BD, itemDescription);
    	// Mirrors parsing, so a message parsed without BI is rendered again without BI.
    	if(itemAmount!=null){
    		values.put(BI, String.valueOf(itemAmount));
    	}
    	values.put(DC, departmentCode);
    	values.put(FOLIO_NUMBER, folioNumber);
    	// FD is written on every call, because itemDisplay is a primitive and has no absent state.
    	values.put(FD, FidelioParser.booleanToFidelio(itemDisplay));
    	// Write date and time
    	if(date!=null){
    		values.put(DA, FidelioParser.getDateFormat(date.getTime()));
    		values.put(TI, FidelioParser.getTimeFormat(date.getTime()));
    	}
    	return FidelioParser.getMessage(ID, values);
    }
    
    /**
     * Each call creates a new processor around this message.
     */
    public FidelioMessageProcessor getProcessor() {
        return new FidelioGuestBillItemMessageProcessor(this); 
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

	public String getItemDescription() {
		return itemDescription;
	}

	public Float getItemAmount() {
		return itemAmount;
	}

	public String getDepartmentCode() {
		return departmentCode;
	}

	public String getFolioNumber() {
		return folioNumber;
	}

	public boolean isItemDisplay() {
		return itemDisplay;
	}
}
