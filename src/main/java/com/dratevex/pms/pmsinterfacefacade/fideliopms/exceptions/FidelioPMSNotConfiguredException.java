/*
 * Checked exception type with no message, cause or extra state.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions;

public class FidelioPMSNotConfiguredException extends Exception
{
	private static final long serialVersionUID = 1L;

}
