package com.briratia.impl;

public class SdkConstants {
  public static final String DEFAULT_VALUE = "";

  // The manifest meta-data that gives the ad server's address.
  public static final String SERVER_URL_KEY = "com.briratia.SERVER_URL";
}
