/*
 * Signals a PMS that cannot be reached; the cause is a plain Exception with the fixed text "PMS
 * not connected".
 */
package com.dratevex.pms.pmsinterfacefacade.exceptions;

import com.lambdastream.util.exceptions.InternalErrorException;

public class PMSNotConnectedException extends InternalErrorException {

	private static final long serialVersionUID = 1L;

	public PMSNotConnectedException() {
		super(new Exception("PMS not connected"));		
	}
	

}
