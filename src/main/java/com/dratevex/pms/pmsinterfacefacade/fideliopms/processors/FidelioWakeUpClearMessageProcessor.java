/*
 * Turns a wake-up clear message into a wake-up transfer object built from its room number and
 * date, and hands it to the callback singleton. If the callback throws InternalErrorException, the
 * error does not propagate. Instead, a wake-up answer for the same room and date, coded "BY", goes
 * back out through the controller singleton. receive ignores its argument.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.processors;

import com.dratevex.pms.pmscallback.PMSCallback;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fideliocontroller.FidelioController;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioWakeUpAnswerMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioWakeUpClearMessage;
import com.dratevex.pms.to.PMSWakeUpTO;
import com.lambdastream.util.exceptions.InternalErrorException;

public class FidelioWakeUpClearMessageProcessor implements FidelioMessageProcessor {
	/**
	 * Code passed as the third value of the answer message, used only when the callback fails.
	 */
	private static final String AS_BY = "BY";
	private FidelioWakeUpClearMessage fidelioWakeUpClearMessage;
	
	public FidelioWakeUpClearMessageProcessor(FidelioWakeUpClearMessage fidelioWakeUpClearMessage){
		this.fidelioWakeUpClearMessage = fidelioWakeUpClearMessage;
	}

	public void process() throws InternalErrorException {
		PMSWakeUpTO wakeUpTO = new PMSWakeUpTO(fidelioWakeUpClearMessage.getRoomNumber(), fidelioWakeUpClearMessage.getDate());
		try{
			PMSCallback.getInstance().notifyWakeUpClear(wakeUpTO);
		} catch(InternalErrorException iee){
			// A failure of send here is not caught, so it leaves process as the method's own
			// InternalErrorException.
			FidelioWakeUpAnswerMessage fidelioWakeUpAnswerMessage = new FidelioWakeUpAnswerMessage(fidelioWakeUpClearMessage.getRoomNumber(), 
																									fidelioWakeUpClearMessage.getDate(), AS_BY);
			FidelioController fidelioController = FidelioController.getInstance();
			fidelioController.send(fidelioWakeUpAnswerMessage);
		}
	}
	
	public void receive(FidelioMessage fidelioMessage) {
		//Nothing to do
	}

}
