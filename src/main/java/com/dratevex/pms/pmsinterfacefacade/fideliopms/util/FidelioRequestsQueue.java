/*
 * Keeps outgoing messages in two lists: pending entries in arrival order, and entries already
 * taken for sending. Taken entries stay in the second list until deleteProcessingMessage or
 * emptyMessages removes them. popMessage moves the head of pending into processing, and
 * processMessage sends it through the controller and then runs its onSend hook. addMessage appends
 * to pending and, when asked and nothing is in processing, pops and sends the head at once.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.util;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.fideliocontroller.FidelioController;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Queue of the messages to be sent to the PMS **/
public class FidelioRequestsQueue {

	private static Logger logger = LoggerFactory.getLogger(FidelioRequestsQueue.class);
	
	/**
	 * Pending entries, oldest at index 0; popMessage removes from the front.
	 */
	private List<FidelioMessageQueue> messages = new ArrayList<FidelioMessageQueue>();
	
	/**
	 * Entries handed to processMessage that no delete or clear has removed yet.
	 */
	private List<FidelioMessageQueue> processingMessages;
	
	static {
		FidelioRequestsQueueHolder.instance = new FidelioRequestsQueue();
	}
	
	private static class FidelioRequestsQueueHolder {
		private static FidelioRequestsQueue instance = null;
	}
	
	private FidelioRequestsQueue(){
		// Wrapping synchronizes each single list call; multi-step changes rely on the synchronized
		// methods of this queue.
		messages = Collections.synchronizedList(messages);
		processingMessages = new ArrayList<FidelioMessageQueue>();
		processingMessages = Collections.synchronizedList(processingMessages);
	}
	
	public static FidelioRequestsQueue getInstance() {
		if (FidelioRequestsQueueHolder.instance == null){
			FidelioRequestsQueueHolder.instance = new FidelioRequestsQueue();
		}
		return FidelioRequestsQueueHolder.instance;
	}
	
	public synchronized void addMessage(FidelioMessageQueue fidelioMessageQueue, boolean tryToSend){
		logger.info("[FIDELIO] Enqueueing message {}", fidelioMessageQueue.getFidelioMessage());
		messages.add(fidelioMessageQueue);
		// With one message in processing, a new message only waits in pending. With none, the head
		// of pending is sent, and that head may be an older entry rather than the one just added.
		if (tryToSend && getProcessingMessages().isEmpty()){
			FidelioMessageQueue enqueuedMessage = popMessage();
			if (enqueuedMessage != null){
				processMessage(enqueuedMessage);
			}
		}
	}
	
	/**
	 * Returns the live pending list, so callers see and can change its entries.
	 */
	public List<FidelioMessageQueue> getMessages(){
		return messages;
	}
	
	public List<FidelioMessageQueue> getProcessingMessages(){
		return processingMessages;
	}
	
	/**
	 * Index 0 is read and then removed in one synchronized method, so two callers cannot take the
	 * same entry.
	 */
	public synchronized FidelioMessageQueue popMessage(){
		if (!messages.isEmpty()){
			FidelioMessageQueue fm = messages.get(0);			
			messages.remove(0);
			processingMessages.add(fm);
			return fm;
		}else{
			return null;
		}
	}

	/**
	 * On a send failure the message leaves processing and goes to the back of the pending queue
	 * without a new send attempt. A sent message stays in processing even when onSend fails.
	 */
	public synchronized void processMessage(FidelioMessageQueue fidelioMessageQueue){
		FidelioController fidelioController = FidelioController.getInstance();
		if (fidelioMessageQueue != null){
			logger.info("[FIDELIO] Processing message {}", fidelioMessageQueue.getFidelioMessage());
			boolean sent = false;
			try {
				fidelioController.send(fidelioMessageQueue.getFidelioMessage());				
				sent = true;
				fidelioMessageQueue.onSend();
			} catch (InternalErrorException e) {
				if (sent) {
					logger.error("[FIDELIO] Error notifying sent message {}", fidelioMessageQueue.getFidelioMessage(), e);
					return;
				}
				//Remove it from posting queue
				processingMessages.remove(fidelioMessageQueue);
				//Add it again to the queue
				addMessage(fidelioMessageQueue, false);
			}
		}
	}
	
	/**
	 * i is a position in the processing list. An index outside it throws IndexOutOfBoundsException
	 * from the log call before anything is removed.
	 */
	public synchronized void deleteProcessingMessage(int i){
		logger.info("[FIDELIO] Deleting process message {}", processingMessages.get(i));
		processingMessages.remove(i);
	}

	/**
	 * Drops both lists without calling any onSend hook.
	 */
	public synchronized void emptyMessages(){
		logger.info("[FIDELIO] Clear messages queue");
		messages.clear();
		processingMessages.clear();
	}
}
