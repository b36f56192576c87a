/*
 * Reacts to a room equipment status message by re-sending the room's current state. It finds the
 * session active in the room at the shared calendar's current time, then that session's guest.
 * Both are passed unchanged to the callback with the message's TV rights, and nothing is written
 * locally. If either lookup fails, it asks the PMS for a database resynchronization instead of
 * throwing.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.processors;

import com.dratevex.pms.pmscallback.PMSCallback;
import com.dratevex.pms.pmsconnectorfacade.delegate.PMSConnectorFacadeDelegate;
import com.dratevex.pms.pmsconnectorfacade.delegate.PMSConnectorFacadeDelegateFactory;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fideliocontroller.FidelioController;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.controlmessages.FidelioDBResyncRequestMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioRoomEquipmentStatusMessage;
import com.dratevex.pms.to.PMSGuestTO;
import com.dratevex.pms.to.PMSSessionAccountingTO;
import com.dratevex.pms.util.FidelioPMSCalendar;
import com.lambdastream.util.exceptions.InstanceNotFoundException;
import com.lambdastream.util.exceptions.InternalErrorException;

public class FidelioRoomEquipmentStatusMessageProcessor implements FidelioMessageProcessor {

	/**
	 * Supplies the room number and TV rights that process uses.
	 */
	private FidelioRoomEquipmentStatusMessage fidelioRoomEquipmentStatusMessage;

	// Constructors

	public FidelioRoomEquipmentStatusMessageProcessor(
			FidelioRoomEquipmentStatusMessage fidelioRoomEquipmentStatusMessage) {
		this.fidelioRoomEquipmentStatusMessage = fidelioRoomEquipmentStatusMessage;
	}

	// Methods

	public void process() throws InternalErrorException {
		
		PMSConnectorFacadeDelegate connectorFacadeDelegate = PMSConnectorFacadeDelegateFactory.getDelegate();
		try {
			// "Current" means as of the shared PMS calendar's time, not the system clock.
			PMSSessionAccountingTO sessionAccountingTO = connectorFacadeDelegate.findCurrentSessionAccountingByRoomId(fidelioRoomEquipmentStatusMessage.getRoomNumber(), FidelioPMSCalendar.getInstance().getCalendar());
			// The guest is keyed by the id of the session just found.
			PMSGuestTO guestTO = connectorFacadeDelegate.findGuestBySessionAccountingId(sessionAccountingTO.getSessionAccountingId());

			/* Notify to Client Plugins and to the TVSystem */
			PMSCallback.getInstance().notifyModifiedSessionAccounting(sessionAccountingTO, guestTO, fidelioRoomEquipmentStatusMessage.getTVRights());

		} catch (InstanceNotFoundException infe) {
			
			// Here we are in an error state. So we have to force a database resynchronization
			FidelioController fidelioController = FidelioController.getInstance();
			// A missing session and a missing guest both lead here. The resync request is
			// timestamped from the shared calendar, and no notification is sent for this message.
			fidelioController.send(new FidelioDBResyncRequestMessage(FidelioPMSCalendar.getInstance().getCalendar().getTime()));
		}
		
	}

	/**
	 * No-op; the processor is not subscribed for incoming messages.
	 */
	public void receive(FidelioMessage fidelioMessage) {
		// Do nothing
	}

}
