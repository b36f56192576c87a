package com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions.InvalidFidelioMessageException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fidelioparser.FidelioParser;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioGuestDataChangeMessageProcessor;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageProcessor;
import com.dratevex.pms.pmsinterfacefacade.to.PMSChannelAccessType;
import com.dratevex.pms.util.FidelioPMSCalendar;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

/**
 * represents a Fidelio GC message
 *
 *
 */
public class FidelioGuestDataChangeMessage extends FidelioDataMessage{
	/**
	 * Record type sent by the PMS as the message identifier; init registers the class under this
	 * key.
	 */
	private final static String ID = "GC";

	private final static String RESERVATION_NUMBER = "G#";
	private final static String RN = "RN";
	private final static String GS = "GS";
	private final static String DA = "DA";
	private final static String GA = "GA";
	private final static String GD = "GD";
	private final static String GF = "GF";
	private final static String GL = "GL";
	private final static String GN = "GN";
	private final static String GT = "GT";
	private final static String RO = "RO";
	private final static String TI = "TI";
	private final static String TV = "TV";
	private final static String VR = "VR";

	private String reservationNumber;
	private String roomNumber;
	private String shareFlag;
	private Calendar date;
	private Calendar guestArrival;
	private Calendar guestDeparture;
	private Locale guestLanguage;
	private String guestFirstName;
	private String guestName;
	private String guestTitle;
	private String oldRoom;
	private Collection<PMSChannelAccessType> tvRights;
	private String videoRights;

	private String representation;

	/**
	 * @param msg
	 *            the message stream representing a FidelioGuestDataChangeMessage (GC message) that needs to be parsed to
	 *            create the FidelioGuestDataChangeMessage object.
	 * @throws InvalidFidelioMessageException
	 *             if the message stream specified does not contain the required fields for this message.
	 * @throws InvalidFidelioMessageException
	 *             if the message stream dont have the right field values.<br>
	 *             Dont make any call to the data in this case!
	 *
	 */
	public FidelioGuestDataChangeMessage(String msg) throws InvalidFidelioMessageException {

		this.representation = msg;

		// Every field is read from the parsed key/value map. A key that is absent gives null, not
		// an exception.
		HashMap<String, String> values = FidelioParser.getValues(msg);

		// The reservation number is the only mandatory field here. The other fields may be missing
		// and then stay null.
		if (!values.containsKey(RESERVATION_NUMBER)) {
			throw new InvalidFidelioMessageException(msg);
		}
		this.reservationNumber = values.get(RESERVATION_NUMBER);

		this.roomNumber = values.get(RN);

		this.shareFlag = values.get(GS);

		// This field is optional
		if (values.containsKey(GA)) {
			String guestArrivalStringValue = values.get(GA);

			try {
				this.guestArrival = FidelioParser.getCalendarFormat(guestArrivalStringValue);
			} catch (InternalErrorException e) {
				throw new InvalidFidelioMessageException(msg);
			}

		}

		// This field is optional
		if (values.containsKey(GD)) {
			String guestDepartureStringValue = values.get(GD);

			try {
				// Starts from the interface calendar and then sets its instant from the parsed
				// departure value.
				this.guestDeparture = FidelioPMSCalendar.getInstance().getCalendar();
				// The default time "235959" is passed along with the departure date, so a date
				// given without a time maps to the last second of that day.
				this.guestDeparture.setTime(FidelioParser.getDateTimeFormat(guestDepartureStringValue, "235959"));

			} catch (InternalErrorException e) {
				throw new InvalidFidelioMessageException(msg);
			}

		}

		// The GL value may be null when the field is absent; the parser decides what locale that
		// yields.
		this.guestLanguage = FidelioParser.getLocaleLanguageFormat(values.get(GL));
		this.guestFirstName = values.get(GF);
		this.guestName = values.get(GN);
		this.guestTitle = values.get(GT);
		this.oldRoom = values.get(RO);

		// This field is optional
		if (values.containsKey(TV)) {
			// tvRights stays null when TV is absent, so callers must tell "no field" apart from an
			// empty collection.
			this.tvRights = PMSChannelAccessType.getChannelAccessFromFidelioTVRightsString(values.get(TV));
		}

		this.videoRights = values.get(VR);

		// DA and TI may both be null. Any InternalErrorException from getDate is turned into an
		// invalid-message error for the whole message.
		String dateStringValue = values.get(DA);
		String timeStringValue = values.get(TI);

		try {
			this.date = FidelioParser.getDate(dateStringValue, timeStringValue);
		} catch (InternalErrorException e) {
			throw new InvalidFidelioMessageException(msg);
		}

	}

