package com.dratevex.pms.pmsinterfacefacade.fideliopms;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dratevex.pms.StandInLink;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fideliocontroller.FidelioControllerState;

import org.junit.Test;

public class FidelioLinkRecoveryTest {

	@Test
	public void linkComesBackAfterThePMSDropsItAndAfterAStop() throws Exception {
		StandInLink link = new StandInLink();
		link.delegate.startChecking(0);
		assertTrue(StandInLink.awaitConnected());
		link.drainReceived();

		// The PMS goes away: the library connects again and redoes the handshake.
		link.pms.dropConnection();
		// An LD still queued from the first handshake would pass this wait at once, hence the
		// drain above.
		assertNotNull(link.pms.nextReceived("LD", 20000));
		assertTrue(StandInLink.awaitConnected());
		link.drainReceived();

		// A link left down is started again by the factory's checker, 60 s after the factory
		// started and every 30 s after.
		link.delegate.stopChecking();
		assertNotNull(link.pms.nextReceived("LE", 1000));
		assertTrue(StandInLink.awaitState(FidelioControllerState.STATE_DISCONNECTED, 1000));
		// 60 s suffices only because the factory started earlier in this test, so its first check
		// is already under 60 s away.
		assertNotNull(link.pms.nextReceived("LD", 60000));
		assertTrue(StandInLink.awaitConnected());
	}
}
