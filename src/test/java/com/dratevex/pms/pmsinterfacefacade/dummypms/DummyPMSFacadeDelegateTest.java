/*
 * Covers the no-PMS delegate. After configure with the dummy type, it reports connected and
 * accepts starting, the wake-up calls and resync without error. It throws
 * UnsupportedPMSOperationException for the bill, charge, checkout and message operations. The
 * second test checks that configure picks the delegate by type and that an unrecognised type
 * yields the dummy one.
 */
package com.dratevex.pms.pmsinterfacefacade.dummypms;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dratevex.pms.pmsconnectorfacade.exceptions.UnsupportedPMSOperationException;
import com.dratevex.pms.pmsinterfacefacade.delegate.PMSInterfaceFacadeDelegate;
import com.dratevex.pms.pmsinterfacefacade.delegate.PMSInterfaceFacadeDelegateFactory;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.FidelioPMSFacadeDelegate;
import com.dratevex.pms.to.PMSMessageTO;
import com.dratevex.pms.to.PMSRentExpenseTO;

import java.util.Calendar;

import org.junit.Test;

public class DummyPMSFacadeDelegateTest {

	/**
	 * Lets each refused operation be written as a lambda that throws checked exceptions, which no
	 * java.util.function type allows.
	 */
	private interface Call {
		void run(PMSInterfaceFacadeDelegate d) throws Exception;
	}

	@Test
	public void noPMSRefusesPMSOperationsAndAcceptsWakeUps() throws Exception {
		PMSInterfaceFacadeDelegateFactory.configure(PMSInterfaceFacadeDelegateFactory.DUMMYPMS_TYPE);
		PMSInterfaceFacadeDelegate delegate = PMSInterfaceFacadeDelegateFactory.getDelegate();
		assertTrue(delegate instanceof DummyPMSFacadeDelegate);
		assertTrue(delegate.isConnected());

		Calendar now = Calendar.getInstance();
		delegate.startChecking(0);
		delegate.setWakeUpAlarm("1001", now);
		delegate.clearWakeUpAlarm("1001", now);
		delegate.clearWakeUpAlarm("1001");
		delegate.notifySuccessfulWakeUpAlarm("1001", now);
		delegate.notifyWrongWakeUpAlarm("1001", now);
		delegate.resync();

		Call[] refused = {
			d -> d.findExpensesBySessionAccountingId("1001"),
			d -> d.registerRentExpense(new PMSRentExpenseTO("1", "1001", "101", "Movie", 5f, true, now)),
			d -> d.remoteCheckOut("1001", 0f),
			d -> d.sendMessageToPMS(new PMSMessageTO("1", "1001", now, "Hello")),
			d -> d.syncMessagesFromPMS("1001", null, false),
			d -> d.deleteMessage("1001", "1"),
		};
		for (Call call : refused) {
			try {
				call.run(delegate);
				// fail() throws an AssertionError, which the catch below does not take, so an
				// operation that returns normally fails the test.
				fail();
			} catch (UnsupportedPMSOperationException e) {
			}
		}
	}

	@Test
	public void configureChoosesTheDelegate() throws Exception {
		PMSInterfaceFacadeDelegateFactory.configure(PMSInterfaceFacadeDelegateFactory.FIDELIOPMS_TYPE);
		assertTrue(PMSInterfaceFacadeDelegateFactory.getDelegate() instanceof FidelioPMSFacadeDelegate);
		// An unknown type falls back to the no-PMS delegate rather than failing.
		PMSInterfaceFacadeDelegateFactory.configure("OTHER");
		assertTrue(PMSInterfaceFacadeDelegateFactory.getDelegate() instanceof DummyPMSFacadeDelegate);
	}
}
