/*
 * Opens a resync by snapshotting into the shared resync stash every session accounting the
 * connector reports as current at the PMS calendar's present time. The end-of-resync processor
 * later closes whichever of these are still in the stash, so this must run before it for the same
 * resync.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.processors;

import com.dratevex.pms.pmsconnectorfacade.delegate.PMSConnectorFacadeDelegate;
import com.dratevex.pms.pmsconnectorfacade.delegate.PMSConnectorFacadeDelegateFactory;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.controlmessages.FidelioDBResyncStartMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.util.FidelioResyncSessionAccountingStashArea;
import com.dratevex.pms.to.PMSSessionAccountingTO;
import com.dratevex.pms.util.FidelioPMSCalendar;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.util.Collection;

public class FidelioDBResyncStartMessageProcessor implements FidelioMessageProcessor {

    public FidelioDBResyncStartMessageProcessor(FidelioDBResyncStartMessage fidelioDBResyncStartMessage) {
    }

    public void process() throws InternalErrorException {
        PMSConnectorFacadeDelegate connectorFacadeDelegate = PMSConnectorFacadeDelegateFactory.getDelegate();
        // The snapshot is taken at one instant, so sessions that become current afterwards are not
        // stashed and will not be closed by the resync end.
        Collection<PMSSessionAccountingTO> sessionAccountingTOs = connectorFacadeDelegate.findAllCurrentSessionAccountings(
                FidelioPMSCalendar.getInstance().getCalendar());
        FidelioResyncSessionAccountingStashArea fidelioResyncSessionAccountingStashArea =
                FidelioResyncSessionAccountingStashArea.getInstance();
        fidelioResyncSessionAccountingStashArea.setSessionAccountingsBeforeResync(sessionAccountingTOs);
    }

    public void receive(FidelioMessage fidelioMessage) throws InternalErrorException {
    }

}
