/*
 * Checks that the callback singleton still delivers a billing event to every registered listener
 * when that same event makes a listening action unregister itself.
 */
package com.dratevex.pms.pmscallback;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.dratevex.pms.RecordingPMSCallback;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.actions.FindExpensesBySessionAccountingIdAction;
import com.dratevex.pms.to.PMSBillTO;
import com.dratevex.pms.to.PMSExpenseTO;

import java.util.ArrayList;

import org.junit.Test;

public class PMSCallbackTest {

	@Test
	public void anAnswerThatEndsItsActionStillReachesEveryListener() throws Exception {
		RecordingPMSCallback[] listeners = new RecordingPMSCallback[5];
		for (int i = 0; i < listeners.length; i++) {
			listeners[i] = new RecordingPMSCallback();
			PMSCallback.getInstance().registerSpecificCallback("caller" + i, listeners[i]);
		}
		// The action registers itself as it runs (with no link its request fails) and unregisters
		// itself when its bill arrives.
		FindExpensesBySessionAccountingIdAction action = new FindExpensesBySessionAccountingIdAction("1001", "101");
		action.run();
		PMSBillTO bill = new PMSBillTO("1001", 0f, null, new ArrayList<PMSExpenseTO>(), 0f);
		PMSCallback.getInstance().notifyBilling(bill);

		// The action holds the very bill object passed to notifyBilling.
		assertSame(bill, action.getResult());
		for (RecordingPMSCallback listener : listeners) {
			// A zero wait still polls for 1 ms, so each listener must already hold the event when
			// notifyBilling returns.
			assertNotNull(listener.next("notifyBilling", 0));
		}
	}
}
