/*
 * Member-less marker type for access configurations; FidelioPMSConfigurationTO implements it.
 */
package com.dratevex.pms.pmsconnectorfacade.to;

public interface AccessConfigurationTO {

}
