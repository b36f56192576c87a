package com.dratevex.pms.pmsinterfacefacade.fideliopms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dratevex.pms.StandInLink;
import com.dratevex.pms.pmsinterfacefacade.exceptions.PMSNotConnectedException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fideliocontroller.FidelioControllerState;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fidelioparser.FidelioParser;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.controlmessages.FidelioLinkRecordMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioDataMessage;
import com.dratevex.pms.to.PMSRentExpenseTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Link up and down against the PMS stand-in, in this order on one link.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FidelioLinkTest {

	/**
	 * All three steps share this link. NAME_ASCENDING keeps them in order only while the names
	 * sort as numbers: a "step10" would sort before "step2".
	 */
	private static StandInLink link;

	@BeforeClass
	public static void setUp() throws Exception {
		link = new StandInLink();
	}

	@Test
	public void step1LinkUp() throws Exception {
		link.delegate.startChecking(0);
		// While the handshake runs the link counts as connected, but PMS operations are refused.
		assertTrue(link.delegate.isConnected());
		try {
			link.delegate.findExpensesBySessionAccountingId("1001");
			fail();
		} catch (PMSNotConnectedException e) {
		}
		assertTrue(StandInLink.awaitConnected());

		// LD, one LR per registered data message, then LA.
		List<String> expected = new ArrayList<String>();
		expected.add("LD");
		// With n registered data messages, expected holds n + 2 entries.
		expected.addAll(Collections.nCopies(FidelioDataMessage.getLinkRecordMessages().size(), "LR"));
		expected.add("LA");
		List<String> sent = new ArrayList<String>();
		List<String> recordTypes = new ArrayList<String>();
		String record;
		// Reads until nothing comes for 1 s. Only the first expected.size() records are compared,
		// so later records do not fail the test. If fewer arrive, subList throws rather than
		// asserting.
		while ((record = link.pms.nextReceived("", 1000)) != null) {
			sent.add(record.substring(0, 2));
			if (record.startsWith("LR")) {
				// Each LR the library sends reads back as a link record.
				recordTypes.add(new FidelioLinkRecordMessage(record).getRecordIndicator());
			}
		}
		assertEquals(expected, sent.subList(0, expected.size()));
		// Every record type the library handles is announced, the room equipment status too.
		assertTrue(recordTypes.containsAll(Arrays.asList("GI", "GO", "GC", "RE", "WR", "WC", "XI", "XB", "XC", "PA", "XT", "XL", "XD")));
	}

	@Test
	public void step2LinkDown() throws Exception {
		link.delegate.stopChecking();
		assertNotNull(link.pms.nextReceived("LE", 1000));
		assertTrue(StandInLink.awaitState(FidelioControllerState.STATE_DISCONNECTED, 1000));
		assertFalse(link.delegate.isConnected());
		// Stopping a stopped link sends nothing.
		link.delegate.stopChecking();
		// A 500 ms wait is enough, since the first LE was already taken from the queue above.
		assertNull(link.pms.nextReceived("LE", 500));

		// While down, a bill is refused and a charge is refused but queued for the next link up.
		try {
			link.delegate.findExpensesBySessionAccountingId("1001");
			fail();
		} catch (PMSNotConnectedException e) {
		}
		try {
			// The first argument, "Q1", is the posting number. It comes back as P# in the PS sent
			// after the next link up.
			link.delegate.registerRentExpense(new PMSRentExpenseTO("Q1", "1001", "101", "Movie", 2f, true, Calendar.getInstance()));
			fail();
		} catch (PMSNotConnectedException e) {
		}
		link.delegate.startChecking(0);
		assertTrue(StandInLink.awaitConnected());
		assertEquals("Q1", FidelioParser.getValues(
				link.pms.nextReceived("PS", 5000)).get("P#"));
		// This answers the queued posting with the same P# and room.
		link.pms.send("PA|P#Q1|ASOK|RN101|");
	}

	@Test
	public void step3SecondStopWaitsForTheLinkEnd() throws Exception {
		// The second stop in this run also sends LE and ends as soon as the PMS answers LE, well
		// before the 8 s it would wait for no answer.
		long start = System.currentTimeMillis();
		// This must return in under 4 s, half the 8 s wait for a missing LE answer, so a stop that
		// ignored the answer fails here.
		link.delegate.restartChecking();
		assertTrue(System.currentTimeMillis() - start < 4000);
		assertNotNull(link.pms.nextReceived("LE", 1000));
		assertNotNull(link.pms.nextReceived("LD", 5000));
		assertTrue(StandInLink.awaitConnected());
	}
}
