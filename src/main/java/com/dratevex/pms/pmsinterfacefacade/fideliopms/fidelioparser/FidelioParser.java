package com.dratevex.pms.pmsinterfacefacade.fideliopms.fidelioparser;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions.InvalidFidelioBooleanException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions.InvalidFidelioMessageException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.controlmessages.FidelioDBResyncEndMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.controlmessages.FidelioDBResyncStartMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.controlmessages.FidelioLinkAliveMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.controlmessages.FidelioLinkEndMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.controlmessages.FidelioLinkStartMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioGuestBillBalanceMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioGuestBillItemMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioGuestCheckInMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioGuestCheckOutMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioGuestDataChangeMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioGuestMessageDeleteMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioGuestMessageTextMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioGuestMessageTextOnlineMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioGuestRemoteCheckOutMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioPostingAnswerMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioRoomEquipmentStatusMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioWakeUpClearMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioWakeUpRequestMessage;
import com.dratevex.pms.util.FidelioPMSCalendar;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers that translate between raw pipe-separated Fidelio text and Java values. Every
 * field is a two-character key followed directly by its value.
 */
public class FidelioParser {
	
	private static Logger logger = LoggerFactory.getLogger(FidelioParser.class);
	
	private static String SEPARATOR = "|";

	/**
	 * Parses a raw Fidelio message into an instance of FidelioMessage using a
	 * factory methods
	 *
	 * @param msg
	 * @return
	 * @throws InvalidFidelioMessageException
	 */
	public static FidelioMessage parse(String msg) throws InvalidFidelioMessageException {
		// Strings shorter than two characters cannot carry a type id and are rejected. A null msg
		// throws NullPointerException here rather than InvalidFidelioMessageException.
		if (msg.length() >= 2) {
			// The first two characters select the message class, so "LS|DA240131|TI120000|" builds
			// a FidelioLinkStartMessage. LD, LR and DR are not dispatched here and end up rejected
			// as unknown types.
			String type = msg.substring(0, 2);
			if (type.equals(FidelioLinkStartMessage.getID())) {
				return new FidelioLinkStartMessage(msg);
			} else if (type.equals(FidelioLinkAliveMessage.getID())) {
				return new FidelioLinkAliveMessage(msg);
			} else if (type.equals(FidelioLinkEndMessage.getID())) {
				return new FidelioLinkEndMessage(msg);
			} else if (type.equals(FidelioGuestCheckInMessage.getID())) {
				return new FidelioGuestCheckInMessage(msg);
			} else if (type.equals(FidelioGuestCheckOutMessage.getID())) {
				return new FidelioGuestCheckOutMessage(msg);
			} else if (type.equals(FidelioGuestDataChangeMessage.getID())) {
				return new FidelioGuestDataChangeMessage(msg);
			} else if (type.equals(FidelioGuestBillItemMessage.getID())) {
				return new FidelioGuestBillItemMessage(msg);
			} else if (type.equals(FidelioGuestBillBalanceMessage.getID())) {
				return new FidelioGuestBillBalanceMessage(msg);
			} else if (type.equals(FidelioRoomEquipmentStatusMessage.getID())) {
				return new FidelioRoomEquipmentStatusMessage(msg);
			} else if (type.equals(FidelioPostingAnswerMessage.getID())) {
				return new FidelioPostingAnswerMessage(msg);
			} else if (type.equals(FidelioWakeUpRequestMessage.getID())) {
				return new FidelioWakeUpRequestMessage(msg);
			} else if (type.equals(FidelioWakeUpClearMessage.getID())) {
				return new FidelioWakeUpClearMessage(msg);
			} else if (type.equals(FidelioGuestRemoteCheckOutMessage.getID())) {
				return new FidelioGuestRemoteCheckOutMessage(msg);
			} else if (type.equals(FidelioDBResyncStartMessage.getID())) {
				return new FidelioDBResyncStartMessage(msg);
			} else if (type.equals(FidelioDBResyncEndMessage.getID())) {
				return new FidelioDBResyncEndMessage(msg);
			} else if (type.equals(FidelioGuestMessageTextMessage.getID())) {
				return new FidelioGuestMessageTextMessage(msg);
			} else if (type.equals(FidelioGuestMessageTextOnlineMessage.getID())) {
				return new FidelioGuestMessageTextOnlineMessage(msg);
			} else if (type.equals(FidelioGuestMessageDeleteMessage.getID())) {
				return new FidelioGuestMessageDeleteMessage(msg);
			}
			
			// The pipes around the type in the log make stray whitespace in it visible.
			logger.warn("Fidelio message type |" + type + "| not found");
			
			throw new InvalidFidelioMessageException(msg);
		}
		
		throw new InvalidFidelioMessageException(msg);
	}

