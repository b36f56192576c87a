/*
 * Connects the PMS interface facade to a single shared FidelioController. configureAccess stores
 * the connection settings, and startChecking hands them to the controller and starts it;
 * stopChecking and restartChecking stop it or cycle it. Expense, checkout and rent operations wrap
 * an action in SynchronousExec with a one-minute timeout and cast its result. Message and wake-up
 * operations look up the session's room through the connector delegate and send a message to the
 * controller without waiting for a reply. Every operation except resync needs the controller in
 * STATE_CONNECTED and otherwise throws PMSNotConnectedException. configureAccess must run before
 * startChecking, or the controller is configured with a null host and zero ports.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms;

import com.dratevex.pms.pmsconnectorfacade.delegate.PMSConnectorFacadeDelegate;
import com.dratevex.pms.pmsconnectorfacade.delegate.PMSConnectorFacadeDelegateFactory;
import com.dratevex.pms.pmsconnectorfacade.to.AccessConfigurationTO;
import com.dratevex.pms.pmsconnectorfacade.to.FidelioPMSConfigurationTO;
import com.dratevex.pms.pmsinterfacefacade.delegate.PMSInterfaceFacadeDelegate;
import com.dratevex.pms.pmsinterfacefacade.exceptions.PMSNotConnectedException;
import com.dratevex.pms.pmsinterfacefacade.exceptions.PMSTimeoutException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.actions.FindExpensesBySessionAccountingIdAction;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.actions.RegisterRentExpenseAction;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.actions.RemoteCheckOutAction;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fideliocontroller.FidelioController;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fideliocontroller.FidelioControllerState;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.controlmessages.FidelioDBResyncRequestMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioGuestMessageDeleteMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioGuestMessageRequestMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioGuestMessageTextOnlineMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioWakeUpAnswerMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioWakeUpClearMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioWakeUpRequestMessage;
import com.dratevex.pms.pmsinterfacefacade.filter.FilterPMSChecker;
import com.dratevex.pms.to.PMSBillTO;
import com.dratevex.pms.to.PMSMessageTO;
import com.dratevex.pms.to.PMSRemoteCheckoutTO;
import com.dratevex.pms.to.PMSRentExpenseTO;
import com.dratevex.pms.to.PMSSessionAccountingTO;
import com.dratevex.pms.util.FidelioPMSCalendar;
import com.dratevex.pms.util.SynchronousCallTimeoutException;
import com.dratevex.pms.util.SynchronousExec;
import com.lambdastream.util.exceptions.InstanceNotFoundException;
import com.lambdastream.util.exceptions.InternalErrorException;
import com.lambdastream.util.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no connection itself: all traffic goes through FidelioController.getInstance(), so every
 * instance of this delegate starts, stops and sends through the same controller.
 */
public class FidelioPMSFacadeDelegate implements PMSInterfaceFacadeDelegate {

    /**
     * Used only to record operations whose session accounting id has no session, which are dropped
     * without an error to the caller.
     */
    private Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * Status sent in a FidelioWakeUpAnswerMessage by notifySuccessfulWakeUpAlarm.
	 */
	private static final String AS_OK = "OK";
	/**
	 * Status sent in a FidelioWakeUpAnswerMessage by notifyWrongWakeUpAlarm.
	 */
	private static final String AS_NR = "NR";

	// Applied to every synchronous PMS call
	private final int PMS_TIMEOUT = 60 * 1000; // 1 minute

	/**
	 * The connection settings, copied from the configuration TO and passed to the controller on
	 * each startChecking, so a new configureAccess takes effect only at the next start or restart.
	 */
	private String fidelioHost;
	private int fidelioPort;
	private int localPort;
	private String salesOutlet;
	
	/**
	 * Interval from the last startChecking, kept only so restartChecking can pass it again; it is
	 * not handed to the controller.
	 */
	private int lastMilliseconds;

	@Override
	public void configureAccess(AccessConfigurationTO accessConfigurationTO, FilterPMSChecker filterPMSChecker) throws InternalErrorException {

		// The cast requires a FidelioPMSConfigurationTO; any other AccessConfigurationTO subtype
		// throws ClassCastException before any field is changed.
		FidelioPMSConfigurationTO fidelioPMSConfigurationTO = (FidelioPMSConfigurationTO) accessConfigurationTO;
		this.fidelioHost = fidelioPMSConfigurationTO.getHost();
		this.fidelioPort = fidelioPMSConfigurationTO.getRemotePort();
		this.localPort = fidelioPMSConfigurationTO.getLocalPort();
		this.salesOutlet = fidelioPMSConfigurationTO.getSalesOutlet();
	}

