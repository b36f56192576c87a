package com.dratevex.pms;

import com.dratevex.pms.pmscallback.PMSCallback;
import com.dratevex.pms.pmsconnectorfacade.delegate.PMSConnectorFacadeDelegateFactory;
import com.dratevex.pms.pmsconnectorfacade.to.FidelioPMSConfigurationTO;
import com.dratevex.pms.pmsinterfacefacade.delegate.PMSInterfaceFacadeDelegate;
import com.dratevex.pms.pmsinterfacefacade.delegate.PMSInterfaceFacadeDelegateFactory;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fideliocontroller.FidelioController;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fideliocontroller.FidelioControllerState;
import com.dratevex.pms.standin.FidelioPMSStandIn;
import com.dratevex.pms.standin.InMemoryPMSConnectorFacadeDelegate;

/**
 * The library joined as a caller joins it: the store stand-in and a recording listener handed in,
 * the Fidelio delegate pointed at a PMS stand-in on a free loopback port.
 */
public class StandInLink {

	public final FidelioPMSStandIn pms;
	public final RecordingPMSCallback listener = new RecordingPMSCallback();
	public final PMSInterfaceFacadeDelegate delegate;
	/**
	 * The store is not final, because newStore replaces it for each test.
	 */
	public InMemoryPMSConnectorFacadeDelegate store;

	public StandInLink() throws Exception {
		// Port 0 lets the system choose a free port; getPort reports the one actually bound.
		pms = new FidelioPMSStandIn(0);
		newStore();
		PMSCallback.getInstance().registerSpecificCallback("test", listener);
		PMSInterfaceFacadeDelegateFactory.configure(PMSInterfaceFacadeDelegateFactory.FIDELIOPMS_TYPE);
		delegate = PMSInterfaceFacadeDelegateFactory.getDelegate();
		// "BAR" comes back as the SO field of postings. The link is only configured here; callers
		// start it with startChecking.
		delegate.configureAccess(new FidelioPMSConfigurationTO("127.0.0.1", pms.getPort(), 0, "BAR"), null);
	}

	public InMemoryPMSConnectorFacadeDelegate newStore() {
		store = new InMemoryPMSConnectorFacadeDelegate();
		// The factory's delegate is swapped as well, so records processed from now on land in the
		// new store, and the old one keeps what it already had.
		PMSConnectorFacadeDelegateFactory.setDelegate(store);
		return store;
	}

	/** Drops the records the PMS stand-in has received so far. */
	public void drainReceived() throws InterruptedException {
		// This stops at the first 100 ms in which nothing arrives.
		while (pms.nextReceived("", 100) != null) {
		}
	}

	/** Waits until the controller is in the given state; false after the timeout. */
	public static boolean awaitState(FidelioControllerState state, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// The state is polled every 50 ms, so a state entered and left between polls is missed,
		// and the deadline can be overrun by up to 50 ms.
		while (FidelioController.getInstance().getState() != state) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(50);
		}
		return true;
	}

	/**
	 * Waits for the end of the handshake, which sends a record every 800 ms: the state turns
	 * connected on the PMS's LA, and 1.6 s later the library's last LA and the queued requests
	 * follow.
	 */
	public static boolean awaitConnected() throws InterruptedException {
		boolean connected = awaitState(FidelioControllerState.STATE_CONNECTED, 60000);
		// The 2000 ms covers the 1.6 s tail with 400 ms to spare, and the sleep happens even when
		// the state never turned connected.
		Thread.sleep(2000);
		return connected;
	}
}
