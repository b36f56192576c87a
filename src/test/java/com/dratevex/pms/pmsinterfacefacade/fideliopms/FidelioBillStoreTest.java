/*
 * Exercises the bill store singleton both directly and through parsed bill records, with no link.
 * Items add to an open bill, and the balance closes it and reaches listeners as a billing event.
 * Each test uses its own reservation and room numbers because all tests share the one store
 * instance.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dratevex.pms.RecordingPMSCallback;
import com.dratevex.pms.pmscallback.PMSCallback;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fidelioparser.FidelioParser;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.util.FidelioBillStore;
import com.dratevex.pms.to.PMSBillTO;
import com.dratevex.pms.to.PMSExpenseTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FidelioBillStoreTest {

	private RecordingPMSCallback listener = new RecordingPMSCallback();

	@Before
	public void register() {
		// The callback is a singleton, so the listener is registered per test and dropped after
		// it, keeping it from collecting events of other test classes.
		PMSCallback.getInstance().registerSpecificCallback("bill-test", listener);
	}

	@After
	public void unregister() {
		PMSCallback.getInstance().unregisterSpecificCallback("bill-test");
	}

	@Test
	public void shownAmountSumsOnlyDisplayedItems() {
		FidelioBillStore store = FidelioBillStore.getInstance();
		store.addExpenseToBill("2001", "201", new PMSExpenseTO("2001", "201", "Room", 5f, true, null));
		store.addExpenseToBill("2001", "201", new PMSExpenseTO("2001", "201", "Tax", 3f, false, null));
		store.addExpenseToBill("2001", "201", new PMSExpenseTO("2001", "201", "Bar", 2f, true, null));
		PMSBillTO bill = store.getBill("2001", "201");
		assertEquals(3, bill.getExpenses().size());
		// Only displayed items count: Room 5 plus Bar 2 gives 7, while the hidden Tax 3 is still
		// listed.
		assertEquals(7f, bill.getAmount(), 0.001f);

		// Closing sets the real amount to the given 10 and leaves the shown amount at 7.
		store.closeBill("2001", "201", 10f, null);
		assertEquals(7f, bill.getAmount(), 0.001f);
		assertEquals(10f, bill.getRealAmount(), 0.001f);
		// Another room is another bill.
		assertNull(store.getBill("2001", "202"));
		store.deleteBill("2001", "201");
		assertNull(store.getBill("2001", "201"));
	}

	@Test
	public void itemsAndBalanceArriveInHundredths() throws Exception {
		// Amounts arrive in hundredths: BI250 becomes 2.50, the FDN item is listed but not shown,
		// and BA12345 becomes a real amount of 123.45.
		FidelioParser.parse("XI|G#2002|RN202|BDMinibar|BI250|FDY|DA261212|TI120000|").getProcessor().process();
		FidelioParser.parse("XI|G#2002|RN202|BDCity tax|BI100|FDN|DA261212|TI120000|").getProcessor().process();
		FidelioParser.parse("XB|G#2002|RN202|BA12345|DA261212|TI120001|").getProcessor().process();

		PMSBillTO bill = (PMSBillTO) listener.next("notifyBilling", 1000)[1];
		assertEquals("2002", bill.getSessionAccountingId());
		assertEquals(2, bill.getExpenses().size());
		assertEquals(2.5f, bill.getAmount(), 0.001f);
		assertEquals(123.45f, bill.getRealAmount(), 0.001f);
		// The balance closes the bill: it is not kept for the next request.
		assertNull(FidelioBillStore.getInstance().getBill("2002", "202"));
	}

	@Test
	public void balanceWithErrorStatusIsNotReported() throws Exception {
		FidelioParser.parse("XI|G#2003|RN203|BDBar|BI250|FDY|DA261212|TI120000|").getProcessor().process();
		// An AS field of NG marks the balance as failed: no event is sent, yet the bill is still
		// removed.
		FidelioParser.parse("XB|G#2003|RN203|BA250|ASNG|DA261212|TI120001|").getProcessor().process();
		assertNull(listener.next("notifyBilling", 200));
		assertNull(FidelioBillStore.getInstance().getBill("2003", "203"));
	}
}