	@Override
	public synchronized void startChecking(int milliseconds) throws InternalErrorException {
		// Recorded before the controller is touched, so restartChecking reuses this value even if
		// configure or start throws.
		this.lastMilliseconds = milliseconds;
		FidelioController fidelioController = FidelioController.getInstance();
		// The controller is configured on every start, so it always runs with the settings from
		// the latest configureAccess.
		fidelioController.configure(this.fidelioHost, this.fidelioPort, this.localPort, this.salesOutlet);
		
		fidelioController.start();
	}

	/**
	 * Stops the shared controller, which also stops it for any other holder of this delegate.
	 */
	@Override
	public synchronized void stopChecking() throws InternalErrorException {
		FidelioController fidelioController = FidelioController.getInstance();
		
		fidelioController.stop();
	}

	/**
	 * Not synchronized itself: stopChecking and startChecking each take the lock separately, so
	 * another synchronized call can run between the stop and the start.
	 */
	@Override
	public void restartChecking() throws InternalErrorException {
		this.stopChecking();
		this.startChecking(this.lastMilliseconds);
	}

	/**
	 * Also true while the controller is in STATE_WAITING_TO_CONNECT, so a link that is still being
	 * set up counts as connected here; only resync relies on this looser check.
	 */
	@Override
	public boolean isConnected() throws InternalErrorException {
		FidelioController fidelioController = FidelioController.getInstance();

		return this.isReallyConnected() || FidelioControllerState.STATE_WAITING_TO_CONNECT.equals(fidelioController.getState());
	}

    /**
     * Strict check used by the data operations: only STATE_CONNECTED passes.
     */
    private boolean isReallyConnected() throws InternalErrorException {
        FidelioController fidelioController = FidelioController.getInstance();

        return FidelioControllerState.STATE_CONNECTED.equals(fidelioController.getState());
    }

	/**
	 * Looks up the session to get its room, then blocks for up to PMS_TIMEOUT on the PMS reply. A
	 * missing session is not an error here: it yields an empty bill for that id.
	 */
	@Override
	public PMSBillTO findExpensesBySessionAccountingId(String sessionAccountingId) throws InternalErrorException {

		if (this.isReallyConnected()) {

			FindExpensesBySessionAccountingIdAction action;

			try {
				PMSConnectorFacadeDelegate pmsConnectorFacadeDelegate = PMSConnectorFacadeDelegateFactory.getDelegate();

				PMSSessionAccountingTO sessionAccountingTO = pmsConnectorFacadeDelegate
					.findSessionAccountingBySessionAccountingId(sessionAccountingId);

				// The action carries both ids, because the PMS request needs the room in addition
				// to the session id.
				action = new FindExpensesBySessionAccountingIdAction(sessionAccountingId, sessionAccountingTO.getRoomId());

				try {
					// SynchronousExec waits for the action's reply; a timeout becomes
					// PMSTimeoutException naming this operation.
					return (PMSBillTO) new SynchronousExec(action, this.PMS_TIMEOUT).execute();
				} catch (SynchronousCallTimeoutException scte) {
					throw new PMSTimeoutException("findExpensesBySessionAccountingId");
				}
			} catch (InstanceNotFoundException infe) {
				// Returned when the lookup throws InstanceNotFoundException: zero amounts, an
				// empty expense list and the current FidelioPMSCalendar time.
				return new PMSBillTO(
					sessionAccountingId,
					0f,
					FidelioPMSCalendar.getInstance().getCalendar(),
					new ArrayList<>(),
					0f
				);
			}
		} else {
			throw new PMSNotConnectedException();
		}
	}

	/**
	 * When disconnected, the request is queued and PMSNotConnectedException is still thrown, so
	 * the caller sees a failure even though the expense may be sent later. A timeout while
	 * connected queues nothing.
	 */
	@Override
	public boolean registerRentExpense(PMSRentExpenseTO rentExpenseTO) throws InternalErrorException {

		// Built before the connection check so the same action can be either run now or queued.
		RegisterRentExpenseAction action = new RegisterRentExpenseAction(rentExpenseTO);

		if (this.isReallyConnected()) {

			try {
				return (Boolean) new SynchronousExec(action, this.PMS_TIMEOUT).execute();
			} catch (SynchronousCallTimeoutException scte) {
				throw new PMSTimeoutException("registerRentExpense");
			}
		} else {
			action.enqueueRequest();
			throw new PMSNotConnectedException();
		}
	}