	/**
	 * Returns the Fidelio representation of a Date object, i.e. the short date format "YYMMDD"
	 *
	 * @param date
	 * @return
	 */
	public static String getDateFormat(Date date) {
		// A new SimpleDateFormat is built on each call because SimpleDateFormat is not
		// thread-safe.
		DateFormat dateFormat = new SimpleDateFormat("yyMMdd");
		return dateFormat.format(date);
	}
	
	/**
	 * Returns the Fidelio date representation as a Calendar object.
	 * 
	 * @param date
	 * @return
	 * @throws InternalErrorException
	 */
	public static Calendar getCalendarFormat(String date) throws InternalErrorException {

		// The calendar keeps whatever time of day FidelioPMSCalendar gave it; only year, month and
		// day are overwritten.
		Calendar calendar = FidelioPMSCalendar.getInstance().getCalendar();
		// Non-lenient mode makes an out-of-range date such as month 13 fail instead of rolling
		// over. The failure only surfaces when the calendar computes its time, so it is done
		// below before returning.
		calendar.setLenient(false);
		
		// Two-digit years are always placed in the 2000s, so "991231" becomes 2099, not 1999. A
		// string shorter than six characters throws StringIndexOutOfBoundsException, and
		// non-digits throw NumberFormatException.
		int year = Integer.parseInt("20" + date.substring(0, 2));
		int month = Integer.parseInt(date.substring(2, 4)) - 1;//Calendar month is zero based.
		int day = Integer.parseInt(date.substring(4, 6));
		
		try {
			calendar.set(year, month, day);
			calendar.getTimeInMillis();
			return calendar;
		} catch (IllegalArgumentException iae) {
			throw new InternalErrorException(iae);
		}
		
	}

	/**
	 * Returns the Fidelio representation of a Date object, i.e. the military time format "HHMMSS"
	 *
	 * @param date
	 * @return
	 */
	public static String getTimeFormat(Date date) {
		DateFormat timeFormat = new SimpleDateFormat("HHmmss");
		return timeFormat.format(date);
	}

	/**
	 * Returns a Date object from date and time Strings in Fidelio format.
	 *
	 * @param date
	 * @param time
	 * @return
	 * @throws InternalErrorException
	 */
	public static Date getDateTimeFormat(String date, String time) throws InternalErrorException {
		try {
			// SimpleDateFormat is lenient by default, so for example month 13 rolls into the next
			// year instead of failing. Its "yy" resolves to within 80 years before or 20 years
			// after now, which can differ from the fixed 20xx rule in getCalendarFormat.
			DateFormat timeDateFormat = new SimpleDateFormat("yyMMddHHmmss");
			// Date and time are parsed as one string: "240131" with "235959" becomes 2024-01-31
			// 23:59:59.
			return timeDateFormat.parse(date + time);
		} catch (ParseException e) {
			throw new InternalErrorException(e);
		}
	}

	/**
	 * Returns a Calendar object from date and time Strings in Fidelio format. If the time is null
	 * it is not considered
	 *
	 * @param da Fidelio date format
	 * @param ti Fidelio time format
	 * @return
	 * @throws InternalErrorException
	 */
	public static Calendar getDate(String da, String ti) throws InternalErrorException {
		// With no date, the PMS calendar's current value is returned and any time is ignored.
		if (da == null) {
			return FidelioPMSCalendar.getInstance().getCalendar();
		}
		// Date-only values go through the non-lenient 20xx parsing; date plus time go through the
		// lenient SimpleDateFormat path.
		if (ti == null) {
			return FidelioParser.getCalendarFormat(da);
		} else {
			Calendar date = FidelioPMSCalendar.getInstance().getCalendar();
			date.setTime(FidelioParser.getDateTimeFormat(da, ti));
			return date;
		}
	}

