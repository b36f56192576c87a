/*
 * Handles the PMS answer to a posting. It tells the callback whether the posting was accepted and
 * removes the matching in-flight posting from the shared requests queue. Once nothing is left in
 * flight, it starts the next queued request. A callback failure is held back until this queue work
 * is done, then rethrown, so the queue keeps advancing even when notification fails.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.processors;

import com.dratevex.pms.pmscallback.PMSCallback;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioPostingAnswerMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioPostingSimpleMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.util.FidelioMessageQueue;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.util.FidelioPostingSimpleMessageQueue;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.util.FidelioRequestsQueue;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.util.List;

public class FidelioPostingAnswerMessageProcessor implements
		FidelioMessageProcessor {

	/**
	 * Exact, case-sensitive status value that marks the posting as accepted.
	 */
	private static final String AS_OK = "OK";
	private FidelioPostingAnswerMessage fidelioPostingAnswerMessage;

	public FidelioPostingAnswerMessageProcessor(FidelioPostingAnswerMessage fidelioPostingAnswerMessage) {
		this.fidelioPostingAnswerMessage = fidelioPostingAnswerMessage;
	}

	public void process() throws InternalErrorException {
		// Holds the callback failure so the queue steps below still run.
		InternalErrorException exceptionResult = null;
		try {
			if (this.fidelioPostingAnswerMessage.getAnswerStatus().equals(AS_OK)) {
				PMSCallback.getInstance().notifyRegisteredExpenseReceived(this.fidelioPostingAnswerMessage.getPostingSequenceNumber(), true);
			} else {
				PMSCallback.getInstance().notifyRegisteredExpenseReceived(this.fidelioPostingAnswerMessage.getPostingSequenceNumber(), false);
			}
		} catch (InternalErrorException iee) {
			exceptionResult = iee;
		}
		
		// Start to process enqueued messages
		FidelioRequestsQueue fidelioRequestsQueue = FidelioRequestsQueue.getInstance();
		// i counts every entry, including non-posting ones, so it stays equal to the list position
		// that deleteProcessingMessage expects.
		List<FidelioMessageQueue> processingMessages = fidelioRequestsQueue.getProcessingMessages();
		int i = 0;
		for (FidelioMessageQueue msgqueue : processingMessages) {
			if (msgqueue instanceof FidelioPostingSimpleMessageQueue) {
				FidelioPostingSimpleMessageQueue postmsgqueue = (FidelioPostingSimpleMessageQueue) msgqueue;
				FidelioPostingSimpleMessage postmsg = (FidelioPostingSimpleMessage) postmsgqueue.getFidelioMessage();
				// Example: answer sequence 7 with in-flight [other, posting 5, posting 7] deletes
				// index 2. The break right after a deletion means at most one entry is removed.
				if (postmsg.getPostingSequenceNumber().equals(fidelioPostingAnswerMessage.getPostingSequenceNumber())) {
					fidelioRequestsQueue.deleteProcessingMessage(i);
					break;
				} 
			}
			i++;
		}
		// The list is read again after the deletion. If other requests are still in flight,
		// nothing new starts, and at most one request is started.
		if (fidelioRequestsQueue.getProcessingMessages().isEmpty()) {
			FidelioMessageQueue enqueuedMsg = fidelioRequestsQueue.popMessage();
			if (enqueuedMsg != null) {
				fidelioRequestsQueue.processMessage(enqueuedMsg);
			}
		}
		
		// This rethrows only the callback's exception; queue errors propagate directly.
		if (exceptionResult != null) {
			throw exceptionResult;
		}
		
	}

	/**
	 * No-op; answers are handled only through process.
	 */
	public void receive(FidelioMessage fidelioMessage) throws InternalErrorException {
		// Do nothing
	}
	
}
