/*
 * Holds one shared PMS delegate in a static field and creates it lazily. getDelegate builds a
 * FidelioPMSFacadeDelegate when the configured type equals FIDELIOPMS, and a
 * DummyPMSFacadeDelegate for any other type, including null. configure clears the cached delegate
 * so the next getDelegate call rebuilds it, and setDelegate injects one directly. The static
 * initializer starts a task, on an executor from SchedulerManager, that reads the same field and
 * reconnects a delegate that reports it is not connected.
 */
package com.dratevex.pms.pmsinterfacefacade.delegate;

import com.dratevex.pms.pmsinterfacefacade.dummypms.DummyPMSFacadeDelegate;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.FidelioPMSFacadeDelegate;
import com.lambdastream.util.exceptions.InternalErrorException;
import com.lambdastream.util.scheduler.SchedulerManager;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PMSInterfaceFacadeDelegateFactory {
	
	public static final String FIDELIOPMS_TYPE = "FIDELIOPMS";
	public static final String DUMMYPMS_TYPE = "NONE";
	private static String TYPE = null; 
	private static PMSInterfaceFacadeDelegate pmsFacadeDelegate;
	
	private PMSInterfaceFacadeDelegateFactory() {
	}
	
	public static void configure(String type) {
		TYPE = type;
		// Clearing the cache is needed because getDelegate only reads TYPE when the field is null;
		// changing TYPE alone would keep the old implementation.
		pmsFacadeDelegate = null;
	}
	
	public static PMSInterfaceFacadeDelegate getDelegate() throws InternalErrorException {
		if (pmsFacadeDelegate == null) {
			if (FIDELIOPMS_TYPE.equals(TYPE)) {
				pmsFacadeDelegate = new FidelioPMSFacadeDelegate();
			} else {
				pmsFacadeDelegate = new DummyPMSFacadeDelegate();
			}
		}
		return pmsFacadeDelegate;
	}
	
	public static void setDelegate(PMSInterfaceFacadeDelegate pmsFacadeDelegate) {
		PMSInterfaceFacadeDelegateFactory.pmsFacadeDelegate = pmsFacadeDelegate;
	}

	
	/* 
	 * Background checks service for PMS connection status
	 */
	static {
		// The first check runs 60 s after class loading, then 30 s after each check ends, because
		// scheduleWithFixedDelay counts from completion.
		long period = 30000L;
		long delay = 60000L;
		
		ScheduledExecutorService executor = SchedulerManager.getInstance().create();
        Runnable pmsChecker = new Runnable() {
        	
        	private Logger logger = LoggerFactory.getLogger(getClass());
        	
			@Override
			public void run() {
				// Nothing has been created yet, so there is nothing to check. The delegate is read
				// once, so a configure call meanwhile cannot null it under the check.
				PMSInterfaceFacadeDelegate delegate = pmsFacadeDelegate;
				if (delegate != null) {
					try {
						if (!delegate.isConnected()) {
							logger.info("PMS not connected. Reconnecting...");
							delegate.restartChecking();
						}
					} catch (InternalErrorException iee) {
						// The error is only logged, so the scheduled task keeps running.
						logger.error("Error checking connection to PMS", iee);
					}
				}
			}
		};
		executor.scheduleWithFixedDelay(pmsChecker, delay, period, TimeUnit.MILLISECONDS);
	}
}
