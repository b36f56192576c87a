package com.dratevex.pms.util;

import com.lambdastream.util.exceptions.InternalErrorException;

/**
 * This class implements an easy method to implement a call to an external method and to wait for
 * the return value.
 *
 * It supports also a timeout, in the case of the result is not ready after 'x' ms the execute()
 * signal to the remote method to finish and abort.
 *
 */
public class SynchronousExec {
  // ----------------
  // ---- INNER VARIABLES
  // ----------------
  private SynchronousCall sc;
  private int timeoutMs;
  /**
   * Each poll waits this long, so the timeout only takes effect in steps of 500 ms.
   */
  private final int POLLING_MS = 500;

  // ----------------
  // ---- CONSTRUCTORS
  // ----------------
  public SynchronousExec(SynchronousCall sc, int timeoutMs) {
    this.sc = sc;
    this.timeoutMs = timeoutMs;
  }

  // ----------------
  // ---- METHODS
  // ----------------
  /**
   * Executes the defined call. It returns the result of the call or throws an Exception in it is
   * not returned or it there is a timeout.
   * 
   * @return the result of the call
   * @throws InternalErrorException if the call failed
   * @throws SynchronousCallTimeoutException if the result is not ready before the timeout
   */
  public Object execute() throws InternalErrorException, SynchronousCallTimeoutException {
    // The call thread must be started before polling, or getResult() would never become ready.
    sc.start();

    // The timeout is rounded up to whole polls, so 1200 ms gives 3 polls and any positive timeout
    // checks the result at least once.
    for (int i = 0; i < Math.ceil((double) timeoutMs / POLLING_MS); i++) {
      try {
        // Returns the first available result, or passes on InternalErrorException from the call.
        return sc.getResult();
      } catch (SynchronousResultNotAvailableYetException srnaye) {
        try {
          // An interrupt is kept on the thread, so the remaining polls do not sleep: the call
          // ends at once with its result, if ready, or a timeout.
          Thread.sleep(POLLING_MS);
        } catch (InterruptedException ie) {
          Thread.currentThread().interrupt();
        }
      }
    }

    // if we arrive here means a timeout...
    sc.finish();
    // finish() runs before the throw, so the worker is told to abort in every timeout case.
    throw new SynchronousCallTimeoutException();
  }
}
