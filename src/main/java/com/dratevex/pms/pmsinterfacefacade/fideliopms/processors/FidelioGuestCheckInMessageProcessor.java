/*
 * Applies a guest check-in to the connector's sessions in four steps. It first makes sure the room
 * exists. Then, unless the message marks the room as shared, it ends every other current session
 * in that room at the new guest's arrival. A check-in with the swap flag is removed from the
 * resync stash so the resync end will not close it, and its stored session and guest are rewritten
 * only if they differ from the message. Otherwise, or if that lookup fails, a new session and
 * guest are created, or updated when they already exist, and the callback is told.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.processors;

import com.dratevex.pms.pmscallback.PMSCallback;
import com.dratevex.pms.pmsconnectorfacade.delegate.PMSConnectorFacadeDelegate;
import com.dratevex.pms.pmsconnectorfacade.delegate.PMSConnectorFacadeDelegateFactory;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioGuestCheckInMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.util.FidelioResyncSessionAccountingStashArea;
import com.dratevex.pms.to.PMSGuestTO;
import com.dratevex.pms.to.PMSRoomTO;
import com.dratevex.pms.to.PMSSessionAccountingTO;
import com.dratevex.pms.util.FidelioPMSCalendar;
import com.lambdastream.util.exceptions.DuplicateInstanceException;
import com.lambdastream.util.exceptions.InstanceNotFoundException;
import com.lambdastream.util.exceptions.InternalErrorException;
import com.lambdastream.util.utils.DateUtils;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FidelioGuestCheckInMessageProcessor implements FidelioMessageProcessor {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    private FidelioGuestCheckInMessage fidelioGuestCheckInMessage;

    public FidelioGuestCheckInMessageProcessor(FidelioGuestCheckInMessage fidelioGuestCheckInMessage) {
        this.fidelioGuestCheckInMessage = fidelioGuestCheckInMessage;
    }

    public void process() throws InternalErrorException {

        PMSConnectorFacadeDelegate connectorFacadeDelegate = PMSConnectorFacadeDelegateFactory.getDelegate();

        try {
            // Only the lookup's not-found outcome matters; the found room is not used. A missing
            // room is created with a generated description, and a failure to create it does not
            // stop the check-in.
            connectorFacadeDelegate.findRoomByRoomId(fidelioGuestCheckInMessage.getRoomNumber());
        } catch (InstanceNotFoundException infe) {
            PMSRoomTO roomTO = new PMSRoomTO(
                    fidelioGuestCheckInMessage.getRoomNumber(), "Fidelio Room Number: "
                    + fidelioGuestCheckInMessage.getRoomNumber());
            try {
                connectorFacadeDelegate.createRoom(roomTO);
            } catch (DuplicateInstanceException die) {
                //TODO Log
            } catch (InstanceNotFoundException infe2) {
                //TODO Log
            }
        }
        // Anything other than exactly "Y", including null, counts as not shared. Example: room 101
        // has current session R1 and R2 checks in without "Y", so R1's finish becomes R2's
        // arrival; with "Y", R1 stays open.
        if (!"Y".equals(fidelioGuestCheckInMessage.getShareFlag())) {
            Collection<PMSSessionAccountingTO> oldSessions = connectorFacadeDelegate.findAllCurrentSessionAccountingsByRoomId(fidelioGuestCheckInMessage.getRoomNumber(),
                    FidelioPMSCalendar.getInstance().getCalendar());
            for (PMSSessionAccountingTO oldSession : oldSessions) {
                // The session with the message's own reservation number is skipped, so a resent
                // check-in never ends itself.
                if (!oldSession.getSessionAccountingId().equals(fidelioGuestCheckInMessage.getReservationNumber())) {
                    PMSSessionAccountingTO newSessionAccountingTO = new PMSSessionAccountingTO(oldSession.getSessionAccountingId(),
                            oldSession.getRoomId(), oldSession.getStartDay(), fidelioGuestCheckInMessage.getGuestArrival());
                    try {
                        PMSGuestTO oldGuest = connectorFacadeDelegate.findGuestBySessionAccountingId(
                                oldSession.getSessionAccountingId());
                        connectorFacadeDelegate.updateSession(newSessionAccountingTO, oldGuest);
                        PMSCallback.getInstance().notifyModifiedSessionAccounting(newSessionAccountingTO, oldGuest,
                                fidelioGuestCheckInMessage.getTVRights());
                    } catch (InstanceNotFoundException infe) {
                        // A failure on one old session is logged and the loop goes on with the
                        // next.
                        logger.error("GuestCheckIn message launches an INFE ending the room's other session", infe);
                    } catch (DuplicateInstanceException e) {
                        logger.error("GuestCheckIn message launches an DIE ending the room's other session", e);
                    }
                }
            }
        }

        if (fidelioGuestCheckInMessage.isSwapFlag()) {
            FidelioResyncSessionAccountingStashArea fidelioResyncSessionAccountingStashArea =
                    FidelioResyncSessionAccountingStashArea.getInstance();
            // Removal happens before the lookup, so the reservation leaves the stash even when the
            // lookup below fails and the code falls through to creation.
            fidelioResyncSessionAccountingStashArea.removeFromStashBySessionAccountingId(
                    fidelioGuestCheckInMessage.getReservationNumber());
            try {
                PMSSessionAccountingTO sessionAccountingTO = connectorFacadeDelegate.findSessionAccountingBySessionAccountingId(
                        fidelioGuestCheckInMessage.getReservationNumber());
                PMSGuestTO guestTO = connectorFacadeDelegate.findGuestBySessionAccountingId(
                        fidelioGuestCheckInMessage.getReservationNumber());
                // Any difference in start day, room, finish, guest name or locale triggers a full
                // rewrite of both session and guest from the message. When all five match, nothing
                // is written and the callback is not called.
                if (!DateUtils.equalDays(sessionAccountingTO.getStartDay(),
                                fidelioGuestCheckInMessage.getGuestArrival()) ||
                    !sessionAccountingTO.getRoomId().equals(fidelioGuestCheckInMessage.getRoomNumber()) ||
                    !DateUtils.equalDates(sessionAccountingTO.getFinishDay(),
                            fidelioGuestCheckInMessage.getGuestDeparture()) ||
                    !guestTO.getName().equals(fidelioGuestCheckInMessage.getCompleteGuestName()) ||
                    !guestTO.getLocale().equals(fidelioGuestCheckInMessage.getGuestLanguage())){
                    PMSSessionAccountingTO sessionUpdate = new PMSSessionAccountingTO(
                            sessionAccountingTO.getSessionAccountingId(),
                            fidelioGuestCheckInMessage.getRoomNumber(),
                            fidelioGuestCheckInMessage.getGuestArrival(),
                            fidelioGuestCheckInMessage.getGuestDeparture());
                    PMSGuestTO guestUpdate = new PMSGuestTO(sessionAccountingTO.getSessionAccountingId(),
                            fidelioGuestCheckInMessage.getCompleteGuestName(),
                            fidelioGuestCheckInMessage.getGuestLanguage());
                    connectorFacadeDelegate.updateSession(sessionUpdate, guestUpdate);
                    PMSCallback.getInstance().notifyModifiedSessionAccounting(sessionUpdate,
                        guestUpdate, fidelioGuestCheckInMessage.getTVRights());
                }
                // Returns whether or not an update was needed; only a not-found or duplicate error
                // from the lookups or the update reaches the creation step below.
                return;
            } catch (InstanceNotFoundException infe) {
                //TODO Maybe throw an exception here ?
            } catch (DuplicateInstanceException e) {
                //TODO Maybe throw an exception here ?
            }
        }

        // Session and guest both use the reservation number as their id.
        PMSSessionAccountingTO sessionAccountingTO = new PMSSessionAccountingTO(
                fidelioGuestCheckInMessage.getReservationNumber(), fidelioGuestCheckInMessage.getRoomNumber(),
                fidelioGuestCheckInMessage.getGuestArrival(), fidelioGuestCheckInMessage.getGuestDeparture() );
        PMSGuestTO guestTO = new PMSGuestTO(fidelioGuestCheckInMessage.getReservationNumber(),
                fidelioGuestCheckInMessage.getCompleteGuestName(), fidelioGuestCheckInMessage.getGuestLanguage()); 
        try {
            connectorFacadeDelegate.createSession(sessionAccountingTO, guestTO);
            PMSCallback.getInstance().notifyNewSessionAccounting(sessionAccountingTO, guestTO,
                    fidelioGuestCheckInMessage.getTVRights());
        } catch (DuplicateInstanceException die) {
            // A duplicate on create means the reservation is already stored, so it is updated
            // instead and reported as modified rather than new; failures of that update are
            // logged, not thrown.
            try {
                connectorFacadeDelegate.updateSession(sessionAccountingTO, guestTO);
                PMSCallback.getInstance().notifyModifiedSessionAccounting(sessionAccountingTO, guestTO,
                        fidelioGuestCheckInMessage.getTVRights());
            } catch (InstanceNotFoundException infe) {
                logger.error("GuestCheckIn message launches an INFE updating the existing session", infe);
            } catch (DuplicateInstanceException e) {
                logger.error("GuestCheckIn message launches an DIE updating the existing session", e);
            }
        } catch (InstanceNotFoundException infe) {
            // A not-found on create is rethrown wrapped in InternalErrorException instead of being
            // caught like the other not-found cases here.
            throw new InternalErrorException(infe);
        }
    }

    public void receive(FidelioMessage fidelioMessage) {
    }

}
