package com.dratevex.pms.util;

/**
 * An exception thrown in the case the result of the asynchronous call is not yet available. This
 * class is used in the SynchronousExec and SynchronousCall classes.
 *
 */
public class SynchronousResultNotAvailableYetException extends Exception {
  // ----------------
  // ---- INNER VARIABLES
  // ----------------
  private static final long serialVersionUID = 1L;
}