	/**
	 * Returns a Java Locale object from a string in Fidelio format taking care of the differences between Amadeus and ISO 639-1 language codes
	 *
	 * @param language
	 * @return
	 */
	public static Locale getLocaleLanguageFormat(String language) {
		String standardLanguageCode = null;
		// Fidelio codes are mapped to ISO 639-1 codes, for example GE to DE and SP to ES. Null or
		// any unlisted code falls back to English.
		if ("EA".equals(language)) {
			standardLanguageCode = "EN";
		} else if ("FR".equals(language)) {
			standardLanguageCode = "FR";
		} else if ("GE".equals(language)) {
			standardLanguageCode = "DE";
		} else if ("IT".equals(language)) {
			standardLanguageCode = "IT";
		} else if ("JA".equals(language)) {
			standardLanguageCode = "JA";
		} else if ("SP".equals(language)) {
			standardLanguageCode = "ES";
		} else {
			standardLanguageCode = "EN";
		}

		return new Locale(standardLanguageCode);
	}

	/**
	 * @param guestTitle
	 * @param guestFirstName
	 * @param guestName
	 * @return The guest full name or null in the case none of the fields were informed
	 */
	public static String getCompleteGuestName(String guestTitle, String guestFirstName, String guestName) {

		//Parse and concatenate the prefix, first name and last name to a single string like "Mr. JOE SMITH"
		//when all fields are present.
		String result = "";
		
		if (guestTitle != null) {
			result += (guestTitle + " ");
		}
		
		if (guestFirstName != null) {
			result += (guestFirstName + " ");
		}
		
		
		if (guestName != null) {
			result += guestName;
		}
		
		// Returning null instead of "" lets callers tell whether any name part was given at all.
		// Note that a title or first name alone keeps its trailing space.
		if (result.equals("")) {
			result = null;
		}
		
		return result;
	}

	/**
	 * Returns a hash table with the message's pairs (ID, value)
	 *
	 * @param msg
	 * @return
	 */
	public static HashMap<String, String> getValues(String msg) {
		HashMap<String, String> result = new HashMap<String, String>();

		// StringTokenizer skips empty fields between consecutive separators. A token shorter than
		// two characters is dropped.
		StringTokenizer st = new StringTokenizer(msg, SEPARATOR);
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (token.length() >= 2) {
				String key = token.substring(0, 2);
				// A bare two-character key maps to an empty value, not null.
				String value = "";
				if (token.length() > 2) {
					value = token.substring(2, token.length());
				}
				// If a key repeats, the last value wins. The two-character type id itself is also
				// stored as a key.
				result.put(key, value);
			}
		}
		
		return result;
	}

	/**
	 * Returns a string representing a message with a given ID and a hash table of values
	 *
	 * @param id
	 * @param values
	 * @return
	 */
	public static String getMessage(String id, HashMap<String, String> values) {
		// The id comes first, followed by every pair and a trailing separator, e.g.
		// "LS|DA240131|TI120000|". Pairs follow HashMap iteration order, which is not guaranteed.
		// A null value is written as the text "null".
		String result = id + SEPARATOR;
		Iterator<String> keyIter = values.keySet().iterator();
		while (keyIter.hasNext()) {
			String key = keyIter.next();
			result += key + values.get(key) + SEPARATOR;
		}
		return result;
	}

	/**
	 * Returns the parsed boolean equivalent of a Fidelio Y-N string
	 * @param strYOrN
	 * @return
	 */
	public static boolean fidelioToBoolean(String strYOrN) throws InvalidFidelioBooleanException {
		// Only exactly "Y" or "N" are accepted; lowercase or padded values throw. A null argument
		// throws NullPointerException.
		if (strYOrN.equals("Y")) {
			return true;
		} else if (strYOrN.equals("N")) {
			return false;
		} else {
			throw new InvalidFidelioBooleanException(strYOrN);
		}
	}
	
	/**
	 * Returns the Fidelio Y-N representation of a Java boolean
	 * @param bool
	 * @return
	 */
	public static String booleanToFidelio(boolean bool) {
		if (bool) {
			return "Y";
		} else {
			return "N";
		}
	}
	
	/**
	 * @param f Float value to represent as string.
	 * @return String represented Float value without decimals ie 73.484 is represented as 73
	 */
	public static String getFloatFormat(Float f) {
		// The "#" pattern drops decimals and rounds HALF_EVEN, so 73.5 becomes "74" and 72.5
		// becomes "72". A null argument throws IllegalArgumentException.
		DecimalFormat df = new DecimalFormat("#");
		return df.format(f);
	}
}
