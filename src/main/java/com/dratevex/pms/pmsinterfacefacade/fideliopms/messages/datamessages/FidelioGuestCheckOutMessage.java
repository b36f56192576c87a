package com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions.InvalidFidelioMessageException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fidelioparser.FidelioParser;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioGuestCheckOutMessageProcessor;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageProcessor;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Guest Check-Out Message
 * <p>This message is used by the PMS to announce a guest checking out of a room at the hotel. </p>
 *
 */
public class FidelioGuestCheckOutMessage extends FidelioDataMessage {

    private static final String ID = "GO";
    private static final String RESERVATION_NUMBER = "G#";
    private static final String RN = "RN";
    private static final String GS = "GS";
    private static final String DA = "DA";
    private static final String SF = "SF";
    private static final String TI = "TI";
    
    /**
     * <p>Mandatory</p>
     * <p>Either the reservation number or the room number must be provided to identify the correct reservation.</p>
     * <p>In a multiple room reservation, the room number specifies which room has to be checked out. The user must
     * have the right (class of service) to check out multiple room reservations</p>
     * <p>In case a change of status occurs on a multiple room reservation, the reservation number will be associated with
     * the multi-room message indicator and the room number will contain the master room number of the group</p>
     */
    private String reservationNumber;
    
    /**
     * <p>Optional</p>
     * <p>This data field is used to indicate which room to check out in case a check out occurs on a multiple room
     * reservation. This field must always be present in case of a multiple room checking out the individual rooms
     * of the group.</p>
     */
    private String roomNumber;
    
    /**
     * <p>Mandatory </p>
     * <p>This field is used to identify the type of sharers the message is directed to.</p>
     * <p>Only a valid single guest or group indicator can be used. These are mandatory if the reservation number is
     * not provided. If the group indicator value is used, only the group sharer of the group will receive the
     * message. </p>
     */
    private String shareFlag;
    
    /**
     * <p>Mandatory</p>
     * <p>Every message coming from the PMS, containing a date (DA) and time (TI) stamp, have to be used by the
     * interface to set the time on the computer in order to be in synchronization with the PMS</p>
     */
    private Calendar date;
    
    /**
     * <p>Optional</p>
     * <p>If this field is set to ‘SF', the interface must send out a <code>Checked Out Messages (TO)</code> to notify the
     * application that a <code>Swap General Information Message (SI)</code> preceded the current <code>GO</code> message.
     * The interface can do so only after having added the information to both folios.</p>
     */
    private boolean swapFlag = false;
    
    private String representation;
    
    /**
     * Constructs the FidelioMessage from the Fidelio PMS String
     * @param msg The string from the PMS
     * @throws InvalidFidelioMessageException In case the String 
     * is not correct according to the Fidelio PMS Message Interface
     */
    public FidelioGuestCheckOutMessage(String msg) throws InvalidFidelioMessageException {
    	this.representation = msg;
        HashMap<String,String> values = FidelioParser.getValues(msg);
        // At least one of G# and RN is required, so either getter may return null.
        if (!values.containsKey(RESERVATION_NUMBER) && !values.containsKey(RN)) { // One of the two is mandatory
            throw new InvalidFidelioMessageException(msg);
        }
        reservationNumber = values.get(RESERVATION_NUMBER);
        roomNumber = values.get(RN);
        // Share Flag mandatory according to the Cisco PMS Message Interface.
        shareFlag = values.get(GS);
        // Like check-in, the mere presence of the SF key sets the flag.
        if(values.containsKey(SF)){
        	swapFlag = true;
        }
        String dateAsString = values.get(DA);
        String timeAsString = values.get(TI);
        try {
            // A DA or TI that is missing or malformed makes getDate throw, and the message is
            // rejected.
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
    	// Registered field list: "G#RNGSDASFTI".
    	register(ID,RESERVATION_NUMBER+RN+GS+DA+SF+TI);
    }
    
    /**
     * Returns the message as it was received from the PMS.
     * @return The raw message string
     */
    public String getRepresentation() {
    	// Returns the exact received string, so two messages with the same fields but different
    	// field order are not equal.
    	return this.representation;
    }
    
    /**
     * Method responsible to process this FidelioGuestCheckOutMessage
     */
    public FidelioMessageProcessor getProcessor() {
        return new FidelioGuestCheckOutMessageProcessor(this);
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

	public String getShareFlag() {
		return shareFlag;
	}

	public Calendar getDate() {
		return date;
	}

	public boolean isSwapFlag() {
		return swapFlag;
	}
}
