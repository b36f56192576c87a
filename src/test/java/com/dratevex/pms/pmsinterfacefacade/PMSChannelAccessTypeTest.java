/*
 * Pins how a TV rights code maps to an ordered list of channel access types: TU grants free,
 * premium and adult, TX free and premium, TM free only, and TN nothing.
 */
package com.dratevex.pms.pmsinterfacefacade;

import static org.junit.Assert.assertEquals;

import com.dratevex.pms.pmsinterfacefacade.to.PMSChannelAccessType;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import static com.dratevex.pms.pmsinterfacefacade.to.PMSChannelAccessType.ADULT;
import static com.dratevex.pms.pmsinterfacefacade.to.PMSChannelAccessType.FREE;
import static com.dratevex.pms.pmsinterfacefacade.to.PMSChannelAccessType.PREMIUM;

public class PMSChannelAccessTypeTest {

	@Test
	public void tvRightsCodesGrantChannels() {
		// The lists are compared element by element, so the mapping must keep free, premium and
		// adult in that order.
		assertEquals(Arrays.asList(FREE, PREMIUM, ADULT), PMSChannelAccessType.getChannelAccessFromFidelioTVRightsString("TU"));
		assertEquals(Arrays.asList(FREE, PREMIUM), PMSChannelAccessType.getChannelAccessFromFidelioTVRightsString("TX"));
		assertEquals(Arrays.asList(FREE), PMSChannelAccessType.getChannelAccessFromFidelioTVRightsString("TM"));
		// Collections.emptyList() equals any empty List, so only emptiness is checked here.
		assertEquals(Collections.emptyList(), PMSChannelAccessType.getChannelAccessFromFidelioTVRightsString("TN"));
		// Unknown or missing codes grant everything.
		assertEquals(Arrays.asList(FREE, PREMIUM, ADULT), PMSChannelAccessType.getChannelAccessFromFidelioTVRightsString("ZZ"));
		assertEquals(Arrays.asList(FREE, PREMIUM, ADULT), PMSChannelAccessType.getChannelAccessFromFidelioTVRightsString(null));
	}
}
