/*
 * Stands in for a PMS when none is configured. The four link and checking methods do nothing, and
 * isConnected always returns true, so the factory's background task never calls restartChecking on
 * it. The six billing and messaging operations throw UnsupportedPMSOperationException, naming the
 * operation, while the five wake-up alarm methods and resync return without doing anything.
 */
package com.dratevex.pms.pmsinterfacefacade.dummypms;

import com.dratevex.pms.pmsconnectorfacade.exceptions.UnsupportedPMSOperationException;
import com.dratevex.pms.pmsconnectorfacade.to.AccessConfigurationTO;
import com.dratevex.pms.pmsinterfacefacade.delegate.PMSInterfaceFacadeDelegate;
import com.dratevex.pms.pmsinterfacefacade.filter.FilterPMSChecker;
import com.dratevex.pms.to.PMSBillTO;
import com.dratevex.pms.to.PMSMessageTO;
import com.dratevex.pms.to.PMSRemoteCheckoutTO;
import com.dratevex.pms.to.PMSRentExpenseTO;
import com.lambdastream.util.exceptions.InstanceNotFoundException;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.util.Calendar;

public class DummyPMSFacadeDelegate implements PMSInterfaceFacadeDelegate {

	/**
	 * The body is empty, so construction through the factory cannot fail, even though the
	 * constructor declares InternalErrorException.
	 */
	public DummyPMSFacadeDelegate() throws InternalErrorException {
	}
	
	@Override
	public void configureAccess(AccessConfigurationTO accessConfigurationTO, FilterPMSChecker filterPMSChecker) throws InternalErrorException {
	}

	@Override
	public void startChecking(int milliseconds) throws InternalErrorException {
	}

	@Override
	public void stopChecking() throws InternalErrorException {
	}

	@Override
	public void restartChecking() throws InternalErrorException {
	}

	@Override
	public boolean isConnected() throws InternalErrorException {
		return true;
	}
	
	@Override
	public PMSBillTO findExpensesBySessionAccountingId(String sessionAccountingId) 
			throws InternalErrorException {
		// This exception must either be unchecked or extend InternalErrorException, since the
		// method declares only InternalErrorException.
		throw new UnsupportedPMSOperationException("findExpensesBySessionAccountingId");
	}

	@Override
	public boolean registerRentExpense(PMSRentExpenseTO rentExpenseTO) 
			throws InternalErrorException {
		// No false result is ever returned; the call always throws.
		throw new UnsupportedPMSOperationException("registerRentExpense");
	}

	@Override
	public PMSRemoteCheckoutTO remoteCheckOut(String sessionAccountingId,
			float clientCalculatedInvoiceAmount) throws InstanceNotFoundException,
			InternalErrorException {
		throw new UnsupportedPMSOperationException("remoteCheckOut");
	}
	
	@Override
	public void sendMessageToPMS(PMSMessageTO pmsMessageTO) 
			throws InternalErrorException {
		// The operation is reported as sendMessage, not as sendMessageToPMS.
		throw new UnsupportedPMSOperationException("sendMessage");
	}

	@Override
	public void syncMessagesFromPMS(String sessionAccountingId, 
			String messageId, boolean markAsRead) throws InternalErrorException {
		throw new UnsupportedPMSOperationException("syncMessagesFromPMS");
	}
	
	@Override
	public void deleteMessage(String sessionAccountingId, String messageId) throws InternalErrorException {
		throw new UnsupportedPMSOperationException("deleteMessage");
	}

	@Override
	public void setWakeUpAlarm(String sessionAccountingId, Calendar wakeUpCalendar) throws InternalErrorException {
	}

	@Override
	public void clearWakeUpAlarm(String sessionAccountingId, Calendar wakeUpCalendar) throws InternalErrorException {
	}

	@Override
	public void clearWakeUpAlarm(String sessionAccountingId) throws InternalErrorException {
	}

	@Override
	public void notifySuccessfulWakeUpAlarm(String sessionAccountingId, Calendar wakeUpCalendar) throws InternalErrorException {
	}

	@Override
	public void notifyWrongWakeUpAlarm(String sessionAccountingId, Calendar wakeUpCalendar) throws InternalErrorException {
	}

	@Override
	public void resync() throws InternalErrorException {
	}

}
