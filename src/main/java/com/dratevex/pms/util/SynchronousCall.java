package com.dratevex.pms.util;

import com.lambdastream.util.exceptions.InternalErrorException;

/**
 * An abstract class for synchronous call to the external method.
 *
 * After the thread is started we can get the result with the call to the "getResult()" method.
 * If the result is not ready it throws an Exception.
 *
 */
public abstract class SynchronousCall extends Thread {
  /**
   * Gets the result of the called method.
   * 
   * @return the result of the call
   * @throws InternalErrorException if the call failed
   * @throws SynchronousResultNotAvailableYetException if the result is not ready yet
   */
  public abstract Object getResult() throws InternalErrorException,
      SynchronousResultNotAvailableYetException;

  /**
   * Run the method in a parallel thread; the result will be obtained with the call to the
   * getResult() method.
   */
  @Override
  public abstract void run();

  /** A call to finish the Thread if a Timeout is reached. */
  public abstract void finish();
}
