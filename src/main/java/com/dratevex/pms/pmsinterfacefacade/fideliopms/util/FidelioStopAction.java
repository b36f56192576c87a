/*
 * Sends a link-end message and exposes the outcome as a synchronous-call result. run clears the
 * previous outcome, then sends, keeping any send failure. notifyLinkEnd later sets the result to
 * TRUE and disconnects the controller. getResult returns TRUE once notifyLinkEnd has run, rethrows
 * a kept send failure, or else throws SynchronousResultNotAvailableYetException.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.util;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.fideliocontroller.FidelioController;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.controlmessages.FidelioLinkEndMessage;
import com.dratevex.pms.util.FidelioPMSCalendar;
import com.dratevex.pms.util.SynchronousCall;
import com.dratevex.pms.util.SynchronousResultNotAvailableYetException;
import com.lambdastream.util.exceptions.InternalErrorException;

public class FidelioStopAction extends SynchronousCall {

	private Boolean result;
	private InternalErrorException exception;
	
	static {
		FidelioStopActionHolder.instance = new FidelioStopAction();
	}
	
	private static class FidelioStopActionHolder {
		private static FidelioStopAction instance = null;
	}

	
	private FidelioStopAction(){
	}
	
	public static FidelioStopAction getInstance() {
		if (FidelioStopActionHolder.instance == null){
			FidelioStopActionHolder.instance = new FidelioStopAction();
		}
		return FidelioStopActionHolder.instance;
	}	

	/**
	 * A thread starts only once, so each stop runs a fresh action; it becomes the instance that
	 * notifyLinkEnd reaches through getInstance.
	 */
	public static FidelioStopAction newInstance() {
		FidelioStopActionHolder.instance = new FidelioStopAction();
		return FidelioStopActionHolder.instance;
	}
	
	/**
	 * Clears only the result; a kept exception stays, so getResult would rethrow it.
	 */
	public void finish() {
		result = null;
	}
	
	public Object getResult() throws InternalErrorException, SynchronousResultNotAvailableYetException{
		// The result is checked first, so TRUE wins even when run stored a send failure.
		if (result != null){
			return result;
		}
		if (exception != null){
			throw exception;
		}else{
			throw new SynchronousResultNotAvailableYetException();
		}
	}	
	
	public void run(){

		// Clears any previous result and any previously stored exception.
		result = null;
		exception = null;
		FidelioLinkEndMessage fidelioLinkEndMessage = new FidelioLinkEndMessage(FidelioPMSCalendar.getInstance().getCalendar().getTime());
		FidelioController fidelioController = FidelioController.getInstance();
		try{
			fidelioController.send(fidelioLinkEndMessage);
		} catch(InternalErrorException iee){
			exception = iee;
		}
	}
	
	public void notifyLinkEnd(){
		// Set before disconnect, so a caller polling getResult sees TRUE even if disconnect runs
		// long.
		result = Boolean.TRUE;
		FidelioController.getInstance().disconnect();
	}
}
