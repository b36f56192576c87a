/*
 * Asks the PMS for the bill of one session accounting and exposes it through the SynchronousCall
 * polling contract. run() registers this object with the PMSCallback singleton under a generated
 * id. It then sends a FidelioGuestBillingMessage built from the session accounting id, the room
 * number and the current FidelioPMSCalendar time. When notifyBilling receives a bill with a
 * matching session accounting id, the registration is dropped and the bill is stored for
 * getResult() to return. A failed send is kept instead and rethrown by getResult(), and every
 * other callback is ignored.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.actions;

import com.dratevex.pms.pmscallback.PMSCallback;
import com.dratevex.pms.pmscallback.SpecificPMSCallback;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fideliocontroller.FidelioController;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioGuestBillingMessage;
import com.dratevex.pms.pmsinterfacefacade.to.PMSChannelAccessType;
import com.dratevex.pms.to.PMSBillTO;
import com.dratevex.pms.to.PMSGuestTO;
import com.dratevex.pms.to.PMSRemoteCheckoutTO;
import com.dratevex.pms.to.PMSSessionAccountingTO;
import com.dratevex.pms.to.PMSWakeUpTO;
import com.dratevex.pms.util.FidelioPMSCalendar;
import com.dratevex.pms.util.SynchronousCall;
import com.dratevex.pms.util.SynchronousResultNotAvailableYetException;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

public class FindExpensesBySessionAccountingIdAction extends SynchronousCall
		implements SpecificPMSCallback {

	/**
	 * Sent in the billing request and compared with each incoming bill, so it decides which
	 * notification ends the call.
	 */
	private String sessionAccountingId;
	private String roomNumber;
	/**
	 * Null until run() builds it as "callback" + Math.random()*100000 + "-" + current millis. For
	 * example, a random value of 0.5 gives "callback50000.0-" followed by the epoch milliseconds.
	 * finish() unregisters by this value, so it relies on run() having assigned it.
	 */
	private String callbackId;
	/**
	 * Stays null until a matching bill arrives; getResult() treats a non-null value as completion.
	 */
	private PMSBillTO result;
	/**
	 * Set only when the send in run() throws.
	 */
	private InternalErrorException exception;
	
	public FindExpensesBySessionAccountingIdAction(
			String sessionAccountingId, String roomNumber) {
		super();
		this.sessionAccountingId = sessionAccountingId;
		this.roomNumber = roomNumber;
	}

	/* (non-Javadoc)
	 * @see com.dratevex.pms.util.SynchronousCall#finish()
	 */
	@Override
	public void finish() {
		// Removes the registration that run() made under callbackId.
		PMSCallback.getInstance().unregisterSpecificCallback(callbackId);

	}

	/* (non-Javadoc)
	 * @see com.dratevex.pms.util.SynchronousCall#getResult()
	 */
	@Override
	public Object getResult() throws InternalErrorException, SynchronousResultNotAvailableYetException {
		// A stored bill takes precedence over a stored exception. With neither set, the caller
		// gets SynchronousResultNotAvailableYetException and can ask again later.
		if(result != null)
			return result;
		else if(exception != null)
			throw exception;
		else throw new SynchronousResultNotAvailableYetException();
	}

	/* (non-Javadoc)
	 * @see com.dratevex.pms.util.SynchronousCall#run()
	 */
	@Override
	public void run() {
		// Assemble callback id
		this.callbackId = "callback" + Math.random() * 100000 + "-" + new Date().getTime();
		
		// Register callback
		PMSCallback.getInstance().registerSpecificCallback(callbackId, this);
		
		// Send message to PMS
		FidelioController fidelioController = FidelioController.getInstance();
		// The request time comes from FidelioPMSCalendar rather than from the Date used to build
		// the callback id.
		FidelioGuestBillingMessage fidelioGuestBillingMessage = new FidelioGuestBillingMessage(
				sessionAccountingId, roomNumber, FidelioPMSCalendar.getInstance().getCalendar().getTime());
		
		// Registration precedes the send, so this object is already listed with PMSCallback before
		// any reply to the message can exist.
		try {
			fidelioController.send(fidelioGuestBillingMessage);			
		} catch (InternalErrorException iee) {
			// Capturing the error instead of throwing lets run() return normally; the error
			// surfaces on the next getResult() call.
			this.exception = iee;
		}
	}

	/* (non-Javadoc)
	 * @see com.dratevex.pms.pmscallback.SpecificPMSCallback#notifyBilling(com.dratevex.pms.to.PMSBillTO)
	 */
	@Override
	public void notifyBilling(PMSBillTO billTO) throws InternalErrorException {
		// Bills for other session accountings are ignored, and the action stays registered waiting
		// for its own.
		if(billTO.getSessionAccountingId().equals(this.sessionAccountingId)) {
			finish();
			// Assigned after finish(), so getResult() sees the bill only after the unregistration
			// call has returned.
			this.result = billTO;
		}

	}

	/* (non-Javadoc)
	 * @see com.dratevex.pms.pmscallback.SpecificPMSCallback#notifyMessageOnline(java.lang.String, java.lang.String, java.util.Calendar, java.lang.String)
	 */
	@Override
	public void notifyMessageOnline(String message,
			String sessionAccountId, Calendar date,
			String messageIdPMS) throws InternalErrorException {
		// Ignore

	}

	/* (non-Javadoc)
	 * @see com.dratevex.pms.pmscallback.SpecificPMSCallback#notifyMessages(java.lang.String, java.lang.String, java.util.Calendar, java.lang.String)
	 */
	@Override
	public void notifyMessages(String message,
			String sessionAccountId, Calendar date,
			String messageIdPMS) throws InternalErrorException {
		// Ignore

	}

	/* (non-Javadoc)
	 * @see com.dratevex.pms.pmscallback.SpecificPMSCallback#deleteMessage(java.lang.String, java.lang.String)
	 */
	@Override
	public void deleteMessage(String sessionAccountingId, String messageId)
			throws InternalErrorException {
		// Ignore

	}

	/* (non-Javadoc)
	 * @see com.dratevex.pms.pmscallback.SpecificPMSCallback#notifyModifiedSessionAccounting(com.dratevex.pms.to.PMSSessionAccountingTO, com.dratevex.pms.to.PMSGuestTO, java.util.Collection)
	 */
	@Override
	public void notifyModifiedSessionAccounting(
			PMSSessionAccountingTO sessionAccountingTO, PMSGuestTO guestTO,
			Collection<PMSChannelAccessType> pmsChannelAccessTypes)
			throws InternalErrorException {
		// Ignore

	}

	/* (non-Javadoc)
	 * @see com.dratevex.pms.pmscallback.SpecificPMSCallback#notifyNewSessionAccounting(com.dratevex.pms.to.PMSSessionAccountingTO, com.dratevex.pms.to.PMSGuestTO, java.util.Collection)
	 */
	@Override
	public void notifyNewSessionAccounting(
			PMSSessionAccountingTO sessionAccountingTO, PMSGuestTO guestTO,
			Collection<PMSChannelAccessType> pmsChannelAccessTypes)
			throws InternalErrorException {
		// Ignore

	}

	/* (non-Javadoc)
	 * @see com.dratevex.pms.pmscallback.SpecificPMSCallback#notifyRegisteredExpenseSent(java.lang.String)
	 */
	@Override
	public void notifyRegisteredExpenseSent(String expenseId)
			throws InternalErrorException {
		// Ignore

	}

	/* (non-Javadoc)
	 * @see com.dratevex.pms.pmscallback.SpecificPMSCallback#notifyRegisteredExpenseReceived(java.lang.String, boolean)
	 */
	@Override
	public void notifyRegisteredExpenseReceived(String expenseId,
			boolean registeredOK) throws InternalErrorException {
		// Ignore

	}

	/* (non-Javadoc)
	 * @see com.dratevex.pms.pmscallback.SpecificPMSCallback#notifyRemoteCheckOut(com.dratevex.pms.to.PMSRemoteCheckoutTO)
	 */
	@Override
	public void notifyRemoteCheckOut(PMSRemoteCheckoutTO remoteCheckoutTO)
			throws InternalErrorException {
		// Ignore
		
	}

	/* (non-Javadoc)
	 * @see com.dratevex.pms.pmscallback.SpecificPMSCallback#notifyWakeUp(com.dratevex.pms.to.PMSWakeUpTO)
	 */
	@Override
	public void notifyWakeUp(PMSWakeUpTO wakeUpTO) throws InternalErrorException {
		// Ignore

	}

	/* (non-Javadoc)
	 * @see com.dratevex.pms.pmscallback.SpecificPMSCallback#notifyWakeUpClear(com.dratevex.pms.to.PMSWakeUpTO)
	 */
	@Override
	public void notifyWakeUpClear(PMSWakeUpTO wakeUpTO)
			throws InternalErrorException {
		// Ignore

	}

}
