package com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions.InvalidFidelioMessageException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fidelioparser.FidelioParser;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioGuestCheckInMessageProcessor;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageProcessor;
import com.dratevex.pms.pmsinterfacefacade.to.PMSChannelAccessType;
import com.dratevex.pms.util.FidelioPMSCalendar;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Guest Check-In Message
 * <p>The <code>GI</code> message is used by the PMS to announce a new guest checking into a room at the hotel.</p>
 * <p>The message here is very much like the <code>GD</code> message(guest data records change or guest information rectification
 * from the PMS), except for some extra fields, and the type of message.</p>
 *
 */
public class FidelioGuestCheckInMessage extends FidelioDataMessage {

    private static final String ID = "GI";
    private static final String RESERVATION_NUMBER = "G#";
    private static final String RN = "RN";
    private static final String GS = "GS";
    private static final String DA = "DA";
    private static final String GA = "GA";
    private static final String GD = "GD";
    private static final String GF = "GF";
    private static final String GL = "GL";
    private static final String GN = "GN";
    private static final String GT = "GT";
    private static final String SF = "SF";
    private static final String TI = "TI";
    private static final String TV = "TV";
    private static final String VR = "VR";
    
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
    private String shareFlag;
    
    /**
     * Mandatory
     */
    private Calendar date;
    
    /**
     * Mandatory
     */
    private Calendar guestArrival;
    
    /**
     * Mandatory
     */
    private Calendar guestDeparture;
    
    /**
     * Mandatory
     */
    private Locale guestLanguage;
    
    /**
     * Optional
     */
    private String guestFirstName;
    
    /**
     * Mandatory
     */
    private String guestName;
    
    /**
     * Optional
     */
    private String guestTitle;
    
    /**
     * Optional
     */
    private boolean swapFlag = false;
    
    /**
     * Mandatory (Optional for Cisco PMS)
     */
    private Collection<PMSChannelAccessType> tvRights;
    
    /**
     * Mandatory (Optional for Cisco PMS)
     */
    private String videoRights;
    
    private String representation;
    
    /**
     * Constructs the FidelioMessage from the Fidelio PMS String
     * @param msg The string from the PMS
     * @throws InvalidFidelioMessageException In case the String 
     * is not correct according to the Fidelio PMS Message Interface
     */
    public FidelioGuestCheckInMessage(String msg) throws InvalidFidelioMessageException {
        // The raw text is kept as the representation, so equals and toString use the exact string
        // received, not one rebuilt from the fields.
        representation = msg;
        HashMap<String,String> values = FidelioParser.getValues(msg);
        // Only G# is checked; every other field can be missing, and then its getter returns null.
        if (!values.containsKey(RESERVATION_NUMBER)) { // Mandatory parameter according to the Cisco PMS
            throw new InvalidFidelioMessageException(msg);
        }
        reservationNumber = values.get(RESERVATION_NUMBER);
        roomNumber = values.get(RN);
        shareFlag = values.get(GS);
        // Guest arrival. Optional. If the arrival is today, the current time is kept.
        if (values.containsKey(GA)) {
            String dateAsString = values.get(GA);
            guestArrival = FidelioPMSCalendar.getInstance().getCalendar();
            
            // The arrival date is compared as yyMMdd against today in the PMS calendar. When it is
            // today, the current time is kept, for example "240315" received on that day keeps the
            // current clock time.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat ("yyMMdd");
		    if( !(dateAsString.equals(simpleDateFormat.format(guestArrival.getTime())) ) ){
		    	try {
	                // Other dates are parsed and then set to UTC; today's arrival keeps the zone
	                // of the PMS calendar.
	                guestArrival = FidelioParser.getCalendarFormat(dateAsString);
	                guestArrival.setTimeZone(TimeZone.getTimeZone("UTC"));
	            } 
	            catch (InternalErrorException e) {
	                throw new InvalidFidelioMessageException(msg);
	            }
		    }

        }
        else{
        	// A missing GA is treated as arriving now.
        	guestArrival = FidelioPMSCalendar.getInstance().getCalendar();
        }
        // Guest departure date with departure time equals to 23:59:59
        if (values.containsKey(GD)) {
            String dateAsString = values.get(GD);
            guestDeparture = FidelioPMSCalendar.getInstance().getCalendar();
            try {
                // The departure is set to 23:59:59 on the given day, so the guest keeps access for
                // the whole of that day.
                guestDeparture.setTime( FidelioParser.getDateTimeFormat(dateAsString, "235959"));
            } 
            catch (InternalErrorException e) {
                throw new InvalidFidelioMessageException(msg);
            }
        }
        // Language code. Mandatory.
        guestLanguage = FidelioParser.getLocaleLanguageFormat( values.get(GL) );
        guestFirstName = values.get(GF);
        guestName = values.get(GN);
        guestTitle = values.get(GT);
        // Swap Flag. Optional. 
        if (values.containsKey(SF)) {
            swapFlag = true;
        }
        // TV Rights.
        if (values.containsKey(TV)) {
            // The TV string is handed to PMSChannelAccessType for decoding.
            tvRights = PMSChannelAccessType.getChannelAccessFromFidelioTVRightsString( values.get(TV) );
        }// By default the guest has access to all the channels.
        else {
            tvRights = PMSChannelAccessType.getAccessToAllChannels();
        }
        // Video Rights.
        videoRights = values.get(VR);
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
    	// This field list must cover every code the constructor reads, or those codes are missing
    	// from the link record.
    	register(ID,RESERVATION_NUMBER+RN+GS+DA+GA+GD+GF+GL+GN+GT+SF+TI+TV+VR);
    }
    
    public String getRepresentation() {
    	return this.representation;
    }
    
    /**
     * Method responsible to process this FidelioGuestCheckInMessage
     */
    public FidelioMessageProcessor getProcessor() {
        return new FidelioGuestCheckInMessageProcessor(this);
    }
    
    /**
     * Gets the identifier of this message.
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

	public Calendar getGuestArrival() {
		return guestArrival;
	}

	public Calendar getGuestDeparture() {
		return guestDeparture;
	}

	public String getGuestFirstName() {
		return guestFirstName;
	}

	public String getGuestName() {
		return guestName;
	}

	public String getGuestTitle() {
		return guestTitle;
	}

	public boolean isSwapFlag() {
		return swapFlag;
	}

	public Collection<PMSChannelAccessType> getTVRights() {
		return tvRights;
	}

	public String getVideoRights() {
		return videoRights;
	}

	public Locale getGuestLanguage() {
		return guestLanguage;
	}
	
	public String getCompleteGuestName() {
		return FidelioParser.getCompleteGuestName(guestTitle, guestFirstName, guestName);
	}
	
}
