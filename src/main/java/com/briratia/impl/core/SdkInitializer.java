/*
 * Initialises the ad SDK by storing the app key through ConfigStore's preferences.
 */
package com.briratia.impl.core;

import android.content.Context;

import com.briratia.impl.util.ConfigStore;

public class SdkInitializer {
  public static void initialize(Context context, String appKey, Object options) {
    ConfigStore.setAppKey(context, appKey);
  }
}
