package com.dratevex.pms.util;

public class DeviceUtils {
  /** Maps a VoDKATV device attribute name to its internal attribute name, or null if unknown. */
  public static String transformVoDKATVAttrName(String attrName) {
    String result = null;

    // Comparing on the literal makes a null name fall through and return null.
    if ("physicalId".equals(attrName)) {
      result = "physicalId";
    } else if ("description".equals(attrName)) {
      result = "description";
    } else if ("version".equals(attrName)) {
      result = "version";
    } else if ("deviceClass".equals(attrName)) {
      result = "deviceClass";
    } else if ("tagTreeNodeId".equals(attrName)) {
      result = "tagTreeNodeId";
    } else if ("lastUpdatedTime".equals(attrName)) {
      result = "lastUpdateTime";
    } else if ("roomId".equals(attrName)) {
      result = "roomId";
    }

    return result;
  }
}
