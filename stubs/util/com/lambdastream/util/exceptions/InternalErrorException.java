// Stand-in for the missing com.lambdastream.util utility library: only what this project calls.
package com.lambdastream.util.exceptions;

/**
 * Checked exception for an internal failure, carrying the exception that caused it.
 */
public class InternalErrorException extends Exception {

	private static final long serialVersionUID = 1L;

	public InternalErrorException(Throwable cause) {
		super(cause);
	}
}
