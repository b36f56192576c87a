// Stand-in for the missing com.lambdastream.util utility library: only what this project calls.
package com.lambdastream.util.utils;

public class StringUtils {

	/**
	 * True for null or the empty string.
	 */
	public static boolean emptyOrNull(String s) {
		return s == null || s.isEmpty();
	}
}
