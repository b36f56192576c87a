/*
 * Checks FidelioParser's static helpers on their own, with no link. It covers splitting "|"-ended
 * fields into keyed values and joining them back, and converting yyMMdd dates, HHmmss times,
 * amounts, Y/N flags, language codes and guest names. It also checks that parse turns a raw record
 * into the message class for its record type. The last test feeds malformed records one by one and
 * expects each to be rejected, with the raw record kept in the exception. The tests share no
 * state, so their order does not matter.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions.InvalidFidelioBooleanException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions.InvalidFidelioMessageException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fidelioparser.FidelioParser;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.controlmessages.FidelioLinkStartMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioGuestBillBalanceMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioGuestCheckInMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioGuestCheckOutMessage;
import com.dratevex.pms.pmsinterfacefacade.to.PMSChannelAccessType;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.junit.Test;

public class FidelioParserTest {

	@Test
	public void fieldsAreSplitAndJoined() {
		// The record type GI becomes a key with an empty value, and so does GN with nothing after
		// it; the empty field between "||" and the one-letter field "X" add no key, which is why
		// the size is 4.
		HashMap<String, String> values = FidelioParser.getValues("GI|G#1001|RN101||GN|X|");
		assertEquals(4, values.size());
		assertEquals("", values.get("GI"));
		assertEquals("1001", values.get("G#"));
		assertEquals("101", values.get("RN"));
		assertEquals("", values.get("GN"));

		// A LinkedHashMap keeps DA before TI, so the joined record can be compared as one string:
		// the type, then each key with its value, every field closed by "|".
		HashMap<String, String> out = new LinkedHashMap<String, String>();
		out.put("DA", "261212");
		out.put("TI", "120000");
		assertEquals("LA|DA261212|TI120000|", FidelioParser.getMessage("LA", out));
	}

	@Test
	public void datesAndTimesConvert() throws Exception {
		// Both strings use the Fidelio layouts yyMMdd and HHmmss, and the round trip through
		// getDateFormat and getTimeFormat must give them back unchanged, seconds included.
		java.util.Date date = FidelioParser.getDateTimeFormat("261212", "235958");
		assertEquals("261212", FidelioParser.getDateFormat(date));
		assertEquals("235958", FidelioParser.getTimeFormat(date));

		// A two-digit year is read in the 2000s: "99" gives 2099 rather than 1999, and "1231"
		// gives December 31.
		Calendar day = FidelioParser.getCalendarFormat("991231");
		assertEquals(2099, day.get(Calendar.YEAR));
		assertEquals(Calendar.DECEMBER, day.get(Calendar.MONTH));
		assertEquals(31, day.get(Calendar.DAY_OF_MONTH));

		// Amounts go to the PMS without decimals, rounded half to even.
		assertEquals("74", FidelioParser.getFloatFormat(73.5f));
		// 72.5 lies halfway between 72 and 73; half to even picks 72 where half-up would give 73,
		// so this line and the one above together tell the two rounding modes apart.
		assertEquals("72", FidelioParser.getFloatFormat(72.5f));
	}

	@Test
	public void booleansAreYOrN() throws Exception {
		// Only the capital letters Y and N are accepted as flag values.
		assertTrue(FidelioParser.fidelioToBoolean("Y"));
		assertFalse(FidelioParser.fidelioToBoolean("N"));
		assertEquals("Y", FidelioParser.booleanToFidelio(true));
		assertEquals("N", FidelioParser.booleanToFidelio(false));
		// Lower case is not folded: "y" throws, and the exception keeps the offending text.
		try {
			FidelioParser.fidelioToBoolean("y");
			fail();
		} catch (InvalidFidelioBooleanException e) {
			assertEquals("y", e.getFidelioMessage());
		}
	}

	@Test
	public void languageCodesMapToIso() {
		// Fidelio language codes are not ISO codes: GE maps to German and SP to Spanish, and
		// Locale lower-cases the language, so these compare as "de" and "es".
		assertEquals(new Locale("DE"), FidelioParser.getLocaleLanguageFormat("GE"));
		assertEquals(new Locale("ES"), FidelioParser.getLocaleLanguageFormat("SP"));
		// EA, an unknown code and null all fall back to English instead of failing.
		assertEquals(new Locale("EN"), FidelioParser.getLocaleLanguageFormat("EA"));
		assertEquals(new Locale("EN"), FidelioParser.getLocaleLanguageFormat("XX"));
		assertEquals(new Locale("EN"), FidelioParser.getLocaleLanguageFormat(null));
	}

	@Test
	public void guestNameJoinsItsParts() {
		// The parts are joined with single spaces and null parts are left out; with every part
		// null the result is null, not an empty string.
		assertEquals("Mr. John Smith", FidelioParser.getCompleteGuestName("Mr.", "John", "Smith"));
		assertEquals("Smith", FidelioParser.getCompleteGuestName(null, null, "Smith"));
		assertNull(FidelioParser.getCompleteGuestName(null, null, null));
	}

	@Test
	public void recordsAreDispatchedByType() throws Exception {
		assertTrue(FidelioParser.parse("LS|DA261212|TI120000|") instanceof FidelioLinkStartMessage);
		assertTrue(FidelioParser.parse("GO|G#1001|DA261212|TI120000|") instanceof FidelioGuestCheckOutMessage);
		FidelioMessage balance = FidelioParser.parse("XB|G#1001|RN101|BA12345|DA261212|TI120000|");
		// BA12345 reads as exactly 12345 with no decimal point inserted, the same whole-unit
		// amounts that getFloatFormat writes.
		assertEquals(12345f, ((FidelioGuestBillBalanceMessage) balance).getBalanceAmount(), 0f);
	}

	@Test
	public void checkInFieldsAreRead() throws Exception {
		// GF and GN make the name "John Smith" with no title, and GLGE gives German. GA and GD are
		// yyMMdd dates, TVTM gives the FREE channel type, and SF sets the swap flag even though it
		// has no value.
		FidelioGuestCheckInMessage gi = (FidelioGuestCheckInMessage) FidelioParser.parse(
				"GI|G#1001|RN101|GNSmith|GFJohn|GLGE|GA200101|GD200103|TVTM|SF|DA261212|TI120000|");
		assertEquals("1001", gi.getReservationNumber());
		assertEquals("101", gi.getRoomNumber());
		assertEquals("John Smith", gi.getCompleteGuestName());
		assertEquals(new Locale("DE"), gi.getGuestLanguage());
		assertTrue(gi.isSwapFlag());
		assertEquals(Arrays.asList(PMSChannelAccessType.FREE), gi.getTVRights());
		assertEquals(1, gi.getGuestArrival().get(Calendar.DAY_OF_MONTH));
		assertEquals(3, gi.getGuestDeparture().get(Calendar.DAY_OF_MONTH));
		// The departure day carries hour 23 although the record gives no departure time.
		assertEquals(23, gi.getGuestDeparture().get(Calendar.HOUR_OF_DAY));
		// Without TV rights a guest gets every channel.
		FidelioGuestCheckInMessage plain = (FidelioGuestCheckInMessage) FidelioParser.parse("GI|G#1002|RN102|");
		// With no TV field the rights are every PMSChannelAccessType in declaration order, since
		// the lists are compared with equals; with no SF field the swap flag is off.
		assertEquals(Arrays.asList(PMSChannelAccessType.values()), plain.getTVRights());
		assertFalse(plain.isSwapFlag());
	}

	@Test
	public void unknownAndMalformedRecordsAreRejected() {
		// Each entry breaks one rule: a missing required field, an extra or missing control field,
		// a bad Y/N flag or number, or a type that parse does not dispatch.
		String[] bad = {
			"L",                                  // too short for a type
			"ZZ|DA261212|TI120000|",              // unknown type
			"DR|DA261212|TI120000|",              // only ever sent, never dispatched
			"LS|DA261212|TI120000|XX1|",          // a control record with an extra field
			"LA|DA261212|",                       // a control record without its time
			"GI|RN101|GNSmith|",                  // check-in without reservation number
			"GO|DA261212|TI120000|",              // check-out without reservation or room
			"XI|G#1001|RN101|BI250|FDQ|",         // bill item with a bad display flag
			"XI|G#1001|RN101|BIabc|FDY|",         // bill item with a bad amount
			"WR|DA261212|TI070000|",              // wake-up without room
			"XL|G#1001|RN101|MTHello|",           // online message without message id
			"XC|G#1001|RN101|BA100|",             // check-out answer without status
			"GC|RN101|GNSmith|",                  // data change without reservation number
			"RE|TI120000|",                       // equipment status without room or rights
		};
		for (String record : bad) {
			try {
				FidelioParser.parse(record);
				// fail throws an AssertionError, which the catch below does not take, so the loop
				// stops at the first record that is accepted and names it.
				fail("accepted " + record);
			} catch (InvalidFidelioMessageException e) {
				// The exception must carry the whole raw record, not only the bad field.
				assertEquals(record, e.getFidelioMessage());
			}
		}
	}
}
