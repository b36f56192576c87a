/*
 * Queue entry for a simple posting message. Its onSend hook tells the callback singleton that the
 * expense with this posting sequence number has been sent.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.util;

import com.dratevex.pms.pmscallback.PMSCallback;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioPostingSimpleMessage;
import com.lambdastream.util.exceptions.InternalErrorException;

public class FidelioPostingSimpleMessageQueue extends FidelioMessageQueue {

	public FidelioPostingSimpleMessageQueue(FidelioPostingSimpleMessage fidelioPostingSimpleMessage) {
		super(fidelioPostingSimpleMessage);
	}

	public void onSend() throws InternalErrorException {
		// The cast cannot fail: the only constructor takes a FidelioPostingSimpleMessage, and the
		// base class has no setter.
		FidelioPostingSimpleMessage fidelioPostingSimpleMessage = (FidelioPostingSimpleMessage)getFidelioMessage();
		PMSCallback.getInstance().notifyRegisteredExpenseSent(fidelioPostingSimpleMessage.getPostingSequenceNumber());
	}

}
