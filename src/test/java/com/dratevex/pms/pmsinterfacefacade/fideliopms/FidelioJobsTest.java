/*
 * Runs the library's jobs end to end over one link shared by the whole class: linkUp connects
 * once, and linkDown stops checking and closes the PMS side. Before each test a new store is
 * installed and the listener is emptied and reset, but the link and its controller stay. Each test
 * therefore uses its own reservation and room numbers so its records do not collide with another
 * test's. Tests type PMS records with send, wait for listener calls with event, and wait for
 * records the library sent with received. Calls that block until the PMS answers run on the caller
 * pool, leaving the test thread free to read the request and reply.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dratevex.pms.StandInLink;
import com.dratevex.pms.pmsinterfacefacade.exceptions.PMSTimeoutException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fidelioparser.FidelioParser;
import com.dratevex.pms.pmsinterfacefacade.to.PMSChannelAccessType;
import com.dratevex.pms.standin.InMemoryPMSConnectorFacadeDelegate;
import com.dratevex.pms.to.PMSBillTO;
import com.dratevex.pms.to.PMSGuestTO;
import com.dratevex.pms.to.PMSMessageTO;
import com.dratevex.pms.to.PMSRemoteCheckoutTO;
import com.dratevex.pms.to.PMSRentExpenseTO;
import com.dratevex.pms.to.PMSRoomTO;
import com.dratevex.pms.to.PMSSessionAccountingTO;
import com.dratevex.pms.to.PMSWakeUpTO;
import com.lambdastream.util.exceptions.InstanceNotFoundException;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs over one link to the PMS stand-in: records typed by the PMS reach the store and the
 * listener, the delegate's calls reach the PMS.
 */
public class FidelioJobsTest {

	/**
	 * Created once in linkUp; every test talks over this same connection.
	 */
	private static StandInLink link;
	/**
	 * Cached threads let several blocking calls wait at once, as in the timeout test.
	 */
	private static final ExecutorService caller = Executors.newCachedThreadPool();

	@BeforeClass
	public static void linkUp() throws Exception {
		link = new StandInLink();
		link.delegate.startChecking(0);
		// Fails the class setup if the handshake does not reach the connected state within the
		// wait.
		assertTrue(StandInLink.awaitConnected());
	}

	@AfterClass
	public static void linkDown() throws Exception {
		link.delegate.stopChecking();
		link.pms.close();
	}

	@Before
	public void freshStore() {
		// A fresh store per test means only the stays that test creates can be found; the failure
		// flags are cleared because the wake-up and charge tests set them.
		link.newStore();
		link.listener.clear();
		link.listener.failWakeUps = false;
		link.listener.failExpenseSent = false;
	}

	private static InMemoryPMSConnectorFacadeDelegate store() {
		return link.store;
	}

	private static void send(String record) throws Exception {
		link.pms.send(record);
	}

	private static Object[] event(String name) throws InterruptedException {
		// Waits up to 5 s, skipping events of other names, and names the missing event in the
		// failure message.
		Object[] event = link.listener.next(name, 5000);
		assertNotNull(name, event);
		return event;
	}

	private static HashMap<String, String> received(String type) throws InterruptedException {
		// The record is split into a map keyed by its two-character field codes: a WA record with
		// RN902 and ASBY maps RN to 902 and AS to BY.
		String record = link.pms.nextReceived(type, 5000);
		assertNotNull(type, record);
		return FidelioParser.getValues(record);
	}

	private static String id(Object session) {
		return ((PMSSessionAccountingTO) session).getSessionAccountingId();
	}

