package com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.controlmessages.FidelioLinkRecordMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * <p>Fidelio basic message.</p>
 * <p>All Fidelio data messages extend from this class and implement the following elements:</p>
 * <ul>
 *   <li><code>protected static void init()</code> Common initialization to all specific subclasses of FidelioDataMessage,
 *   to be defined in subclasses and called from the next method.</li>
 *   <li><code>public static void initRegisterMessages()</code> This method should always be modified if a new FidelioDataMessage subclass is defined.
 *   It calls the static <code>init()</code> method from all the implemented FidelioDataMessage subclasses in order to register them.</li>
 * 	 <li><code>public static String getID()</code> Returns the ID of this message as a String.</li>
 * 	 <li><code>public FidelioMessageProcessor getProcessor()</code> Processor responsible to process the message.</li>
 * </ul>
 */
public abstract class FidelioDataMessage implements FidelioMessage {
	
	/**
     * Static hash map which contains all registered messages.<br/>
     * In this hash map <i>Key -> value</i>. So for each message ID are stored the field identifiers
     * of the message, concatenated.
     */
    private static HashMap<String,String> registeredMessages = new HashMap<String,String>();

    /**
     * <p>Registers a message and stores it inside the static registeredMessages hash map.</p> 
     */
    protected static void register(String id, String fields){
    	// Registering the same id again replaces its field list, so the last registration of an id
    	// wins.
    	registeredMessages.put(id,fields);
    }

    
    /**
     * <p>Parses the static hash map registeredMessages and returns an array with the elements contained inside the Hash Map.</p>
     */
    public static ArrayList<FidelioLinkRecordMessage> getLinkRecordMessages() {
    	// One link record per registered id; the list is empty if initRegisterMessages has not run
    	// yet.
    	ArrayList<FidelioLinkRecordMessage> linkRecordMessagesArray = new ArrayList<FidelioLinkRecordMessage>();
    	// HashMap iteration order is unspecified, so the link records come out in no fixed order.
    	Iterator<String> iterator = registeredMessages.keySet().iterator();
    	while (iterator.hasNext()) {
			String id = iterator.next();
			FidelioLinkRecordMessage linkRecordMessage = new FidelioLinkRecordMessage(id,registeredMessages.get(id));
			linkRecordMessagesArray.add(linkRecordMessage);
			
		}
		return linkRecordMessagesArray;
    }
    
    /**
     * <p>Initializes the HashMap used to generate the Fidelio <code>Link Record (LR)</code> message.</p>
     */
    public static void initRegisterMessages() {
    	// Each init only calls register, so the order of these calls does not change the map; a
    	// subclass left out here is missing from the link records.
    	FidelioGuestCheckInMessage.init();
    	FidelioGuestDataChangeMessage.init();
    	FidelioGuestCheckOutMessage.init();
    	FidelioWakeUpRequestMessage.init();
    	FidelioWakeUpAnswerMessage.init();
    	FidelioWakeUpClearMessage.init();
    	FidelioGuestBillingMessage.init();
    	FidelioGuestBillItemMessage.init();
    	FidelioGuestBillBalanceMessage.init();
    	FidelioGuestRemoteCheckOutMessage.init();
    	FidelioPostingSimpleMessage.init();
    	FidelioPostingAnswerMessage.init();
    	FidelioGuestMessageTextMessage.init();
    	FidelioGuestMessageTextOnlineMessage.init();
    	FidelioGuestMessageRequestMessage.init();
    	FidelioGuestMessageDeleteMessage.init();
    	FidelioRoomEquipmentStatusMessage.init();
    }

    /**
     * Gets the string representation of this object.
     * @return The string representation of this object.
     */
    public String toString() {
        return getRepresentation();
    } 
    
    /**
     * Two messages are equal when they are of the same concrete class and their representations
     * match as strings.
     */
    @Override
	public boolean equals(Object obj) {
    	if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		FidelioMessage other = (FidelioMessage) obj;
		// The representation is built from the field values, or is the raw received text in the
		// check-in and check-out messages, so equality follows that text.
		return other.getRepresentation().equals(getRepresentation());
	}

	/**
	 * Follows equals: equal representations give equal hash codes.
	 */
	@Override
	public int hashCode() {
		return getRepresentation().hashCode();
	}

}
