/*
 * Declares the operations the rest of the program uses to work with a PMS: link setup and
 * background checking, reading and posting guest expenses, remote checkout, guest messages and
 * wake-up alarms. Callers get an implementation from PMSInterfaceFacadeDelegateFactory, whose
 * background task calls isConnected and then restartChecking when it returns false. Every
 * operation reports failure through InternalErrorException, which both PMS exception types in this
 * package extend.
 */
package com.dratevex.pms.pmsinterfacefacade.delegate;

import com.dratevex.pms.pmsconnectorfacade.to.AccessConfigurationTO;
import com.dratevex.pms.pmsinterfacefacade.filter.FilterPMSChecker;
import com.dratevex.pms.to.PMSBillTO;
import com.dratevex.pms.to.PMSMessageTO;
import com.dratevex.pms.to.PMSRemoteCheckoutTO;
import com.dratevex.pms.to.PMSRentExpenseTO;
import com.lambdastream.util.exceptions.InstanceNotFoundException;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.util.Calendar;

public interface PMSInterfaceFacadeDelegate {

	/**
	 * The dummy implementation ignores both arguments, so access settings only take effect on a
	 * real PMS delegate.
	 */
	public void configureAccess(AccessConfigurationTO accessConfigurationTO, FilterPMSChecker filterPMSChecker) throws InternalErrorException;
	
	/**
	 * Begins background checking of the PMS link; the interval is in milliseconds.
	 */
	public void startChecking(int milliseconds) throws InternalErrorException;
	
	public void stopChecking() throws InternalErrorException;

	public void restartChecking() throws InternalErrorException;
	
	/**
	 * The factory's background task polls this; a false result makes that task call
	 * restartChecking on the same delegate.
	 */
	public boolean isConnected() throws InternalErrorException;
	
	public PMSBillTO findExpensesBySessionAccountingId(String sessionAccountingId) 
			throws InternalErrorException;
	
	public boolean registerRentExpense(PMSRentExpenseTO rentExpenseTO) 
			throws InternalErrorException;
	
	/**
	 * Only remoteCheckOut also declares InstanceNotFoundException, besides InternalErrorException.
	 */
	public PMSRemoteCheckoutTO remoteCheckOut(String sessionAccountingId, float clientCalculatedInvoiceAmount)
			throws InstanceNotFoundException, InternalErrorException;

	public void sendMessageToPMS(PMSMessageTO pmsMessageTO) throws InternalErrorException;
	
	public void syncMessagesFromPMS(String sessionAccountingId, String messageId, boolean markAsRead) 
			throws InternalErrorException;
	
	public void deleteMessage(String sessionAccountingId, String messageId)
			throws InternalErrorException;
	
	public void setWakeUpAlarm(String sessionAccountingId, Calendar wakeUpCalendar) throws InternalErrorException;
	
	public void clearWakeUpAlarm(String sessionAccountingId, Calendar wakeUpCalendar) throws InternalErrorException;
	
	/**
	 * This overload takes no alarm time, unlike the one above that names a specific Calendar.
	 */
	public void clearWakeUpAlarm(String sessionAccountingId) throws InternalErrorException;

	public void notifySuccessfulWakeUpAlarm(String sessionAccountingId, Calendar wakeUpCalendar) throws InternalErrorException;
	
	public void notifyWrongWakeUpAlarm(String sessionAccountingId, Calendar wakeUpCalendar) throws InternalErrorException;

	public void resync() throws InternalErrorException;
	
}
