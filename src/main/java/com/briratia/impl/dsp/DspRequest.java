/*
 * execute reads the placement's ad list from the server named in the manifest, parses each Ad,
 * then downloads and decodes its creative image. It reports exactly one outcome per call, either
 * onAds or onError. The static helpers build the request URL with the stored app key and read a
 * whole HTTP 200 body. PackageEventHandler also uses get for tracking.
 */
package com.briratia.impl.dsp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.briratia.Ad;
import com.briratia.AdError;
import com.briratia.impl.SdkConstants;
import com.briratia.impl.util.ConfigStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

// Asks the ad server for the placement's ads off the main thread, and answers on the main thread.
public class DspRequest {
  /**
   * Called on the main thread. onAds only ever receives a non-empty list, because an empty one
   * becomes NO_FILL through onError.
   */
  public interface Callback {
    void onAds(List<Ad> ads);

    void onError(AdError error);
  }

  private Context context;
  private String placementId;
  private Callback callback;

  public DspRequest(Context context, String placementId, Callback callback) {
    this.context = context;
    this.placementId = placementId;
    this.callback = callback;
  }

  public void execute() {
    // Bound to the main looper, whatever thread execute is called on.
    final Handler main = new Handler(Looper.getMainLooper());
    new Thread(new Runnable() {
      @Override
      public void run() {
        List<Ad> ads = new ArrayList<>();
        AdError error = null;
        try {
          // The body must be a JSON object whose "ads" key holds an array of ad objects.
          byte[] body = get(context, "/ads", "placement", placementId);
          JSONArray array = new JSONObject(new String(body, "UTF-8")).getJSONArray("ads");
          for (int i = 0; i < array.length(); i++) {
            Ad ad = new Ad(array.getJSONObject(i));
            // Images are fetched one after another on this worker thread. One failed image makes
            // the whole request an error, even if earlier ads were added.
            byte[] image = fetch(ad.creative.imageUrl);
            // decodeByteArray returns null for bytes it cannot decode. The ad is still kept, with
            // a null image.
            ad.creative.image = BitmapFactory.decodeByteArray(image, 0, image.length);
            ads.add(ad);
          }
          // For example, a body of {"ads":[]} gives NO_FILL with the placement id in its message.
          if (ads.isEmpty()) {
            error = new AdError(AdError.NO_FILL, "no ad for placement " + placementId);
          }
        } catch (Throwable e) {
          // JSON errors, a non-200 status, missing meta-data and I/O errors all become
          // NETWORK_ERROR, with the exception's text as the message.
          error = new AdError(AdError.NETWORK_ERROR, String.valueOf(e));
        }
        final List<Ad> result = ads;
        final AdError resultError = error;
        main.post(new Runnable() {
          @Override
          public void run() {
            // An error takes precedence, so a list that was partly filled before a failure is
            // never delivered.
            if (resultError != null) {
              callback.onError(resultError);
            } else {
              callback.onAds(result);
            }
          }
        });
      }
    }).start();
  }

  // Calls the ad server's path for the stored app key and one more parameter.
  public static byte[] get(Context context, String path, String name, String value) throws Exception {
    return fetch(serverUrl(context) + path + "?app_key=" + URLEncoder.encode(ConfigStore.getAppKey(context), "UTF-8")
        + "&" + name + "=" + URLEncoder.encode(value, "UTF-8"));
  }

  // The ad server's address, a meta-data of the manifest.
  public static String serverUrl(Context context) throws PackageManager.NameNotFoundException {
    // If the manifest declares no meta-data, metaData is null and this throws a
    // NullPointerException. If the key is absent, the result is null.
    return context.getPackageManager()
        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
        .metaData.getString(SdkConstants.SERVER_URL_KEY);
  }

  /**
   * Issues a default GET and returns the full body. Any status other than 200 becomes an
   * IOException naming the status code and the URL.
   */
  public static byte[] fetch(String url) throws IOException {
    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
    try {
      if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
        throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
      }
      InputStream in = conn.getInputStream();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      // Reads in 4096-byte chunks until read returns -1 at the end of the stream.
      for (int n; (n = in.read(buf)) > 0; ) {
        out.write(buf, 0, n);
      }
      return out.toByteArray();
    } finally {
      // Runs on both success and failure, including after the status check throws.
      conn.disconnect();
    }
  }
}
