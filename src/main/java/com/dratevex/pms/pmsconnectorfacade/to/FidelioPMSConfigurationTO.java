/*
 * Holds the host, remote and local ports and sales outlet for one access configuration, set once
 * in the constructor and exposed only through getters. Equality, hash code and string form are
 * built from the same four fields with Commons Lang builders.
 */
package com.dratevex.pms.pmsconnectorfacade.to;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class FidelioPMSConfigurationTO implements AccessConfigurationTO {
	
	private String host;

	private int remotePort;

	private int localPort;
	
	private String salesOutlet;

	
	public FidelioPMSConfigurationTO (String host, int remotePort,
			int localPort, String salesOutlet) {
		super ();
		this.host = host;
		this.remotePort = remotePort;
		this.localPort = localPort;
		this.salesOutlet = salesOutlet;
	}
	
	public String getHost () {
		
		return host;
	}

	public int getRemotePort () {
		
		return remotePort;
	}

	public int getLocalPort () {
		
		return localPort;
	}
	
	public String getSalesOutlet () {
		
		return salesOutlet;
	}

	/**
     * @see java.lang.Object#equals(java.lang.Object)
     */
	public boolean equals (Object other) {
		// The instanceof check makes null compare unequal and lets a subclass instance compare
		// equal when its four fields match.
		if (!(other instanceof FidelioPMSConfigurationTO)) return false;
		FidelioPMSConfigurationTO castOther = (FidelioPMSConfigurationTO) other;
		return new EqualsBuilder().append(host, castOther.host)
				.append(remotePort, castOther.remotePort)
				.append(localPort, castOther.localPort)
				.append(salesOutlet, castOther.salesOutlet)
				.isEquals();
	}
	
	/**
     * @see java.lang.Object#hashCode()
     */
	public int hashCode () {
		// Appends the same fields as equals, in the same order, so equal objects get equal hash
		// codes.
		return new HashCodeBuilder().append(host)
				.append(remotePort)
				.append(localPort)
				.append(salesOutlet)
				.toHashCode();
	}
	
	/**
     * @see java.lang.Object#toString()
     */
	public String toString () {
		// Includes super.toString, the identity-based Object form, so two equal objects still
		// print differently.
		return new ToStringBuilder (this, ToStringStyle.MULTI_LINE_STYLE)
				.appendSuper(super.toString())
				.append("host", host)
				.append("remotePort", remotePort)
				.append("localPort", localPort)
				.append("salesOutlet", salesOutlet)
				.toString();
	}
}