	/**
	 * Unlike findExpensesBySessionAccountingId, a missing session reaches the caller as
	 * InstanceNotFoundException instead of an empty result.
	 */
	@Override
	public PMSRemoteCheckoutTO remoteCheckOut(String sessionAccountingId, float balance) throws InstanceNotFoundException, InternalErrorException {

		RemoteCheckOutAction action;
		
		if (this.isReallyConnected()) {

			try {
				PMSConnectorFacadeDelegate pmsConnectorFacadeDelegate = PMSConnectorFacadeDelegateFactory.getDelegate();

				PMSSessionAccountingTO sessionAccountingTO = pmsConnectorFacadeDelegate
					.findSessionAccountingBySessionAccountingId(sessionAccountingId);

				// The balance goes into the action unchanged together with the session's room.
				action = new RemoteCheckOutAction(sessionAccountingId, sessionAccountingTO.getRoomId(), balance);

				try {
					return (PMSRemoteCheckoutTO) new SynchronousExec(action, this.PMS_TIMEOUT).execute();
				} catch (SynchronousCallTimeoutException scte) {
					throw new PMSTimeoutException("remoteCheckOut");
				}
			} catch (InstanceNotFoundException infe) {
				// Rethrown as is; the catch only makes clear that this case is passed on and not
				// swallowed.
				throw infe;
			}
		} else {
			throw new PMSNotConnectedException();
		}
	}

	/**
	 * Sends a guest text message for the session's room and returns without waiting for any answer
	 * from the PMS.
	 */
	@Override
	public void sendMessageToPMS(PMSMessageTO pmsMessageTO) throws InternalErrorException {
		if (this.isReallyConnected()) {
			try {
				PMSConnectorFacadeDelegate pmsConnectorFacadeDelegate = PMSConnectorFacadeDelegateFactory.getDelegate();

				PMSSessionAccountingTO sessionAccountingTO = pmsConnectorFacadeDelegate
					.findSessionAccountingBySessionAccountingId(pmsMessageTO.getSessionAccountingId());
				
				FidelioController fidelioController = FidelioController.getInstance();
				
				// Stamped with the current FidelioPMSCalendar time, and carries the message id
				// from the TO alongside its text.
				FidelioGuestMessageTextOnlineMessage fidelioGuestMessageTextOnlineMessage = 
					new FidelioGuestMessageTextOnlineMessage(
						pmsMessageTO.getSessionAccountingId(),
						sessionAccountingTO.getRoomId(),
						FidelioPMSCalendar.getInstance().getCalendar().getTime(),
						pmsMessageTO.getMessageText(),
						pmsMessageTO.getId()
					);
				
				fidelioController.send(fidelioGuestMessageTextOnlineMessage);

			} catch (InstanceNotFoundException infe) {
				// A missing session only logs a warning; the caller gets a normal return and the
				// message is not sent.
				this.logger.warn("Error send message: session identifier does not exist", infe);
			}
		} else {
			throw new PMSNotConnectedException();
		}
	}

	/**
	 * Asks the PMS for guest messages of the session's room. The reply is not returned here,
	 * because send does not wait for it.
	 */
	@Override
	public void syncMessagesFromPMS(String sessionAccountingId, String messageId, boolean markAsRead) throws InternalErrorException {
		if (this.isReallyConnected()) {
			try {
				PMSConnectorFacadeDelegate pmsConnectorFacadeDelegate = PMSConnectorFacadeDelegateFactory.getDelegate();

				PMSSessionAccountingTO sessionAccountingTO = pmsConnectorFacadeDelegate
					.findSessionAccountingBySessionAccountingId(sessionAccountingId);
				
				FidelioController fidelioController = FidelioController.getInstance();
				
				// The request type encodes markAsRead: false sends "0", true sends "1".
				String requestType = "0";
				if (markAsRead) {
					requestType = "1";
				}
				FidelioGuestMessageRequestMessage fidelioGuestMessageRequestMessage = 
					new FidelioGuestMessageRequestMessage(
						sessionAccountingId,
						sessionAccountingTO.getRoomId(),
						FidelioPMSCalendar.getInstance().getCalendar().getTime(),
						messageId,
						requestType
					);
				
				fidelioController.send(fidelioGuestMessageRequestMessage);

			} catch (InstanceNotFoundException infe) {
				this.logger.warn("Error synchronizing messages: session identifier does not exist", infe);
			}
		} else {
			throw new PMSNotConnectedException();
		}
	}

