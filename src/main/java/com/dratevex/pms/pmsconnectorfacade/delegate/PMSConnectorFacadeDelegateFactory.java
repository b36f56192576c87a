/*
 * Static holder for the one PMSConnectorFacadeDelegate used process-wide. getDelegate returns null
 * until setDelegate has supplied an implementation, and a later setDelegate replaces it.
 */
package com.dratevex.pms.pmsconnectorfacade.delegate;

import com.lambdastream.util.exceptions.InternalErrorException;

public class PMSConnectorFacadeDelegateFactory {

	private static PMSConnectorFacadeDelegate pmsConnectorFacadeDelegate;
	
	private PMSConnectorFacadeDelegateFactory () {
	}
	
	public static PMSConnectorFacadeDelegate getDelegate () throws InternalErrorException {
		return pmsConnectorFacadeDelegate;
	}

	public static void setDelegate (PMSConnectorFacadeDelegate pmsConnectorFacadeDelegate) {
		PMSConnectorFacadeDelegateFactory.pmsConnectorFacadeDelegate = pmsConnectorFacadeDelegate;
	}
}
