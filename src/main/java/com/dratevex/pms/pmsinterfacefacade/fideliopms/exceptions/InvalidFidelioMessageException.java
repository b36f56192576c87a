/*
 * Checked exception that carries the text given by the thrower, which FidelioReceiver logs through
 * getFidelioMessage; no message or cause reaches Exception.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions;

public class InvalidFidelioMessageException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	private String fidelioMessage;
	
	public InvalidFidelioMessageException(String fidelioMessage) 
	{
		this.fidelioMessage = fidelioMessage;
	}

	public String getFidelioMessage() 
	{
		return fidelioMessage;
	}
}
