/*
 * Applies a guest data change from the PMS to the local store. First it makes sure the message's
 * room exists, creating it when the lookup fails. Then it loads the stored session and guest by
 * reservation number and builds new copies. Each field takes the message's value when it is
 * non-null and keeps the stored value otherwise. It writes both in one updateSession call and
 * passes them, with the message's TV rights, to the callback singleton. A lookup failure is logged
 * rather than thrown, so the caller never sees it.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.processors;

import com.dratevex.pms.pmscallback.PMSCallback;
import com.dratevex.pms.pmsconnectorfacade.delegate.PMSConnectorFacadeDelegate;
import com.dratevex.pms.pmsconnectorfacade.delegate.PMSConnectorFacadeDelegateFactory;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioGuestDataChangeMessage;
import com.dratevex.pms.to.PMSGuestTO;
import com.dratevex.pms.to.PMSRoomTO;
import com.dratevex.pms.to.PMSSessionAccountingTO;
import com.lambdastream.util.exceptions.DuplicateInstanceException;
import com.lambdastream.util.exceptions.InstanceNotFoundException;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.util.Calendar;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FidelioGuestDataChangeMessageProcessor implements FidelioMessageProcessor {

	private Logger logger = LoggerFactory.getLogger(this.getClass());
	/**
	 * The message supplied at construction; process reads every field it uses from here.
	 */
	private FidelioGuestDataChangeMessage fidelioGuestDataChangeMessage;

	// Constructors

	public FidelioGuestDataChangeMessageProcessor(
			FidelioGuestDataChangeMessage fidelioGuestDataChangeMessage) {
		this.fidelioGuestDataChangeMessage = fidelioGuestDataChangeMessage;
	}

	// Methods

	public void process() throws InternalErrorException {

		PMSConnectorFacadeDelegate connectorFacadeDelegate = PMSConnectorFacadeDelegateFactory.getDelegate();

		/* Create Room first if needed */
		if (fidelioGuestDataChangeMessage.getRoomNumber() != null) {
			try {
				// The returned room is discarded: the call only tests for existence, and the
				// not-found exception is what leads to creation.
				connectorFacadeDelegate.findRoomByRoomId(fidelioGuestDataChangeMessage.getRoomNumber());
			} catch (InstanceNotFoundException infe) {
				// The description is the fixed prefix followed by the room number, so room 101
				// gets the prefix plus "101".
				PMSRoomTO roomTO = new PMSRoomTO(fidelioGuestDataChangeMessage.getRoomNumber(), "Fidelio Room Number: " + fidelioGuestDataChangeMessage.getRoomNumber());
				try {
					// Both exceptions from creation are swallowed, so processing always goes on to
					// the session update.
					connectorFacadeDelegate.createRoom(roomTO);
				} catch (DuplicateInstanceException die) {} catch (InstanceNotFoundException infe2) {} // Not possible
			}
		}
		
		try {
			/* Update Session */
			PMSSessionAccountingTO sessionAccountingTO = connectorFacadeDelegate.findSessionAccountingBySessionAccountingId(fidelioGuestDataChangeMessage.getReservationNumber());
			// A null room number in the message means the room is unchanged, so the stored room id
			// is kept.
			String roomId;
			if (fidelioGuestDataChangeMessage.getRoomNumber() != null) {
				roomId = fidelioGuestDataChangeMessage.getRoomNumber();
			} else {
				roomId = sessionAccountingTO.getRoomId();
			}
			Calendar startDay;
			if (fidelioGuestDataChangeMessage.getGuestArrival() != null) {
				startDay = fidelioGuestDataChangeMessage.getGuestArrival();
			} else {
				startDay = sessionAccountingTO.getStartDay();
			}
			Calendar finishDay;
			if (fidelioGuestDataChangeMessage.getGuestDeparture() != null) {
				finishDay = fidelioGuestDataChangeMessage.getGuestDeparture();
			} else {
				finishDay = sessionAccountingTO.getFinishDay();
			}
			// The session id always comes from the stored record, never from the message. Example:
			// departure set but arrival null gives the stored start day and the message's finish
			// day.
			PMSSessionAccountingTO newSessionAccountingTO = new PMSSessionAccountingTO(sessionAccountingTO.getSessionAccountingId(), roomId, startDay, finishDay);
				
			/* Update guest */
			String name = null;
			Locale locale = null;
			// The guest is keyed by the same reservation number, used here as the session
			// accounting id.
			PMSGuestTO guestTO = connectorFacadeDelegate.findGuestBySessionAccountingId(fidelioGuestDataChangeMessage.getReservationNumber());
			/* If complete guest name is not null, then uses it */
			if (fidelioGuestDataChangeMessage.getCompleteGuestName() != null) {
				name = fidelioGuestDataChangeMessage.getCompleteGuestName();
			} else {
				name = guestTO.getName();
			}
			/* If guest language is not null, then uses it */
			if (fidelioGuestDataChangeMessage.getGuestLanguage() != null) {
				locale = fidelioGuestDataChangeMessage.getGuestLanguage();
			} else {
				locale = guestTO.getLocale();
			}
			PMSGuestTO newGuestTO = new PMSGuestTO(guestTO.getSessionAccountingId(), name, locale);

			// Session and guest are saved together, and only after both have been merged.
			connectorFacadeDelegate.updateSession(newSessionAccountingTO, newGuestTO);
			
			/* Notify to Client Plugins and to the TVSystem */
			PMSCallback.getInstance().notifyModifiedSessionAccounting(newSessionAccountingTO, newGuestTO, fidelioGuestDataChangeMessage.getTVRights());

		} catch (InstanceNotFoundException infe) {
			// Either lookup can fail. No update or notification is made, but a room created above
			// stays created.
			logger.error("GuestDataChange message launches an INFE", infe);
		} catch (DuplicateInstanceException die) {
			// Not possible
			logger.error("GuestDataChange message launches an DIE", die);
		}
		
	}

	/**
	 * Incoming messages are ignored; all the work happens in process.
	 */
	public void receive(FidelioMessage fidelioMessage) {
		// Do nothing
	}

}
