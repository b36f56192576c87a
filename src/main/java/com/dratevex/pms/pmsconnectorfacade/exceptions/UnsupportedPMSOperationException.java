/*
 * Reports an unsupported operation by name, wrapping a plain Exception message as the cause of an
 * InternalErrorException.
 */
package com.dratevex.pms.pmsconnectorfacade.exceptions;

import com.lambdastream.util.exceptions.InternalErrorException;

public class UnsupportedPMSOperationException extends InternalErrorException {

    
	private static final long serialVersionUID = 1L;

	public UnsupportedPMSOperationException (String operationName) {
        super (new Exception ("Unsupported PMS operation " + operationName));
    }
}
