package com.briratia.impl;

import android.content.Context;
import android.content.Intent;

import com.briratia.impl.dsp.DspRequest;

public class PackageEventHandler {
  public static final String ACTION_RECORD = Intent.ACTION_PACKAGE_REMOVED;
  public static final String ACTION_CHECK = Intent.ACTION_PACKAGE_ADDED;

  // The last removed package, as PackageRecord.toString() gives it.
  public static String lastRecord;

  // Reports the package with the app key to the ad server's tracking, off the main thread.
  public void handle(final Context ctx, final String pkg) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          DspRequest.get(ctx, "/track", "package", pkg);
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    }).start();
  }
}
