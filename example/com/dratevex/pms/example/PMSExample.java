/*
 * Connects a caller to a PMS from the command line. It installs the store and registers a listener
 * built as a dynamic proxy. It then points the PMS delegate at HOST and PORT, with an optional
 * sales outlet, and starts checking. Once the delegate reports connected, it echoes each listener
 * call as an EVENT line until standard input ends, then stops checking and exits.
 */
package com.dratevex.pms.example;

import com.dratevex.pms.pmscallback.PMSCallback;
import com.dratevex.pms.pmscallback.SpecificPMSCallback;
import com.dratevex.pms.pmsconnectorfacade.delegate.PMSConnectorFacadeDelegateFactory;
import com.dratevex.pms.pmsconnectorfacade.to.FidelioPMSConfigurationTO;
import com.dratevex.pms.pmsinterfacefacade.delegate.PMSInterfaceFacadeDelegate;
import com.dratevex.pms.pmsinterfacefacade.delegate.PMSInterfaceFacadeDelegateFactory;
import com.dratevex.pms.standin.InMemoryPMSConnectorFacadeDelegate;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * The caller's part: hands in a store and a listener, links to the PMS at HOST PORT [SALES_OUTLET]
 * and prints every event until its input ends.
 */
public class PMSExample {

	public static void main(String[] args) throws Exception {
		PMSConnectorFacadeDelegateFactory.setDelegate(new InMemoryPMSConnectorFacadeDelegate());

		SpecificPMSCallback printer = (SpecificPMSCallback) Proxy.newProxyInstance(
				PMSExample.class.getClassLoader(), new Class<?>[] { SpecificPMSCallback.class },
				(proxy, method, arguments) -> {
					// Arguments arrive as an array, or as null for a call without arguments, which
					// Arrays.toString prints as "null"; returning null suits the void notify
					// methods.
					System.out.println("EVENT " + method.getName() + " " + Arrays.toString(arguments));
					return null;
				});
		PMSCallback.getInstance().registerSpecificCallback("example", printer);

		PMSInterfaceFacadeDelegateFactory.configure(PMSInterfaceFacadeDelegateFactory.FIDELIOPMS_TYPE);
		PMSInterfaceFacadeDelegate pms = PMSInterfaceFacadeDelegateFactory.getDelegate();
		pms.configureAccess(new FidelioPMSConfigurationTO(args[0], Integer.parseInt(args[1]), 0,
				args.length > 2 ? args[2] : null), null);
		pms.startChecking(0);
		// If isConnected never becomes true, the program waits here forever.
		while (!pms.isConnected()) {
			Thread.sleep(200);
		}
		System.out.println("CONNECTED to " + args[0] + ":" + args[1]);

		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		while (input.readLine() != null) {
		}
		pms.stopChecking();
		System.exit(0);
	}
}
