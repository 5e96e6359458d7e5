/*
 * Applies a DspRequest result to a BannerView. On success it shows the first ad's view as the
 * banner's only child and marks the banner loaded; both outcomes go to the chosen listener.
 */
package com.briratia.impl.view;

import com.briratia.Ad;
import com.briratia.AdError;
import com.briratia.IAdListener;
import com.briratia.impl.dsp.DspRequest;

import java.util.List;

public class BannerLoadCallback implements DspRequest.Callback {
  private BannerView view;

  public BannerLoadCallback(BannerView view) {
    this.view = view;
  }

  // The listener set on the view, else the build's.
  private IAdListener listener() {
    // When no listener was set on the view, view.build must be set, or this throws a
    // NullPointerException.
    return view.callback != null ? view.callback : view.build.mAdListener;
  }

  @Override
  public void onAds(List<Ad> ads) {
    view.adCache = ads;
    view.loadedAd = ads.get(0);
    view.primaryView = view.loadedAd.createView(view.context, listener());
    // Replaces any earlier creative, so reloading does not stack ad views.
    view.removeAllViews();
    view.addView(view.primaryView);
    // Set before onAdLoadFinish, so the listener sees a loaded banner. The banner view itself is
    // passed as the ad.
    view.adLoaded = true;
    listener().onAdLoadFinish(view);
  }

  @Override
  public void onError(AdError error) {
    listener().onAdError(error);
  }
}
