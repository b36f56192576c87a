// Stand-in for the missing com.lambdastream.util utility library: only what this project calls.
package com.lambdastream.util.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Hands out executors for background tasks.
 */
public class SchedulerManager {

	private static final SchedulerManager INSTANCE = new SchedulerManager();

	private SchedulerManager() {
	}

	public static SchedulerManager getInstance() {
		return INSTANCE;
	}

	/**
	 * A new single-thread executor for scheduled tasks.
	 */
	public ScheduledExecutorService create() {
		return Executors.newSingleThreadScheduledExecutor();
	}
}
