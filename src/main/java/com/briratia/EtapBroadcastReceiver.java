package com.briratia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.briratia.impl.util.ConfigStore;
import com.briratia.impl.util.ConfigKeys;
import com.briratia.impl.util.KeyDecoder;
import com.briratia.impl.PackageEventHandler;
import com.briratia.impl.core.SdkInitializer;
import com.briratia.impl.track.PackageRecord;

/**
 * Handles the SDK's two package broadcast actions. For either action it first makes sure the SDK
 * is initialized, using the stored app key or a decoded default key if none is stored. A record
 * action saves the current time and package name in PackageEventHandler.lastRecord. A check action
 * parses that shared record and measures how long ago the same package was recorded, then passes
 * the package to PackageEventHandler.handle.
 */
public class EtapBroadcastReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context ctx, Intent intent)
  {
    try {
      PackageEventHandler handler = new PackageEventHandler();

      String action = intent.getAction();
      if ((PackageEventHandler.ACTION_CHECK.equals(action)) || (PackageEventHandler.ACTION_RECORD.equals(action))) {
        // An empty stored key means the SDK has not been set up in this process, so it is
        // initialized here before handling.
        String key = ConfigStore.getAppKey(ctx);
        if (TextUtils.isEmpty(key)) {
          key = KeyDecoder.decode(ConfigKeys.DEFAULT_APP_KEY);

          SdkInitializer.initialize(ctx.getApplicationContext(), key, null);
        }
        Uri data = intent.getData();
        if (data != null) {
          // For a URI such as "package:com.example.app", the scheme-specific part is
          // "com.example.app".
          String pkg = data.getSchemeSpecificPart();
          if (action.equals(PackageEventHandler.ACTION_RECORD)) {
            PackageEventHandler.lastRecord = new PackageRecord(System.currentTimeMillis(), pkg).toString();
          } else if (action.equals(PackageEventHandler.ACTION_CHECK)) {
            long currTime = System.currentTimeMillis();

            long lastTime = 0L;
            String dest = PackageEventHandler.lastRecord;
            PackageRecord result = null;

            // Stored record: 13-digit timestamp followed by the package name
            if ((!TextUtils.isEmpty(dest)) && (dest.length() >= 14)) {
              long timeStamp = Long.parseLong(dest.substring(0, 13));
              result = new PackageRecord(timeStamp, dest.substring(13));
            }

            // lastTime stays 0 when there is no record or it names another package, which makes
            // the interval the whole current epoch time.
            if ((result != null) && (pkg.equals(result.packageName))) {
              lastTime = result.time;
            }
            long timeInterval = currTime - lastTime;

            // Both branches call handle with the same arguments, so every check event with a
            // package URI reaches the handler.
            if (timeInterval < 30000L) {
              handler.handle(ctx, pkg);
            }
            else {
              handler.handle(ctx, pkg);
            }
          }
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }
}