    /**
     * Registers this FidelioGuestDataChangeMessage within the list of Fidelio data messages.
     *
     */
    protected static void init() {
        // The field list is registered as one string of two-character codes concatenated together.
        // For example, "G#" + "RN" + "GS" begins "G#RNGS". Every code must stay exactly two
        // characters long.
        FidelioDataMessage.register(FidelioGuestDataChangeMessage.ID,
                FidelioGuestDataChangeMessage.RESERVATION_NUMBER + FidelioGuestDataChangeMessage.RN +
                FidelioGuestDataChangeMessage.GS + FidelioGuestDataChangeMessage.DA + FidelioGuestDataChangeMessage.GA +
                FidelioGuestDataChangeMessage.GD + FidelioGuestDataChangeMessage.GF + FidelioGuestDataChangeMessage.GL +
                FidelioGuestDataChangeMessage.GN + FidelioGuestDataChangeMessage.GT + FidelioGuestDataChangeMessage.RO +
                FidelioGuestDataChangeMessage.TI + FidelioGuestDataChangeMessage.TV + FidelioGuestDataChangeMessage.VR);
    }

	/**
	 * @see FidelioDataMessage#getRepresentation()
	 */
	@Override
	public String getRepresentation() {
		// Returns the raw incoming text unchanged, so this message is echoed exactly as it was
		// received.
		return this.representation;
	}

	/**
	 * @see FidelioDataMessage#getProcessor()
	 */
	@Override
	public FidelioMessageProcessor getProcessor() {
		return new FidelioGuestDataChangeMessageProcessor(this);
	}

	/**
	 * Returns the FidelioGuestDataChangeMessage identity.
	 *
	 * @return The FidelioGuestDataChangeMessage identity.
	 */
	public static String getID() {
		return FidelioGuestDataChangeMessage.ID;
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
	 * Return a String equals to the share flag for this object.
	 *
	 * @return A String equals to the shared flag for this object.
	 */
	public String getShareFlag() {
		return this.shareFlag;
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
	 * Return a Calendar corresponding to the guest arrival date for this object.
	 *
	 * @return A Calendar corresponding to the guest arrival date for this object.
	 */
	public Calendar getGuestArrival() {
		return this.guestArrival;
	}

	/**
	 * Return a Calendar corresponding to the guest departure date for this object.
	 *
	 * @return A Calendar corresponding to the guest departure date for this object.
	 */
	public Calendar getGuestDeparture() {
		return this.guestDeparture;
	}

	/**
	 * Return a String equals to the guest first name for this object.
	 *
	 * @return A String equals to the guest first name for this object.
	 */
	public String getGuestFirstName() {
		return this.guestFirstName;
	}

	/**
	 * Return a String equals to the guest name for this object.
	 *
	 * @return A String equals to the guest name for this object.
	 */
	public String getGuestName() {
		return this.guestName;
	}

	/**
	 * Return a String equals to the guest title for this object.
	 *
	 * @return A String equals to the guest title for this object.
	 */
	public String getGuestTitle() {
		return this.guestTitle;
	}

	/**
	 * Return a String equals to the old room identifier for this object.
	 *
	 * @return A String equals to the old room identifier for this object.
	 */
	public String getOldRoom() {
		return this.oldRoom;
	}

	/**
	 * Return a collection of the channel access types granted by the TV rights for this object.
	 *
	 * @return A collection of the channel access types granted by the TV rights for this object.
	 */
	public Collection<PMSChannelAccessType> getTVRights() {
		return this.tvRights;
	}

	/**
	 * Return a String equals to the video rights for this object.
	 *
	 * @return A String equals to the video rights for this object.
	 */
	public String getVideoRights() {
		return this.videoRights;
	}

	/**
	 * Return the guest Locale of the given guest.
	 *
	 * @return The guest Locale of the given guest.
	 *
	 */
	public Locale getGuestLanguage() {
		return guestLanguage;
	}

	/**
	 * Returns the complete guest name for this object, built from the guest title, first name and name.
	 *
	 * @return A String equals to the complete guest name for this object.
	 */
	public String getCompleteGuestName() {

        // Assembling the name, including how null parts are handled, is left entirely to
        // FidelioParser.
        return FidelioParser.getCompleteGuestName(guestTitle, guestFirstName, guestName);
	}

}
