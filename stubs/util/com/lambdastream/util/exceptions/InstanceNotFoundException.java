// Stand-in for the missing com.lambdastream.util utility library: only what this project calls.
package com.lambdastream.util.exceptions;

/**
 * Checked exception a store raises when the instance asked for does not exist.
 */
public class InstanceNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public InstanceNotFoundException(String message) {
		super(message);
	}
}
