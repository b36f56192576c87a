/*
 * Registers a rent expense with the PMS and waits, through SynchronousCall polling, for the PMS to
 * acknowledge it. run() registers this object with the PMSCallback singleton under a generated id.
 * enqueueRequest() then wraps the expense and the configured sales outlet in a posting message and
 * adds it to the shared FidelioRequestsQueue rather than sending it directly.
 * notifyRegisteredExpenseReceived ends the call when the acknowledged expense id equals this
 * expense's id, storing whether registration succeeded. getResult() returns that flag, rethrows a
 * failed enqueue, or reports that no answer has come yet.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.actions;

import com.dratevex.pms.pmscallback.PMSCallback;
import com.dratevex.pms.pmscallback.SpecificPMSCallback;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fideliocontroller.FidelioController;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fideliocontroller.FidelioMessageConfiguration;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioPostingSimpleMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.util.FidelioPostingSimpleMessageQueue;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.util.FidelioRequestsQueue;
import com.dratevex.pms.pmsinterfacefacade.to.PMSChannelAccessType;
import com.dratevex.pms.to.PMSBillTO;
import com.dratevex.pms.to.PMSGuestTO;
import com.dratevex.pms.to.PMSRemoteCheckoutTO;
import com.dratevex.pms.to.PMSRentExpenseTO;
import com.dratevex.pms.to.PMSSessionAccountingTO;
import com.dratevex.pms.to.PMSWakeUpTO;
import com.dratevex.pms.util.SynchronousCall;
import com.dratevex.pms.util.SynchronousResultNotAvailableYetException;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

/**
 * This action will execute a synchronous call to register a rent expense
 */

public class RegisterRentExpenseAction extends SynchronousCall implements
		SpecificPMSCallback {
	
	/**
	 * Supplies both the posted data and the rent expense id that identifies the matching
	 * acknowledgement.
	 */
	private PMSRentExpenseTO rentExpenseTO;
	
	/**
	 * Built in run() as "callback" + Math.random()*100000 + "-" + current millis. For example, a
	 * random value of 0.5 gives "callback50000.0-" plus the time. It is null before run().
	 */
	private String callbackId;
	/**
	 * Boxed so that null can mean "no acknowledgement yet". A rejected expense stores
	 * Boolean.FALSE, which is non-null and so still counts as a finished call.
	 */
	private Boolean result;
	/**
	 * Holds the error from enqueueRequest() when run() catches one.
	 */
	private InternalErrorException exception;
	
	public RegisterRentExpenseAction(PMSRentExpenseTO rentExpenseTO) {
		super();
		this.rentExpenseTO = rentExpenseTO;
	}

	/* (non-Javadoc)
	 * @see com.dratevex.pms.util.SynchronousCall#finish()
	 */
	@Override
	public void finish() {
		// Removes the registration made in run() under callbackId.
		PMSCallback.getInstance().unregisterSpecificCallback(callbackId);

	}

	/* (non-Javadoc)
	 * @see com.dratevex.pms.util.SynchronousCall#getResult()
	 */
	@Override
	public Object getResult() throws InternalErrorException, SynchronousResultNotAvailableYetException {
		// Checking result first means an acknowledgement, true or false, wins over a stored error.
		// If neither is set, SynchronousResultNotAvailableYetException lets the caller poll again.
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
		
		// Send request
		try {
			// Registration happens first, so the object is already listed with PMSCallback before
			// the request is queued.
			enqueueRequest();			
		} catch (InternalErrorException iee) {
			// run() itself does not throw; the failure reaches the caller through getResult().
			this.exception = iee;
		}
	}

	/**
	 * Public, so it can be called apart from run(); it only queues the message and registers no
	 * callback itself.
	 */
	public void enqueueRequest() throws InternalErrorException {

		String salesOutlet;
		
		FidelioController fidelioController = FidelioController.getInstance();
		
		// The configuration may be absent; the message is then built with a null sales outlet
		// instead of the call failing.
		FidelioMessageConfiguration fidelioMessageConfiguration = fidelioController.getFidelioMessageConfiguration();
		
		if(fidelioMessageConfiguration != null)
			salesOutlet = fidelioMessageConfiguration.getSalesOutlet();
		else
			salesOutlet = null;
		
		// The request goes through the shared queue, unlike the billing and check-out actions,
		// which call FidelioController.send() directly.
		FidelioRequestsQueue fidelioRequestsQueue = FidelioRequestsQueue.getInstance();
		
		// The posting message is wrapped in a FidelioPostingSimpleMessageQueue before being added;
		// the second argument, true, is a flag handled by FidelioRequestsQueue.
		fidelioRequestsQueue.addMessage(new FidelioPostingSimpleMessageQueue(new FidelioPostingSimpleMessage(
				rentExpenseTO,
				salesOutlet
				)), true);

	}
	
	/* (non-Javadoc)
	 * @see com.dratevex.pms.pmscallback.SpecificPMSCallback#notifyBilling(com.dratevex.pms.to.PMSBillTO)
	 */
	@Override
	public void notifyBilling(PMSBillTO billTO) throws InternalErrorException {
		// Ignore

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
		// Acknowledgements for other expense ids are ignored, and this action stays registered.
		if(expenseId.equals(rentExpenseTO.getRentExpenseId())) {
			finish();
			// Stored after unregistering. A rejection therefore makes getResult() return false
			// rather than throw.
			this.result = Boolean.valueOf(registeredOK);
		}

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
