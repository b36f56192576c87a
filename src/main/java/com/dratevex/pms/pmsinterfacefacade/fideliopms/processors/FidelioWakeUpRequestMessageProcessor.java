/*
 * Forwards a wake-up request message to the callback singleton as a transfer object holding its
 * room number and date. When the callback throws InternalErrorException, the exception is
 * swallowed. A wake-up answer with the same room and date and the code "BY" is sent through the
 * controller singleton in its place. receive does nothing.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.processors;

import com.dratevex.pms.pmscallback.PMSCallback;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fideliocontroller.FidelioController;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioWakeUpAnswerMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioWakeUpRequestMessage;
import com.dratevex.pms.to.PMSWakeUpTO;
import com.lambdastream.util.exceptions.InternalErrorException;

public class FidelioWakeUpRequestMessageProcessor implements FidelioMessageProcessor {
	/**
	 * Third value of the answer message, sent only after notifyWakeUp has failed.
	 */
	private static final String AS_BY = "BY";
	private FidelioWakeUpRequestMessage fidelioWakeUpRequestMessage;
	
	public FidelioWakeUpRequestMessageProcessor(FidelioWakeUpRequestMessage fidelioWakeUpRequestMessage){
		this.fidelioWakeUpRequestMessage = fidelioWakeUpRequestMessage;
	}
	
	public void process() throws InternalErrorException {
		PMSWakeUpTO wakeUpTO = new PMSWakeUpTO(fidelioWakeUpRequestMessage.getRoomNumber(), fidelioWakeUpRequestMessage.getDate());
		try{
			PMSCallback.getInstance().notifyWakeUp(wakeUpTO);
		}catch(InternalErrorException iee){
			
			// If the controller's send throws, that exception escapes process, since nothing here
			// catches it.
			FidelioWakeUpAnswerMessage fidelioWakeUpAnswerMessage = new FidelioWakeUpAnswerMessage(fidelioWakeUpRequestMessage.getRoomNumber(), 
																									fidelioWakeUpRequestMessage.getDate(), AS_BY);
			FidelioController fidelioController = FidelioController.getInstance();
			fidelioController.send(fidelioWakeUpAnswerMessage);
			
		}
	}
	
	public void receive(FidelioMessage fidelioMessage) {
		//Nothing to do		
	}

}
