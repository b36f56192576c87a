/*
 * Wraps the sales outlet configured on FidelioController as a value object whose equality, hash
 * and string form depend only on that string.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.fideliocontroller;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class FidelioMessageConfiguration 
{
	
	private String salesOutlet;

	public FidelioMessageConfiguration(String salesOutlet) 
	{
		this.salesOutlet = salesOutlet;
	}

	public String getSalesOutlet() 
	{
		return salesOutlet;
	}
    
    @Override
	public boolean equals(Object other) 
    {
		// null and other types are unequal; two instances whose outlets are both null are equal.
		if (!(other instanceof FidelioMessageConfiguration))
			return false;

		FidelioMessageConfiguration castOther = (FidelioMessageConfiguration) other;
		return new EqualsBuilder().append(salesOutlet, castOther.salesOutlet).isEquals();
	}

	@Override
	public int hashCode() 
	{
		return new HashCodeBuilder().append(salesOutlet).toHashCode();
	}
	
	@Override
	public String toString() 
	{
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).appendSuper(super.toString()).append("salesOutlet", salesOutlet).toString();
	}

}
