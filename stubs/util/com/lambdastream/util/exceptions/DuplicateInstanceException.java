// Stand-in for the missing com.lambdastream.util utility library: only what this project calls.
package com.lambdastream.util.exceptions;

/**
 * Checked exception a store raises when the instance to create already exists.
 */
public class DuplicateInstanceException extends Exception {

	private static final long serialVersionUID = 1L;

	public DuplicateInstanceException(String message) {
		super(message);
	}
}
