/*
 * Runs the link start-up handshake over the shared controller singleton. process pauses, sends a
 * link description, then each link record, subscribes itself, and sends a link alive. When a link
 * alive arrives through receive, it unsubscribes, sets the controller to connected, replies with
 * another link alive, and starts at most one queued request. The calls must come in that order:
 * receive has effect only after process has subscribed.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.processors;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.fideliocontroller.FidelioController;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fideliocontroller.FidelioControllerState;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.controlmessages.FidelioLinkAliveMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.controlmessages.FidelioLinkDescriptionMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.controlmessages.FidelioLinkRecordMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioDataMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.util.FidelioMessageQueue;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.util.FidelioRequestsQueue;
import com.dratevex.pms.util.FidelioPMSCalendar;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.util.ArrayList;

public class FidelioOnStartProcessor implements FidelioMessageProcessor {

	/**
	 * Milliseconds passed to Thread.sleep around each send.
	 */
	private final long DELAY = 800;
	
	public void process() throws InternalErrorException {
		
		FidelioController fidelioController = FidelioController.getInstance();
		
		/* On start sequence */
		
		// Send Link Description message
		delay(DELAY);
		// The timestamp comes from the shared PMS calendar, as for every message this class sends.
		FidelioLinkDescriptionMessage fidelioLinkDescriptionMessage = new FidelioLinkDescriptionMessage(FidelioPMSCalendar.getInstance().getCalendar().getTime(), "VI", "svn");
		fidelioController.send(fidelioLinkDescriptionMessage);
		
		// Send Link Records messages
		delay(DELAY);
		ArrayList<FidelioLinkRecordMessage> fidelioLinkRecordMessages = FidelioDataMessage.getLinkRecordMessages();
		// A pause follows each record. With 3 records, process blocks for (2 + 3) × 800 ms = 4 s
		// before the alive message goes out.
		for (int i = 0; i < fidelioLinkRecordMessages.size(); i++) {
			fidelioController.send(fidelioLinkRecordMessages.get(i));
			delay(DELAY);
		}
		
		// Wait to receive config messages
		fidelioController.subscribeProcessor(this);
		// Subscribing just before this send lets the reply reach receive.
		FidelioLinkAliveMessage fidelioLinkAliveMessage = new FidelioLinkAliveMessage(FidelioPMSCalendar.getInstance().getCalendar().getTime());
		fidelioController.send(fidelioLinkAliveMessage);
	}

	public void receive(FidelioMessage fidelioMessage) throws InternalErrorException {
		
		FidelioController fidelioController = FidelioController.getInstance();
		
		// Any other message is ignored, and the processor stays subscribed until a link alive
		// arrives.
		if (fidelioMessage instanceof FidelioLinkAliveMessage) {
			
			// Notify that finishes the on start sequence
			fidelioController.unsubscribeProcessor(this);
			/* Set the controller state to connected */
			FidelioController.getInstance().setState(FidelioControllerState.STATE_CONNECTED);
			
			// Send a Link Alive message to start the communication
			delay(DELAY);
			fidelioController.send(new FidelioLinkAliveMessage(FidelioPMSCalendar.getInstance().getCalendar().getTime()));
			
			// Start to process enqueued messages
			delay(DELAY);
			FidelioRequestsQueue fidelioRequestsQueue = FidelioRequestsQueue.getInstance();
			// Only one request is popped. When the queue is empty nothing is started, and later
			// requests wait for steps such as the posting answer handling.
			FidelioMessageQueue enqueuedMsg = fidelioRequestsQueue.popMessage();
			if (enqueuedMsg != null) {
				fidelioRequestsQueue.processMessage(enqueuedMsg);
			}
		}
		
	}

	/**
	 * An interrupt ends the sleep early and is swallowed. The thread's interrupted flag is left
	 * cleared, as Thread.sleep clears it before throwing.
	 */
	private void delay(long d) {
		try {
			Thread.sleep(d);
		} catch (InterruptedException ie) {
			// We don't care about
		}
	}
	
}
