/*
 * Keeps the ad SDK's app key in a private shared-preferences file. SdkInitializer.initialize
 * writes it, and DspRequest.get reads it for every server request.
 */
package com.briratia.impl.util;

import android.content.Context;

public class ConfigStore {
  private static final String PREFS = "com.briratia";
  private static final String APP_KEY = "app_key";

  public static String getAppKey(Context context) {
    return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(APP_KEY, "");
  }

  public static void setAppKey(Context context, String appKey) {
    // apply writes to disk in the background, but getAppKey sees the new value at once.
    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(APP_KEY, appKey).apply();
  }
}
