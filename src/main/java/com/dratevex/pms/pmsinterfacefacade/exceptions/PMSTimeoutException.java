/*
 * Signals a PMS operation that ran out of time, wrapping a plain Exception whose message ends with
 * the operation name passed in.
 */
package com.dratevex.pms.pmsinterfacefacade.exceptions;

import com.lambdastream.util.exceptions.InternalErrorException;

public class PMSTimeoutException extends InternalErrorException {

	private static final long serialVersionUID = 1L;

	public PMSTimeoutException(String operationName) {
		super(new Exception("PMS Timeout in operation " + operationName));		
	}
	

}
