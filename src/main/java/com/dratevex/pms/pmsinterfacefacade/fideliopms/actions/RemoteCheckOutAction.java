/*
 * Requests a remote check-out of a guest's session accounting from the PMS and exposes the outcome
 * through SynchronousCall polling. run() registers this object with the PMSCallback singleton
 * under a generated id. It then sends a FidelioGuestRemoteCheckOutMessage carrying the session
 * accounting id, room number, current FidelioPMSCalendar time and balance. When
 * notifyRemoteCheckOut receives a check-out with a matching session accounting id, the
 * registration is removed and the received transfer object becomes the result. A send failure is
 * stored and rethrown by getResult(), and all other notifications are ignored.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.actions;

import com.dratevex.pms.pmscallback.PMSCallback;
import com.dratevex.pms.pmscallback.SpecificPMSCallback;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fideliocontroller.FidelioController;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioGuestRemoteCheckOutMessage;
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

/**
 * This action implements a remote check out of a guest room
 */
public class RemoteCheckOutAction extends SynchronousCall  implements
		SpecificPMSCallback {
	
	/**
	 * Put into the check-out message and compared with each incoming check-out to pick out the
	 * reply to this request.
	 */
	private String sessionAccountingId;
	private String roomNumber;
	/**
	 * Sent along with the check-out request; it is not checked or changed here.
	 */
	private float balance;
	
	/**
	 * Assigned in run() from a random double scaled by 100000 and the current millis. For example,
	 * a random value of 0.25 gives "callback25000.0-" followed by the time. finish() depends on
	 * this field having been set.
	 */
	private String callbackId;
	/**
	 * Keeps the PMS reply itself, so callers get the full check-out data rather than just a flag.
	 */
	private PMSRemoteCheckoutTO result;
	/**
	 * Filled only when the send in run() throws.
	 */
	private InternalErrorException exception;

	public RemoteCheckOutAction(String sessionAccountingId, String roomNumber, float balance) {
		super();
		this.sessionAccountingId = sessionAccountingId;
		this.roomNumber = roomNumber;
		this.balance = balance;
	}

	/* (non-Javadoc)
	 * @see com.dratevex.pms.util.SynchronousCall#finish()
	 */
	@Override
	public void finish() {
		// Unregisters under the id that run() created; before run() that id is null.
		PMSCallback.getInstance().unregisterSpecificCallback(callbackId);

	}

	/* (non-Javadoc)
	 * @see com.dratevex.pms.util.SynchronousCall#getResult()
	 */
	@Override
	public Object getResult() throws InternalErrorException, SynchronousResultNotAvailableYetException {
		// A received check-out beats a stored error. If neither is set, the reply is still
		// outstanding and SynchronousResultNotAvailableYetException is thrown.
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
		// The timestamp is taken from FidelioPMSCalendar, not from the Date used for the callback
		// id.
		FidelioGuestRemoteCheckOutMessage fidelioGuestRemoteCheckOutMessage = new FidelioGuestRemoteCheckOutMessage(
				sessionAccountingId, roomNumber, FidelioPMSCalendar.getInstance().getCalendar().getTime(), balance);
		
		// The callback is registered before sending, so a reply can be routed here as soon as the
		// message is out.
		try {
			fidelioController.send(fidelioGuestRemoteCheckOutMessage);			
		} catch (InternalErrorException iee) {
			// Keeping the error lets run() finish normally; getResult() rethrows it later.
			this.exception = iee;
		}

	}

	/* (non-Javadoc)
	 * @see com.dratevex.pms.pmscallback.SpecificPMSCallback#notifyBilling(com.dratevex.pms.to.PMSBillTO)
	 */
	@Override
	public void notifyBilling(PMSBillTO billTO) throws InternalErrorException {
		// ignore

	}

	/* (non-Javadoc)
	 * @see com.dratevex.pms.pmscallback.SpecificPMSCallback#notifyMessageOnline(java.lang.String, java.lang.String, java.util.Calendar, java.lang.String)
	 */
	@Override
	public void notifyMessageOnline(String message,
			String sessionAccountId, Calendar date,
			String messageIdPMS) throws InternalErrorException {
		// ignore

	}

	/* (non-Javadoc)
	 * @see com.dratevex.pms.pmscallback.SpecificPMSCallback#notifyMessages(java.lang.String, java.lang.String, java.util.Calendar, java.lang.String)
	 */
	@Override
	public void notifyMessages(String message,
			String sessionAccountId, Calendar date,
			String messageIdPMS) throws InternalErrorException {
		// ignore

	}

	/* (non-Javadoc)
	 * @see com.dratevex.pms.pmscallback.SpecificPMSCallback#deleteMessage(java.lang.String, java.lang.String)
	 */
	@Override
	public void deleteMessage(String sessionAccountingId, String messageId)
			throws InternalErrorException {
		// ignore

	}

	/* (non-Javadoc)
	 * @see com.dratevex.pms.pmscallback.SpecificPMSCallback#notifyModifiedSessionAccounting(com.dratevex.pms.to.PMSSessionAccountingTO, com.dratevex.pms.to.PMSGuestTO, java.util.Collection)
	 */
	@Override
	public void notifyModifiedSessionAccounting(
			PMSSessionAccountingTO sessionAccountingTO, PMSGuestTO guestTO,
			Collection<PMSChannelAccessType> pmsChannelAccessTypes)
			throws InternalErrorException {
		// ignore

	}

	/* (non-Javadoc)
	 * @see com.dratevex.pms.pmscallback.SpecificPMSCallback#notifyNewSessionAccounting(com.dratevex.pms.to.PMSSessionAccountingTO, com.dratevex.pms.to.PMSGuestTO, java.util.Collection)
	 */
	@Override
	public void notifyNewSessionAccounting(
			PMSSessionAccountingTO sessionAccountingTO, PMSGuestTO guestTO,
			Collection<PMSChannelAccessType> pmsChannelAccessTypes)
			throws InternalErrorException {
		// ignore

	}

	/* (non-Javadoc)
	 * @see com.dratevex.pms.pmscallback.SpecificPMSCallback#notifyRegisteredExpenseSent(java.lang.String)
	 */
	@Override
	public void notifyRegisteredExpenseSent(String expenseId)
			throws InternalErrorException {
		// ignore

	}

	/* (non-Javadoc)
	 * @see com.dratevex.pms.pmscallback.SpecificPMSCallback#notifyRegisteredExpenseReceived(java.lang.String, boolean)
	 */
	@Override
	public void notifyRegisteredExpenseReceived(String expenseId,
			boolean registeredOK) throws InternalErrorException {
		// ignore

	}

	/* (non-Javadoc)
	 * @see com.dratevex.pms.pmscallback.SpecificPMSCallback#notifyRemoteCheckOut(com.dratevex.pms.to.PMSRemoteCheckoutTO)
	 */
	@Override
	public void notifyRemoteCheckOut(PMSRemoteCheckoutTO remoteCheckoutTO)
			throws InternalErrorException {
		// Check-outs for other session accountings leave this action registered and unchanged.
		if(remoteCheckoutTO.getSessionAccountingId().equals(this.sessionAccountingId)){
			finish();
			// Set after finish(), so once getResult() sees a result, the callback has already been
			// unregistered.
			this.result = remoteCheckoutTO;
		}

	}

	/* (non-Javadoc)
	 * @see com.dratevex.pms.pmscallback.SpecificPMSCallback#notifyWakeUp(com.dratevex.pms.to.PMSWakeUpTO)
	 */
	@Override
	public void notifyWakeUp(PMSWakeUpTO wakeUpTO) throws InternalErrorException {
		// ignore

	}

	/* (non-Javadoc)
	 * @see com.dratevex.pms.pmscallback.SpecificPMSCallback#notifyWakeUpClear(com.dratevex.pms.to.PMSWakeUpTO)
	 */
	@Override
	public void notifyWakeUpClear(PMSWakeUpTO wakeUpTO)
			throws InternalErrorException {
		// ignore

	}

}
