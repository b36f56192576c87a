package com.dratevex.pms.util;

/**
 * An exception which informs that a timeout is reached on a method call.
 *
 */
public class SynchronousCallTimeoutException extends Exception {
  // ----------------
  // ---- INNER VARIABLES
  // ----------------
  private static final long serialVersionUID = 1L;
}
