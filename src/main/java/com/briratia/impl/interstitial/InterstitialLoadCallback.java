/*
 * Stores a successful DspRequest result in the controller and forwards both outcomes to the
 * controller's listener.
 */
package com.briratia.impl.interstitial;

import com.briratia.Ad;
import com.briratia.AdError;
import com.briratia.impl.dsp.DspRequest;

import java.util.List;

public class InterstitialLoadCallback implements DspRequest.Callback {
  private InterstitialController controller;

  public InterstitialLoadCallback(InterstitialController controller) {
    this.controller = controller;
  }

  @Override
  public void onAds(List<Ad> ads) {
    controller.ads = ads;
    // When DspRequest is the caller, the list is never empty, because it reports an empty list as
    // NO_FILL.
    controller.nativeAd = ads.get(0);
    controller.adData = controller.nativeAd.data;
    // Set before the listener runs, so the listener already sees a loaded controller.
    controller.loaded = true;
    controller.listener.onAdLoadFinish(controller.nativeAd);
  }

  @Override
  public void onError(AdError error) {
    controller.listener.onAdError(error);
  }
}
