/*
 * Checks the three transformVoDKATVAttrName mappings from attribute names to the names the stores
 * use; a name outside a mapping gives null instead of passing through unchanged.
 */
package com.dratevex.pms.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AttributeNameMapperTest {

	@Test
	public void deviceNames() {
		// Some names pass as they are, and lastUpdatedTime becomes lastUpdateTime; the mapped name
		// itself is not accepted as input, so the mapping runs one way only.
		assertEquals("physicalId", DeviceUtils.transformVoDKATVAttrName("physicalId"));
		assertEquals("lastUpdateTime", DeviceUtils.transformVoDKATVAttrName("lastUpdatedTime"));
		assertNull(DeviceUtils.transformVoDKATVAttrName("lastUpdateTime"));
		assertNull(DeviceUtils.transformVoDKATVAttrName(null));
	}

	@Test
	public void roomNames() {
		// Room names gain the "room." prefix, and tagTreeNode also gains "Id".
		assertEquals("room.roomId", RoomUtils.transformVoDKATVAttrName("roomId"));
		assertEquals("room.tagTreeNodeId", RoomUtils.transformVoDKATVAttrName("tagTreeNode"));
		assertNull(RoomUtils.transformVoDKATVAttrName("physicalId"));
	}

	@Test
	public void sessionNames() {
		// Session names are prefixed by the entity that holds them: SessionAccounting, or Guest
		// for language, which becomes locale; "room" maps but "roomId" does not.
		assertEquals("SessionAccounting.startDay", SessionUtils.transformVoDKATVAttrName("startDay"));
		assertEquals("Guest.locale", SessionUtils.transformVoDKATVAttrName("language"));
		assertEquals("SessionAccounting.roomId", SessionUtils.transformVoDKATVAttrName("room"));
		assertNull(SessionUtils.transformVoDKATVAttrName("roomId"));
	}
}
