/*
 * Lifecycle steps FidelioController moves through while opening and closing its connection.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.fideliocontroller;

public enum FidelioControllerState 
{
	STATE_CONNECTED, 
    STATE_WAITING_TO_CONNECT,
    STATE_WAITING_TO_DISCONNECT,
    STATE_DISCONNECTED
}
