package com.briratia.impl.util;

public class ConfigKeys {
  // A placeholder: the SDK's own default key is not written here.
  public static final String DEFAULT_APP_KEY = "DEFAULT_ETAP_APP_KEY";
}
