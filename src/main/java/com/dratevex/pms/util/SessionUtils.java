package com.dratevex.pms.util;

public class SessionUtils {
  /** Maps a VoDKATV session attribute name to its internal attribute name, or null if unknown. */
  public static String transformVoDKATVAttrName(String attrName) {
    String result = null;

    // Results are prefixed by entity, either SessionAccounting or Guest; a null or unknown name
    // gives null.
    if ("startDay".equals(attrName)) {
      result = "SessionAccounting.startDay";
    } else if ("finishDay".equals(attrName)) {
      result = "SessionAccounting.finishDay";
    } else if ("name".equals(attrName)) {
      result = "Guest.name";
    } else if ("language".equals(attrName)) {
      result = "Guest.locale";
    } else if ("room".equals(attrName)) {
      result = "SessionAccounting.roomId";
    }

    return result;
  }
}