	/**
	 * Sends a delete for one message id on the session's room, without waiting for confirmation.
	 */
	@Override
	public void deleteMessage(String sessionAccountingId, String messageId) throws InternalErrorException {
		if (this.isReallyConnected()) {
			try {
				PMSConnectorFacadeDelegate pmsConnectorFacadeDelegate = PMSConnectorFacadeDelegateFactory.getDelegate();

				PMSSessionAccountingTO sessionAccountingTO = pmsConnectorFacadeDelegate
					.findSessionAccountingBySessionAccountingId(sessionAccountingId);
				
				FidelioController fidelioController = FidelioController.getInstance();
				
				FidelioGuestMessageDeleteMessage fidelioGuestMessageDeleteMessage = 
					new FidelioGuestMessageDeleteMessage(
						sessionAccountingId,
						sessionAccountingTO.getRoomId(),
						messageId,
						FidelioPMSCalendar.getInstance().getCalendar().getTime()
					);
				
				fidelioController.send(fidelioGuestMessageDeleteMessage);

			} catch (InstanceNotFoundException infe) {
				// A missing session is logged with the message id; nothing is sent and no error
				// reaches the caller.
				this.logger.warn("Error deleting message" + messageId + ": " + "session identifier does not exist", infe);
			}
		} else {
			throw new PMSNotConnectedException();
		}
	}

	/**
	 * Sends a wake-up request for the session's room at the given time.
	 */
	@Override
	public void setWakeUpAlarm(String sessionAccountingId, Calendar wakeUpCalendar) throws InternalErrorException {
		if (this.isReallyConnected()) {
			try {
				PMSConnectorFacadeDelegate pmsConnectorFacadeDelegate = PMSConnectorFacadeDelegateFactory.getDelegate();

				PMSSessionAccountingTO sessionAccountingTO = pmsConnectorFacadeDelegate
					.findSessionAccountingBySessionAccountingId(sessionAccountingId);
				
				FidelioController fidelioController = FidelioController.getInstance();
				
				FidelioWakeUpRequestMessage fidelioWakeUpRequestMessage =
					new FidelioWakeUpRequestMessage(
						sessionAccountingTO.getRoomId(),
						wakeUpCalendar.getTime()
					);

				fidelioController.send(fidelioWakeUpRequestMessage);

			} catch (InstanceNotFoundException infe) {
				// The requested time is logged through DateUtils so the dropped alarm can be
				// identified.
				this.logger.warn("Error setting wakeup alarm (" + DateUtils.toString(wakeUpCalendar) + "): " + "session identifier does not exist", infe);
			}
		} else {
			throw new PMSNotConnectedException();
		}
	}

	/**
	 * Clears the wake-up alarm set for the given time on the session's room.
	 */
	@Override
	public void clearWakeUpAlarm(String sessionAccountingId, Calendar wakeUpCalendar) throws InternalErrorException {
		if (this.isReallyConnected()) {
			try {
				PMSConnectorFacadeDelegate pmsConnectorFacadeDelegate = PMSConnectorFacadeDelegateFactory.getDelegate();

				PMSSessionAccountingTO sessionAccountingTO = pmsConnectorFacadeDelegate
					.findSessionAccountingBySessionAccountingId(sessionAccountingId);
				
				FidelioController fidelioController = FidelioController.getInstance();
				
				FidelioWakeUpClearMessage fidelioWakeUpClearMessage = 
					new FidelioWakeUpClearMessage(
						sessionAccountingTO.getRoomId(),
						wakeUpCalendar.getTime()
					);

				fidelioController.send(fidelioWakeUpClearMessage);

			} catch (InstanceNotFoundException infe) {
				this.logger.warn("Error clearing wakeup alarm (" + DateUtils.toString(wakeUpCalendar) + "): " + "session identifier does not exist", infe);
			}
		} else {
			throw new PMSNotConnectedException();
		}
	}