	/** A stay that started yesterday and has no end, put in the store as the caller would. */
	private static void stay(String id, String room) throws Exception {
		store().createRoom(new PMSRoomTO(room, "Room " + room));
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DAY_OF_MONTH, -1);
		store().createSession(new PMSSessionAccountingTO(id, room, start, null), new PMSGuestTO(id, "Guest " + id, Locale.ENGLISH));
	}

	private static Calendar at(String date, String time) throws Exception {
		Calendar calendar = Calendar.getInstance();
		// The date and time strings take the same form as the DA and TI fields of a record.
		calendar.setTime(FidelioParser.getDateTimeFormat(date, time));
		return calendar;
	}

	@Test
	public void checkInStoresTheStayAndEndsTheRoomsOtherStay() throws Exception {
		// G# is the reservation, RN the room, GN and GF the surname and first name, GL the
		// language, GD a date and TV the rights code.
		send("GI|G#4001|RN401|GNSmith|GFJohn|GLGE|GD261231|TVTX|");
		Object[] first = event("notifyNewSessionAccounting");
		assertEquals("4001", id(first[1]));
		// Event slots follow the listener's record: [1] the stay, [2] the guest, [3] the rights;
		// TX gives free and premium.
		assertEquals(Arrays.asList(PMSChannelAccessType.FREE, PMSChannelAccessType.PREMIUM), first[3]);
		assertEquals("Fidelio Room Number: 401", store().findRoomByRoomId("401").getDescription());
		// The guest name joins first name and surname, and language GE gives the DE locale.
		assertEquals(new PMSGuestTO("4001", "John Smith", new Locale("DE")), store().findGuestBySessionAccountingId("4001"));

		// A check-in without reservation number is refused; the next one still goes through.
		send("GI|RN401|GNNobody|");
		send("GI|G#4002|RN401|GNJones|");
		Object[] second = event("notifyNewSessionAccounting");
		assertEquals("4002", id(second[1]));
		// The new check-in into room 401 ends the earlier stay at the new stay's start.
		assertEquals(((PMSSessionAccountingTO) second[1]).getStartDay(), store().findSessionAccountingBySessionAccountingId("4001").getFinishDay());

		// A shared room keeps its other stay.
		send("GI|G#4003|RN401|GNBrown|GSY|");
		assertEquals("4003", id(event("notifyNewSessionAccounting")[1]));
		// GS set to Y marks the room as shared, so stay 4002 stays open.
		assertNull(store().findSessionAccountingBySessionAccountingId("4002").getFinishDay());
	}

	@Test
	public void checkOutEndsTheStay() throws Exception {
		send("GI|G#5001|RN501|GNSmith|");
		send("GI|G#5002|RN502|GNJones|");
		// An unknown reservation changes nothing.
		send("GO|G#5999|DA261212|TI120000|");
		send("GO|G#5001|DA261212|TI120000|");
		// Taking the first modified event also checks that the unknown reservation sent nothing,
		// since its event would have come first.
		Object[] out = event("notifyModifiedSessionAccounting");
		assertEquals("5001", id(out[1]));
		// The finish day is the DA and TI of the check-out record.
		assertEquals(at("261212", "120000").getTime(), store().findSessionAccountingBySessionAccountingId("5001").getFinishDay().getTime());

		// A swap record without reservation ends every stay in the room.
		send("GO|RN502|SF|");
		assertEquals("5002", id(event("notifyModifiedSessionAccounting")[1]));
		assertNotNull(store().findSessionAccountingBySessionAccountingId("5002").getFinishDay());
	}

	@Test
	public void guestDataChangeUpdatesTheStay() throws Exception {
		send("GI|G#6001|RN601|GNSmith|GLEA|");
		event("notifyNewSessionAccounting");
		send("GC|G#6999|RN603|GNNobody|");
		send("GC|G#6001|RN602|GNJones|GLSP|GD261220|TVTN|");
		Object[] changed = event("notifyModifiedSessionAccounting");
		assertEquals("6001", id(changed[1]));
		assertEquals(Collections.emptyList(), changed[3]);
		PMSSessionAccountingTO stay = store().findSessionAccountingBySessionAccountingId("6001");
		assertEquals("602", stay.getRoomId());
		// The new GD date ends the stay at 23:59:59 of that day, and TN left the rights empty.
		assertEquals(at("261220", "235959").getTime(), stay.getFinishDay().getTime());
		// With no GF the name is the surname alone, and GL SP gives the ES locale.
		assertEquals(new PMSGuestTO("6001", "Jones", new Locale("ES")), store().findGuestBySessionAccountingId("6001"));
	}

	@Test
	public void roomEquipmentStatusChangesTvRights() throws Exception {
		send("GI|G#7001|RN701|GNSmith|");
		event("notifyNewSessionAccounting");
		// No stay in the room: the library asks the PMS to resend its data.
		send("RE|RN799|TVTU|");
		received("DR");
		send("RE|RN701|TVTM|");
		Object[] changed = event("notifyModifiedSessionAccounting");
		assertEquals("7001", id(changed[1]));
		// TM narrows the rights of the stay in room 701 to free channels.
		assertEquals(Arrays.asList(PMSChannelAccessType.FREE), changed[3]);
	}

	@Test
	public void resyncEndsTheStaysThePMSDoesNotResend() throws Exception {
		send("GI|G#8001|RN801|GNSmith|");
		send("GI|G#8002|RN802|GNJones|");
		event("notifyNewSessionAccounting");
		event("notifyNewSessionAccounting");
		// resync asks the PMS for its data with a DR record; the PMS replies with a DS, the resent
		// stays and a DE.
		link.delegate.resync();
		received("DR");
		send("DS|DA261212|TI120000|");
		// Resent unchanged: no event.
		send("GI|G#8001|RN801|GNSmith|SF|");
		send("DE|DA261212|TI120001|");
		// Only 8002 was not resent, so it is the one ended when DE arrives.
		assertEquals("8002", id(event("notifyModifiedSessionAccounting")[1]));
		assertNotNull(store().findSessionAccountingBySessionAccountingId("8002").getFinishDay());
		assertNull(store().findSessionAccountingBySessionAccountingId("8001").getFinishDay());
	}

	@Test
	public void wakeUpsFromThePMSReachTheListener() throws Exception {
		send("WR|RN901|DA261213|TI070000|");
		PMSWakeUpTO wakeUp = (PMSWakeUpTO) event("notifyWakeUp")[1];
		assertEquals("901", wakeUp.getRoomId());
		assertEquals(at("261213", "070000").getTime(), wakeUp.getTime().getTime());
		send("WC|RN901|DA261213|TI070000|");
		assertEquals("901", ((PMSWakeUpTO) event("notifyWakeUpClear")[1]).getRoomId());

		// A listener that cannot deliver it makes the library answer busy.
		link.listener.failWakeUps = true;
		send("WR|RN902|DA261213|TI070000|");
		HashMap<String, String> answer = received("WA");
		assertEquals("902", answer.get("RN"));
		assertEquals("BY", answer.get("AS"));
	}

	@Test
	public void wakeUpsToThePMSNameTheGuestsRoom() throws Exception {
		stay("10001", "1001");
		Calendar alarm = at("261213", "070000");
		// An unknown stay sends nothing.
		link.delegate.setWakeUpAlarm("10999", alarm);
		link.delegate.setWakeUpAlarm("10001", alarm);
		// The first WR received carries room 1001, which also shows the unknown stay sent nothing.
		HashMap<String, String> request = received("WR");
		assertEquals("1001", request.get("RN"));
		assertEquals("261213", request.get("DA"));
		assertEquals("070000", request.get("TI"));

		link.delegate.clearWakeUpAlarm("10001", alarm);
		assertEquals("070000", received("WC").get("TI"));
		link.delegate.clearWakeUpAlarm("10001");
		// Clearing without a time sends an empty TI field, which the map holds as an empty string.
		assertEquals("", received("WC").get("TI"));
		link.delegate.notifySuccessfulWakeUpAlarm("10001", alarm);
		assertEquals("OK", received("WA").get("AS"));
		link.delegate.notifyWrongWakeUpAlarm("10001", alarm);
		// A successful alarm answers AS OK and a wrong one AS NR.
		assertEquals("NR", received("WA").get("AS"));
	}

	@Test
	public void guestMessagesFromThePMSReachTheListener() throws Exception {
		// An empty text is not passed on.
		send("XT|G#11001|RN1101|MI5|MT|");
		send("XT|G#11001|RN1101|MI6|MTHello|");
		Object[] message = event("notifyMessages");
		// Event slots are [1] the text, [2] the reservation and [4] the PMS message id; the MI5
		// record with empty text produced no event, so the first one is MI6.
		assertEquals(Arrays.asList("Hello", "11001", "6"), Arrays.asList(message[1], message[2], message[4]));
		send("XL|G#11001|RN1101|MI7|MTCall reception|");
		assertEquals("Call reception", event("notifyMessageOnline")[1]);
		send("XD|G#11001|RN1101|MI6|");
		Object[] deleted = event("deleteMessage");
		// An XD record becomes deleteMessage with the reservation and the message id.
		assertEquals(Arrays.asList("11001", "6"), Arrays.asList(deleted[1], deleted[2]));
	}

	@Test
	public void guestMessagesToThePMSNameTheGuestsRoom() throws Exception {
		stay("12001", "1201");
		Calendar now = Calendar.getInstance();
		link.delegate.sendMessageToPMS(new PMSMessageTO("m9", "12999", now, "Lost"));
		link.delegate.sendMessageToPMS(new PMSMessageTO("m1", "12001", now, "Hello"));
		HashMap<String, String> online = received("XL");
		// The room is taken from the stored stay and $J carries the caller's message id; the
		// unknown stay 12999 sent no XL ahead of this one.
		assertEquals(Arrays.asList("12001", "1201", "Hello", "m1"),
				Arrays.asList(online.get("G#"), online.get("RN"), online.get("MT"), online.get("$J")));

		link.delegate.syncMessagesFromPMS("12001", "7", true);
		HashMap<String, String> request = received("XM");
		// The flag true is sent as RT 1.
		assertEquals(Arrays.asList("7", "1"), Arrays.asList(request.get("MI"), request.get("RT")));
		link.delegate.syncMessagesFromPMS("12001", null, false);
		request = received("XM");
		// With a null id the MI field is left out, so get returns null, and false sends RT 0.
		assertEquals(Arrays.asList(null, "0"), Arrays.asList(request.get("MI"), request.get("RT")));

		link.delegate.deleteMessage("12001", "7");
		assertEquals("7", received("XD").get("MI"));
	}

	@Test
	public void billIsAskedForAndWaitedFor() throws Exception {
		stay("13001", "1301");
		// An unknown stay gets an empty bill without asking the PMS.
		PMSBillTO empty = link.delegate.findExpensesBySessionAccountingId("13999");
		// The unknown stay returns at once on the test thread, with its id and no items.
		assertEquals(Arrays.asList("13999", 0), Arrays.asList(empty.getSessionAccountingId(), empty.getExpenses().size()));

		// Runs on the pool because the call blocks until the PMS sends the balance below.
		Future<PMSBillTO> answer = caller.submit(() -> link.delegate.findExpensesBySessionAccountingId("13001"));
		HashMap<String, String> request = received("XR");
		assertEquals(Arrays.asList("13001", "1301"), Arrays.asList(request.get("G#"), request.get("RN")));
		send("XI|G#13001|RN1301|BDRoom|BI10000|FDY|");
		send("XI|G#13001|RN1301|BDTax|BI500|FDN|");
		send("XB|G#13001|RN1301|BA10500|");
		PMSBillTO bill = answer.get(10, TimeUnit.SECONDS);
		assertEquals(2, bill.getExpenses().size());
		// BI10000 is 100.00 and is shown; the FDN tax of 5.00 counts only in the real amount
		// BA10500, which is 105.00.
		assertEquals(100f, bill.getAmount(), 0.001f);
		assertEquals(105f, bill.getRealAmount(), 0.001f);
	}

	@Test
	public void chargeIsPostedAndWaitedFor() throws Exception {
		Calendar now = Calendar.getInstance();
		Future<Boolean> posted = caller.submit(() -> link.delegate.registerRentExpense(
				new PMSRentExpenseTO("P1", "14001", "1401", "Movie", 12.34f, true, now)));
		HashMap<String, String> posting = received("PS");
		// 12.34 is sent as 1234 hundredths, and SO is the sales outlet BAR given in the link's
		// configuration.
		assertEquals(Arrays.asList("P1", "1234", "1401", "Movie", "BAR"),
				Arrays.asList(posting.get("P#"), posting.get("TA"), posting.get("RN"), posting.get("X1"), posting.get("SO")));
		send("PA|P#P1|ASOK|RN1401|");
		// An AS of OK makes the call return true, and the listener then hears both that the
		// posting was sent and that it was received.
		assertTrue(posted.get(10, TimeUnit.SECONDS));
		assertEquals("P1", event("notifyRegisteredExpenseSent")[1]);
		Object[] received = event("notifyRegisteredExpenseReceived");
		assertEquals(Arrays.asList("P1", true), Arrays.asList(received[1], received[2]));

		// A refused posting answers false.
		Future<Boolean> refused = caller.submit(() -> link.delegate.registerRentExpense(
				new PMSRentExpenseTO("P2", "14001", "1401", "Movie", 1f, true, now)));
		assertEquals("P2", received("PS").get("P#"));
		send("PA|P#P2|ASNR|RN1401|");
		assertFalse(refused.get(10, TimeUnit.SECONDS));

		// A listener refusing the sent notice does not make the posting go out twice.
		link.listener.failExpenseSent = true;
		Future<Boolean> once = caller.submit(() -> link.delegate.registerRentExpense(
				new PMSRentExpenseTO("P3", "14001", "1401", "Movie", 1f, true, now)));
		assertEquals("P3", received("PS").get("P#"));
		send("PA|P#P3|ASOK|RN1401|");
		assertTrue(once.get(10, TimeUnit.SECONDS));
		// No second PS record arrives within a second, so the listener's refusal did not resend
		// P3.
		assertNull(link.pms.nextReceived("PS", 1000));
	}

	@Test
	public void unansweredCallsTimeOutNamingTheirOperation() throws Exception {
		stay("16001", "1601");
		Future<Boolean> posted = caller.submit(() -> link.delegate.registerRentExpense(
				new PMSRentExpenseTO("T1", "16001", "1601", "Movie", 1f, true, Calendar.getInstance())));
		Future<PMSRemoteCheckoutTO> checkedOut = caller.submit(() -> link.delegate.remoteCheckOut("16001", 1f));
		for (Future<?> call : Arrays.asList(posted, checkedOut)) {
			try {
				// Both calls were started together, and each must end in a timeout within this 70
				// s wait.
				call.get(70, TimeUnit.SECONDS);
				fail();
			} catch (ExecutionException e) {
				assertTrue(e.getCause() instanceof PMSTimeoutException);
				// The timeout message ends with the name of the delegate method that waited.
				assertTrue(e.getCause().getMessage(), e.getCause().getMessage().endsWith(call == posted ? "registerRentExpense" : "remoteCheckOut"));
			}
		}
		// A late answer still frees the postings queue for the next charge.
		send("PA|P#T1|ASOK|RN1601|");
	}

	@Test
	public void remoteCheckOutIsAskedForAndWaitedFor() throws Exception {
		stay("15001", "1501");
		try {
			// An unknown stay throws InstanceNotFoundException at once, and the XC checked next
			// belongs to 15001.
			link.delegate.remoteCheckOut("15999", 0f);
			fail();
		} catch (InstanceNotFoundException e) {
		}
		Future<PMSRemoteCheckoutTO> answer = caller.submit(() -> link.delegate.remoteCheckOut("15001", 12.34f));
		HashMap<String, String> request = received("XC");
		// The balance 12.34 goes out as BA 1234, alongside the stay's reservation and room.
		assertEquals(Arrays.asList("15001", "1501", "1234"), Arrays.asList(request.get("G#"), request.get("RN"), request.get("BA")));
		send("XC|G#15001|RN1501|ASOK|BA1234|");
		// An XC answer with AS OK and BA1234 becomes a successful checkout of 12.34 for 15001.
		assertEquals(new PMSRemoteCheckoutTO("15001", 12.34f, true), answer.get(10, TimeUnit.SECONDS));
	}
}
