/*
 * Schedules a single delayed check on a Timer. When it fires, it sends a link-start message
 * stamped with the current calendar time, but only while the controller reports STATE_CONNECTED.
 * Each call to checkConnection replaces the pending check, so the check runs once after the last
 * call in a burst. A send failure is only logged.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.util;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.fideliocontroller.FidelioController;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fideliocontroller.FidelioControllerState;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.controlmessages.FidelioLinkStartMessage;
import com.dratevex.pms.util.FidelioPMSCalendar;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FidelioConnectionChecker {
	
	/**
	 * 2 * 60 * 1000 * 4 = 480000 milliseconds, which is eight minutes between the last call and
	 * the check.
	 */
	private final long delay = 2*60*1000*4;
	
	private Timer checkerTimer = null;
	
	private static Logger logger = LoggerFactory.getLogger(FidelioConnectionChecker.class);
	
	static {
		FidelioConnectionCheckerHolder.instance = new FidelioConnectionChecker();
	}
	
	private FidelioConnectionChecker (){}
	
	private static class FidelioConnectionCheckerHolder {
		private static FidelioConnectionChecker instance = null;
	}
	
	public static FidelioConnectionChecker getInstance() {
		if (FidelioConnectionCheckerHolder.instance == null){
			FidelioConnectionCheckerHolder.instance = new FidelioConnectionChecker();
		}
		return FidelioConnectionCheckerHolder.instance;
	}

	/**
	 * Calls every two minutes would keep cancelling the timer, so the check would never fire; with
	 * a gap of nine minutes, it fires once after eight.
	 */
	public synchronized void checkConnection(){
		
		// Cancelling the old timer drops its pending task, so two checks are never queued at once.
		if(checkerTimer != null){
			checkerTimer.cancel();
		}
		checkerTimer = new Timer();
	    checkerTimer.schedule(new TimerTask() {
	        @Override
	        public void run() {
	           //Sending message
	        	FidelioController fidelioController = FidelioController.getInstance();
	        	// In any other state the task ends without sending, and nothing schedules another
	        	// check.
	        	if(FidelioControllerState.STATE_CONNECTED.equals(fidelioController.getState())){
		        	FidelioLinkStartMessage fidelioLinkStartMessage = new FidelioLinkStartMessage(FidelioPMSCalendar.getInstance().getCalendar().getTime());
		        	try{
		        		fidelioController.send(fidelioLinkStartMessage);
		        	}catch(InternalErrorException iee){
		        		logger.error("Error checking connection to PMS", iee);
		        		
		        	}
	        	}
	        }
	    }, delay);		
	}
	
}
