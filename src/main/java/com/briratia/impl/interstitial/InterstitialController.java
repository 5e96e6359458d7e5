/*
 * State for one interstitial load. InterstitialLoadCallback fills ads, nativeAd, adData and
 * loaded; InterstitialHolder reads nativeAd and listener to draw the ad and report clicks and
 * closes.
 */
package com.briratia.impl.interstitial;

import android.content.Context;

import com.briratia.Ad;
import com.briratia.EtapBuild;
import com.briratia.IAdListener;
import com.briratia.impl.InterstitialHolder;

import java.util.List;

public class InterstitialController {
  public static final String EXTRA_AD_DATA = "com.briratia.extra.AD_DATA";
  public static final String EXTRA_PLACEMENT_ID = "com.briratia.extra.PLACEMENT_ID";
  public static final String EXTRA_DISPLAY_MODE = "com.briratia.extra.DISPLAY_MODE";
  public static final String EXTRA_CREATIVE_ID = "com.briratia.extra.CREATIVE_ID";

  public Context context;
  public String placementId;
  public InterstitialHolder holder;
  public EtapBuild build;
  public List<Ad> ads;
  /**
   * Must be set before the request answers, since the load callback and the holder call it without
   * a null check.
   */
  public IAdListener listener;
  public String adData;
  public int displayMode;
  /**
   * The first ad of the loaded list, which is the one shown.
   */
  public Ad nativeAd;
  /**
   * Stays false until a successful answer arrives.
   */
  public boolean loaded;

  public InterstitialController(Context context) {
    this.context = context;
  }
}
