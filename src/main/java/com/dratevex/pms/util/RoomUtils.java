package com.dratevex.pms.util;

public class RoomUtils {
  /** Maps a VoDKATV room attribute name to its internal attribute name, or null if unknown. */
  public static String transformVoDKATVAttrName(String attrName) {
    String result = null;

    // Results carry a "room." prefix; a null or unknown name returns null.
    if ("roomId".equals(attrName)) {
      result = "room.roomId";
    } else if ("description".equals(attrName)) {
      result = "room.description";
    } else if ("tagTreeNode".equals(attrName)) {
      result = "room.tagTreeNodeId";
    }

    return result;
  }
}
