/*
 * Finishes a resync. Each session accounting still held in the shared resync stash is reloaded
 * from the connector. If it is still current at the PMS calendar's present time, it is closed with
 * that time as its finish date. The stash is then emptied. The resync start processor fills the
 * stash, and a swap check-in removes its own reservation from it, so the entries left are sessions
 * the PMS did not resend during the resync.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.processors;

import com.dratevex.pms.pmscallback.PMSCallback;
import com.dratevex.pms.pmsconnectorfacade.delegate.PMSConnectorFacadeDelegate;
import com.dratevex.pms.pmsconnectorfacade.delegate.PMSConnectorFacadeDelegateFactory;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.controlmessages.FidelioDBResyncEndMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.util.FidelioResyncSessionAccountingStashArea;
import com.dratevex.pms.to.PMSGuestTO;
import com.dratevex.pms.to.PMSSessionAccountingTO;
import com.dratevex.pms.util.FidelioPMSCalendar;
import com.lambdastream.util.exceptions.DuplicateInstanceException;
import com.lambdastream.util.exceptions.InstanceNotFoundException;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.util.Calendar;
import java.util.Collection;

public class FidelioDBResyncEndMessageProcessor implements FidelioMessageProcessor {

    public FidelioDBResyncEndMessageProcessor(FidelioDBResyncEndMessage fidelioDBResyncEndMessage) {
    }

    public void process() throws InternalErrorException {
        FidelioResyncSessionAccountingStashArea fidelioResyncSessionAccountingStashArea =
                FidelioResyncSessionAccountingStashArea.getInstance();
        Collection<PMSSessionAccountingTO> sessionAccountingTOs =
                fidelioResyncSessionAccountingStashArea.getRemainingSessionAccountings();
        PMSConnectorFacadeDelegate connectorFacadeDelegate = PMSConnectorFacadeDelegateFactory.getDelegate();
        // One timestamp is taken before the loop, so every closed session gets the same finish
        // date and each currency test uses the same instant.
        Calendar now = FidelioPMSCalendar.getInstance().getCalendar();
        for (PMSSessionAccountingTO sessionAccountingTO : sessionAccountingTOs) {
            try {
                // The stored copy is reloaded rather than the stashed one, so the currency test
                // sees the session as it stands now; a not-found or duplicate error skips only
                // this entry and the loop goes on.
                PMSSessionAccountingTO sessionAccountingFromDB = connectorFacadeDelegate.findSessionAccountingBySessionAccountingId(
                        sessionAccountingTO.getSessionAccountingId());
                if (sessionAccountingFromDB.getIsCurrent(now)) {
                    updateFinishDate(connectorFacadeDelegate, sessionAccountingFromDB, now);
                }
            } catch (InstanceNotFoundException e) {
                //TODO Maybe log it ?
            } catch (DuplicateInstanceException e) {
                //TODO Maybe log it ?
            }
        }
        // Reached only if no InternalErrorException escaped the loop; otherwise the stash keeps
        // its entries.
        fidelioResyncSessionAccountingStashArea.cleanSessionAccountings();
    }

    /**
     * Rebuilds the session with its id, room and start day unchanged and finishDate as the new
     * finish, looks up the guest by the same id because updateSession takes both, then reports the
     * change to the callback.
     */
    private static void updateFinishDate(PMSConnectorFacadeDelegate connectorFacadeDelegate,
                                         PMSSessionAccountingTO sessionAccountingTO,
                                         Calendar finishDate) throws InstanceNotFoundException,
            DuplicateInstanceException, InternalErrorException {
        PMSGuestTO guestTO = connectorFacadeDelegate.findGuestBySessionAccountingId(
                sessionAccountingTO.getSessionAccountingId());
        PMSSessionAccountingTO newSessionAccountingTO = new PMSSessionAccountingTO(sessionAccountingTO.getSessionAccountingId(),
                    sessionAccountingTO.getRoomId(), sessionAccountingTO.getStartDay(), finishDate);
        connectorFacadeDelegate.updateSession(newSessionAccountingTO, guestTO);
        PMSCallback.getInstance().notifyModifiedSessionAccounting(newSessionAccountingTO, guestTO, null);
    }

    public void receive(FidelioMessage fidelioMessage) throws InternalErrorException {
    }

}
