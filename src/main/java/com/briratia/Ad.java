/*
 * Parses one ad object from the server's JSON and builds a clickable image view of its creative.
 * The constructor leaves the creative's bitmap null. DspRequest fills it in after downloading the
 * image, and createView shows whatever bitmap is set at the time it is called.
 */
package com.briratia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

// An ad as the server sends it: {"id", "link", "creative": {"id", "image"}}.
public class Ad {
  public static final String AD_CREATIVE_SIZE_1200x627 = "1200x627";

  public String id;
  public String link;
  public Creative creative;
  /**
   * The whole ad JSON as text. InterstitialLoadCallback copies it into the controller's adData.
   */
  public String data;

  public static class Creative {
    public String id;
    public String imageUrl;
    /**
     * Null until DspRequest decodes the downloaded image bytes. It stays null if decoding fails.
     */
    public Bitmap image;
  }

  /**
   * getString and getJSONObject throw JSONException if a key is missing. DspRequest turns that
   * into a NETWORK_ERROR for the whole request.
   */
  public Ad(JSONObject json) throws JSONException {
    this.data = json.toString();
    this.id = json.getString("id");
    this.link = json.getString("link");
    JSONObject c = json.getJSONObject("creative");
    this.creative = new Creative();
    this.creative.id = c.getString("id");
    this.creative.imageUrl = c.getString("image");
  }

  // The creative's image; a click reports onAdClicked and opens the ad's link.
  public View createView(final Context context, final IAdListener listener) {
    ImageView view = new ImageView(context);
    view.setImageBitmap(this.creative.image);
    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          // The click is reported before the browser intent is built, so it still counts even if
          // opening the link then fails.
          listener.onAdClicked();
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
          // Needed because the context passed in need not be an Activity.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    });
    return view;
  }
}