	/**
	 * Overload without a time: the clear message is built with a null time, and the warning text
	 * calls this clearing all wake-up alarms for the room.
	 */
	@Override
	public void clearWakeUpAlarm(String sessionAccountingId) throws InternalErrorException {
		if (this.isReallyConnected()) {
			try {
				PMSConnectorFacadeDelegate pmsConnectorFacadeDelegate = PMSConnectorFacadeDelegateFactory.getDelegate();

				PMSSessionAccountingTO sessionAccountingTO = pmsConnectorFacadeDelegate
					.findSessionAccountingBySessionAccountingId(sessionAccountingId);
				
				FidelioController fidelioController = FidelioController.getInstance();
				
				FidelioWakeUpClearMessage fidelioWakeUpClearMessage = 
					new FidelioWakeUpClearMessage(
						sessionAccountingTO.getRoomId(),
						null
					);

				fidelioController.send(fidelioWakeUpClearMessage);

			} catch (InstanceNotFoundException infe) {
				this.logger.warn("Error clearing all wakeup alarms: session identifier does not exist", infe);
			}
		} else {
			throw new PMSNotConnectedException();
		}
	}

	/**
	 * Reports a wake-up for the room and time as done, sending the calendar itself with status
	 * AS_OK.
	 */
	@Override
	public void notifySuccessfulWakeUpAlarm(String sessionAccountingId, Calendar wakeUpCalendar) throws InternalErrorException {
		if (this.isReallyConnected()) {
			try {
				PMSConnectorFacadeDelegate pmsConnectorFacadeDelegate = PMSConnectorFacadeDelegateFactory.getDelegate();

				PMSSessionAccountingTO sessionAccountingTO = pmsConnectorFacadeDelegate
					.findSessionAccountingBySessionAccountingId(sessionAccountingId);
				
				FidelioController fidelioController = FidelioController.getInstance();
				
				FidelioWakeUpAnswerMessage fidelioWakeUpAnswerMessage = new FidelioWakeUpAnswerMessage(
					sessionAccountingTO.getRoomId(),
					wakeUpCalendar,
					AS_OK
				);

				fidelioController.send(fidelioWakeUpAnswerMessage);
			} catch (InstanceNotFoundException infe) {
				this.logger.warn("Error notifying successful wakeup alarm: session identifier does not exist", infe);
			}
		} else {
			throw new PMSNotConnectedException();
		}
	}

	/**
	 * Same message as notifySuccessfulWakeUpAlarm, but with status AS_NR to report that the
	 * wake-up did not succeed.
	 */
	@Override
	public void notifyWrongWakeUpAlarm(String sessionAccountingId, Calendar wakeUpCalendar) throws InternalErrorException {
		if (this.isReallyConnected()) {
			try {
				PMSConnectorFacadeDelegate pmsConnectorFacadeDelegate = PMSConnectorFacadeDelegateFactory.getDelegate();

				PMSSessionAccountingTO sessionAccountingTO = pmsConnectorFacadeDelegate
					.findSessionAccountingBySessionAccountingId(sessionAccountingId);
				
				FidelioController fidelioController = FidelioController.getInstance();
				
				FidelioWakeUpAnswerMessage fidelioWakeUpAnswerMessage = new FidelioWakeUpAnswerMessage(
					sessionAccountingTO.getRoomId(),
					wakeUpCalendar,
					AS_NR
				);

				fidelioController.send(fidelioWakeUpAnswerMessage);
			} catch (InstanceNotFoundException infe) {
				this.logger.warn("Error notifying wrong wakeup alarm: session identifier does not exist", infe);
			}
		} else {
			throw new PMSNotConnectedException();
		}
	}

	/**
	 * Requests a database resync from the PMS. It uses the looser isConnected, so the request is
	 * also sent while the controller is still waiting to connect.
	 */
	@Override
	public void resync() throws InternalErrorException {
		if (this.isConnected()) {
			
			FidelioController fidelioController = FidelioController.getInstance();
			// Needs no session lookup: the message carries only the current FidelioPMSCalendar
			// time.
			FidelioDBResyncRequestMessage fidelioDBResyncRequestMessage = new FidelioDBResyncRequestMessage(FidelioPMSCalendar.getInstance().getCalendar().getTime());
			fidelioController.send(fidelioDBResyncRequestMessage);
			
		} else {
			throw new PMSNotConnectedException();
		}
	}
}
