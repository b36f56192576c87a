/*
 * Subtype of InvalidFidelioMessageException that passes the offending text through to
 * getFidelioMessage.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions;

public class InvalidFidelioBooleanException extends InvalidFidelioMessageException 
{

	private static final long serialVersionUID = 1L;

	public InvalidFidelioBooleanException(String fidelioBoolean) {
		super(fidelioBoolean);
	}

}
