package com.dratevex.pms;

import com.dratevex.pms.pmscallback.SpecificPMSCallback;
import com.dratevex.pms.pmsinterfacefacade.to.PMSChannelAccessType;
import com.dratevex.pms.to.PMSBillTO;
import com.dratevex.pms.to.PMSGuestTO;
import com.dratevex.pms.to.PMSRemoteCheckoutTO;
import com.dratevex.pms.to.PMSSessionAccountingTO;
import com.dratevex.pms.to.PMSWakeUpTO;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.util.Calendar;
import java.util.Collection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A caller's listener for the tests: each event is kept as {method name, arguments...}.
 */
public class RecordingPMSCallback implements SpecificPMSCallback {

	/**
	 * The queue is unbounded, so recording never blocks or fails on the thread delivering the
	 * event.
	 */
	private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();

	/** When set, wake-up events are refused, as a listener that cannot deliver them would. */
	public volatile boolean failWakeUps;

	/** When set, the notice that a posting was sent is refused. */
	public volatile boolean failExpenseSent;

	/**
	 * event[0] is always the method name; the arguments follow in order.
	 */
	private void record(Object... event) {
		events.add(event);
	}

	/** Waits for the next event of the given name, dropping the others; null after the timeout. */
	public Object[] next(String name, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		Object[] event;
		// Math.max keeps every poll at least 1 ms long. Past the deadline, the loop still drains
		// whatever is already queued, so with millis 0 it scans the pending events. Events with
		// other names are consumed and lost.
		while ((event = events.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null) {
			if (event[0].equals(name)) {
				return event;
			}
		}
		return null;
	}

	/**
	 * Dropping old events keeps a test from matching an event left by an earlier one.
	 */
	public void clear() {
		events.clear();
	}

	public void notifyNewSessionAccounting(PMSSessionAccountingTO s, PMSGuestTO g, Collection<PMSChannelAccessType> rights) {
		record("notifyNewSessionAccounting", s, g, rights);
	}

	public void notifyModifiedSessionAccounting(PMSSessionAccountingTO s, PMSGuestTO g, Collection<PMSChannelAccessType> rights) {
		record("notifyModifiedSessionAccounting", s, g, rights);
	}

	public void notifyBilling(PMSBillTO billTO) {
		record("notifyBilling", billTO);
	}

	public void notifyRegisteredExpenseSent(String expenseId) throws InternalErrorException {
		// The flag is read before recording for the same reason as in notifyWakeUp. A refused
		// notice is still recorded.
		boolean refuse = failExpenseSent;
		record("notifyRegisteredExpenseSent", expenseId);
		if (refuse) {
			throw new InternalErrorException(new Exception("sent notice refused"));
		}
	}

	public void notifyRegisteredExpenseReceived(String expenseId, boolean registeredOK) {
		record("notifyRegisteredExpenseReceived", expenseId, registeredOK);
	}

	public void notifyWakeUp(PMSWakeUpTO wakeUpTO) throws InternalErrorException {
		// Read before the event is recorded, so a test setting it on seeing the event waits for
		// the next one.
		boolean refuse = failWakeUps;
		record("notifyWakeUp", wakeUpTO);
		if (refuse) {
			throw new InternalErrorException(new Exception("wake-up refused"));
		}
	}

	public void notifyWakeUpClear(PMSWakeUpTO wakeUpTO) throws InternalErrorException {
		// This shares the flag with notifyWakeUp, so setting it refuses both kinds of wake-up
		// events.
		boolean refuse = failWakeUps;
		record("notifyWakeUpClear", wakeUpTO);
		if (refuse) {
			throw new InternalErrorException(new Exception("wake-up refused"));
		}
	}

	public void notifyRemoteCheckOut(PMSRemoteCheckoutTO remoteCheckoutTO) {
		record("notifyRemoteCheckOut", remoteCheckoutTO);
	}

	public void notifyMessageOnline(String message, String sessionAccountId, Calendar date, String messageIdPMS) {
		record("notifyMessageOnline", message, sessionAccountId, date, messageIdPMS);
	}

	public void notifyMessages(String message, String sessionAccountId, Calendar date, String messageIdPMS) {
		record("notifyMessages", message, sessionAccountId, date, messageIdPMS);
	}

	public void deleteMessage(String sessionAccountId, String messageId) {
		record("deleteMessage", sessionAccountId, messageId);
	}
}
