/*
 * Fans out events from the property-management side to every listener registered under a string
 * key, using one shared instance. Callers get it through getInstance, register SpecificPMSCallback
 * implementations with registerSpecificCallback, and then each notify or delete method loops over
 * the current listeners, handing the same arguments to the matching interface method. The listener
 * map is the only state and is shared by every caller of the instance. No result is collected, and
 * a listener that throws InternalErrorException ends the loop, so listeners after it in iteration
 * order miss that event.
 */
package com.dratevex.pms.pmscallback;

import com.dratevex.pms.pmsinterfacefacade.to.PMSChannelAccessType;
import com.dratevex.pms.to.PMSBillTO;
import com.dratevex.pms.to.PMSGuestTO;
import com.dratevex.pms.to.PMSRemoteCheckoutTO;
import com.dratevex.pms.to.PMSSessionAccountingTO;
import com.dratevex.pms.to.PMSWakeUpTO;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.util.Calendar;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PMSCallback {
	
	/**
	 * A concurrent map, so a callback may unregister itself, as the synchronous actions do, while a
	 * notify loop runs. Iteration order is unspecified, so listeners must not depend on being
	 * called in any order.
	 */
	private Map<String, SpecificPMSCallback> specificPMSCallbacks = new ConcurrentHashMap<String, SpecificPMSCallback>();
	
	private PMSCallback () {
	}

	/**
	 * Returns whatever the holder currently references: the default instance created on first use,
	 * or the one last passed to setInstance.
	 */
	public static PMSCallback getInstance () {
		return PMSCallbackInstance.INSTANCE;
	}

	/**
	 * The JVM initialises this holder class only when it is first touched, which creates the
	 * default instance lazily without explicit locking.
	 */
	private static class PMSCallbackInstance {
		public static PMSCallback INSTANCE = new PMSCallback ();
	}
	
	/**
	 * Replaces the shared instance for all later getInstance calls. Listeners registered on the
	 * previous instance are not carried over, because each instance owns its own map. Touching the
	 * holder here also creates the default instance first if it did not exist yet.
	 */
	public static void setInstance (PMSCallback instance) {
		PMSCallbackInstance.INSTANCE = instance;
	}

	
	/**
	 * Registering an existing key replaces the earlier listener, so one key maps to at most one
	 * callback. ConcurrentHashMap rejects a null key or listener with NullPointerException.
	 */
	public void registerSpecificCallback (String key, SpecificPMSCallback specificCallback) {
		specificPMSCallbacks.put (key, specificCallback);
	}
	
	/**
	 * Removing a key that is not registered does nothing.
	 */
	public void unregisterSpecificCallback (String key) {
		specificPMSCallbacks.remove (key);
	}
	
	
	public void notifyNewSessionAccounting (PMSSessionAccountingTO sessionAccountingTO, PMSGuestTO guestTO, Collection<PMSChannelAccessType> pmsChannelAccessTypes) throws InternalErrorException {
		// Iterates a weakly consistent view, so a listener added or removed during the loop may or
		// may not receive this event. With no listeners the call does nothing.
		for (SpecificPMSCallback specificCallback : specificPMSCallbacks.values()) {
			specificCallback.notifyNewSessionAccounting(sessionAccountingTO, guestTO, pmsChannelAccessTypes);
		}
	}

	public void notifyModifiedSessionAccounting (PMSSessionAccountingTO sessionAccountingTO, PMSGuestTO guestTO, Collection<PMSChannelAccessType> pmsChannelAccessTypes) throws InternalErrorException {
		for (SpecificPMSCallback specificCallback : specificPMSCallbacks.values()) {
			specificCallback.notifyModifiedSessionAccounting(sessionAccountingTO, guestTO, pmsChannelAccessTypes);
		}
	}

	public void notifyBilling (PMSBillTO billTO) throws InternalErrorException {
		for (SpecificPMSCallback specificCallback : specificPMSCallbacks.values()) {
			specificCallback.notifyBilling(billTO);
		}
	}

	public void notifyRegisteredExpenseSent (String expenseId) throws InternalErrorException {
		for (SpecificPMSCallback specificCallback : specificPMSCallbacks.values()) {
			specificCallback.notifyRegisteredExpenseSent(expenseId);
		}
	}

	public void notifyRegisteredExpenseReceived (String expenseId, boolean registeredOK) throws InternalErrorException {
		for (SpecificPMSCallback specificCallback : specificPMSCallbacks.values()) {
			specificCallback.notifyRegisteredExpenseReceived(expenseId, registeredOK);
		}
	}
	
	public void notifyWakeUp (PMSWakeUpTO wakeUpTO) throws InternalErrorException {
		for (SpecificPMSCallback specificCallback : specificPMSCallbacks.values()) {
			specificCallback.notifyWakeUp(wakeUpTO);
		}
	}
	
	public void notifyWakeUpClear (PMSWakeUpTO wakeUpTO) throws InternalErrorException {
		for (SpecificPMSCallback specificCallback : specificPMSCallbacks.values()) {
			specificCallback.notifyWakeUpClear(wakeUpTO);
		}
	}

	public void notifyRemoteCheckOut (PMSRemoteCheckoutTO remoteCheckoutTO) throws InternalErrorException {
		for (SpecificPMSCallback specificCallback : specificPMSCallbacks.values()) {
			specificCallback.notifyRemoteCheckOut(remoteCheckoutTO);
		}
	}
	
    public void notifyMessageOnline (String message, String sessionAccountId, Calendar date, String messageIdPMS) throws InternalErrorException {
		for (SpecificPMSCallback specificCallback : specificPMSCallbacks.values()) {
			specificCallback.notifyMessageOnline(message, sessionAccountId, date, messageIdPMS);
		}
    }
    
    public void notifyMessages (String message, String sessionAccountId, Calendar date, String messageIdPMS) throws InternalErrorException {
		for (SpecificPMSCallback specificCallback : specificPMSCallbacks.values()) {
			specificCallback.notifyMessages(message, sessionAccountId, date, messageIdPMS);
		}
    }
    
    public void deleteMessage (String sessionAccountId, String messageId) throws InternalErrorException {
		for (SpecificPMSCallback specificCallback : specificPMSCallbacks.values()) {
			specificCallback.deleteMessage(sessionAccountId, messageId);
		}
    }
}
