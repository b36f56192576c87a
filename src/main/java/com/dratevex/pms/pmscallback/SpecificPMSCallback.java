/*
 * Contract for one listener of PMS events: PMSCallback keeps implementations by key and calls the
 * matching method on each with the arguments it received. Every method may throw
 * InternalErrorException, which stops PMSCallback from reaching the remaining listeners for that
 * event.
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

public interface SpecificPMSCallback {
	
	public void notifyNewSessionAccounting (PMSSessionAccountingTO sessionAccountingTO, PMSGuestTO guestTO, Collection<PMSChannelAccessType> pmsChannelAccessTypes) throws InternalErrorException;

	public void notifyModifiedSessionAccounting (PMSSessionAccountingTO sessionAccountingTO, PMSGuestTO guestTO, Collection<PMSChannelAccessType> pmsChannelAccessTypes) throws InternalErrorException;

	public void notifyBilling (PMSBillTO billTO) throws InternalErrorException;

	public void notifyRegisteredExpenseSent (String expenseId) throws InternalErrorException;

	/**
	 * registeredOK carries an outcome for the given expenseId, while notifyRegisteredExpenseSent
	 * for the same id has no outcome flag.
	 */
	public void notifyRegisteredExpenseReceived (String expenseId, boolean registeredOK) throws InternalErrorException;
	
	public void notifyWakeUp (PMSWakeUpTO wakeUpTO) throws InternalErrorException;
	
	public void notifyWakeUpClear (PMSWakeUpTO wakeUpTO) throws InternalErrorException;
	
	public void notifyRemoteCheckOut (PMSRemoteCheckoutTO remoteCheckoutTO) throws InternalErrorException;

	/**
	 * notifyMessageOnline and notifyMessages take identical parameters but are dispatched by
	 * separate PMSCallback methods, so an implementation can handle the two kinds differently.
	 */
	public void notifyMessageOnline (String message, String sessionAccountId, Calendar date, String messageIdPMS) throws InternalErrorException;
	
	public void notifyMessages (String message, String sessionAccountId, Calendar date, String messageIdPMS) throws InternalErrorException;
		
	public void deleteMessage (String sessionAccountId, String messageId) throws InternalErrorException;
}
