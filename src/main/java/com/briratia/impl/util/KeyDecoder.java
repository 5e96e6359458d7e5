package com.briratia.impl.util;

public class KeyDecoder {
  // No decoding here: the key is handed back as it is.
  public static String decode(String key) {
    return key;
  }
}
