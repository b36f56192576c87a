/*
 * Applies a guest check-out by setting the finish date of one or more session accountings to the
 * message date through checkout, which updates each session and notifies the callback. Which
 * sessions are closed depends on the swap flag and on whether a reservation number is given. A
 * not-found or duplicate error is logged and ends the whole check-out, including any sessions not
 * yet reached in the room-wide loop.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.processors;

import com.dratevex.pms.pmscallback.PMSCallback;
import com.dratevex.pms.pmsconnectorfacade.delegate.PMSConnectorFacadeDelegate;
import com.dratevex.pms.pmsconnectorfacade.delegate.PMSConnectorFacadeDelegateFactory;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioGuestCheckOutMessage;
import com.dratevex.pms.to.PMSGuestTO;
import com.dratevex.pms.to.PMSSessionAccountingTO;
import com.dratevex.pms.util.FidelioPMSCalendar;
import com.lambdastream.util.exceptions.DuplicateInstanceException;
import com.lambdastream.util.exceptions.InstanceNotFoundException;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.util.Calendar;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FidelioGuestCheckOutMessageProcessor implements FidelioMessageProcessor {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    private FidelioGuestCheckOutMessage fidelioGuestCheckOutMessage;

    public FidelioGuestCheckOutMessageProcessor(FidelioGuestCheckOutMessage fidelioGuestCheckOutMessage) {
        this.fidelioGuestCheckOutMessage = fidelioGuestCheckOutMessage;
    }

    public void process () throws InternalErrorException {
        PMSConnectorFacadeDelegate connectorFacadeDelegate = PMSConnectorFacadeDelegateFactory.getDelegate();

        try {
            if (fidelioGuestCheckOutMessage.isSwapFlag()) {
                // A swap check-out without a reservation number closes every session current in
                // the room now. For example, two current sessions in room 101 both get the message
                // date as their finish.
                if (fidelioGuestCheckOutMessage.getReservationNumber() == null) {
                    Collection<PMSSessionAccountingTO> sessionAccountingTOs =
                            connectorFacadeDelegate.findAllCurrentSessionAccountingsByRoomId(
                                    fidelioGuestCheckOutMessage.getRoomNumber(),
                                    FidelioPMSCalendar.getInstance().getCalendar());
                    for (PMSSessionAccountingTO sessionAccountingTO : sessionAccountingTOs) {
                        checkout(connectorFacadeDelegate, sessionAccountingTO);
                    }
                } else {
                    // With a reservation number, a swap check-out closes the session only if it is
                    // still current, so a session that is no longer current keeps its earlier
                    // finish date.
                    PMSSessionAccountingTO sessionAccountingTO = connectorFacadeDelegate.findSessionAccountingBySessionAccountingId(
                            fidelioGuestCheckOutMessage.getReservationNumber());
                    Calendar now = FidelioPMSCalendar.getInstance().getCalendar();
                    if (sessionAccountingTO.getIsCurrent(now)) {
                        checkout(connectorFacadeDelegate, sessionAccountingTO);
                    }
                }
            } else {
                // Without the swap flag, the named reservation is closed even if it is no longer
                // current, and its finish date is overwritten.
                PMSSessionAccountingTO sessionAccountingTO = connectorFacadeDelegate.findSessionAccountingBySessionAccountingId(
                        fidelioGuestCheckOutMessage.getReservationNumber());
                checkout(connectorFacadeDelegate, sessionAccountingTO);
            }
        } catch (InstanceNotFoundException infe) {
            logger.error("GuestCheckOut message launches an INFE", infe);
        } catch (DuplicateInstanceException e) {
            logger.error("GuestCheckOut message launches an DIE", e);
        }
    }

    public void receive (FidelioMessage fidelioMessage) {
    }

    /**
     * Keeps the session's id, room and start day and takes the finish from the message date rather
     * than the current time. It fetches the guest by the same id because updateSession needs both,
     * and an error from either connector call propagates to process.
     */
    private void checkout(PMSConnectorFacadeDelegate connectorFacadeDelegate, PMSSessionAccountingTO sessionAccountingTO) throws InstanceNotFoundException, DuplicateInstanceException, InternalErrorException {
        PMSGuestTO guestTO = connectorFacadeDelegate.findGuestBySessionAccountingId(
                sessionAccountingTO.getSessionAccountingId());
        PMSSessionAccountingTO newSessionAccountingTO = new PMSSessionAccountingTO(sessionAccountingTO.getSessionAccountingId(),
                sessionAccountingTO.getRoomId(), sessionAccountingTO.getStartDay(),
                fidelioGuestCheckOutMessage.getDate());
        connectorFacadeDelegate.updateSession(newSessionAccountingTO, guestTO);
        PMSCallback.getInstance().notifyModifiedSessionAccounting(newSessionAccountingTO, guestTO, null);
    }

}
