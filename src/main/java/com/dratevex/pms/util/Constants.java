package com.dratevex.pms.util;

/**
 * This class reports all the constants used in the overall project.
 *
 */
public class Constants {
  /**
   * Charset name shared across the project for encoding and decoding text.
   */
  public static final String ENCODING = "UTF-8";
}
