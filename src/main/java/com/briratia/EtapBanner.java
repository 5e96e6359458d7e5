package com.briratia;

import android.content.Context;
import android.view.View;

import com.briratia.impl.dsp.DspRequest;
import com.briratia.impl.SdkConstants;
import com.briratia.impl.view.BannerView;
import com.briratia.impl.view.BannerLoadCallback;

/**
 * Public banner wrapper around an internal BannerView. The constructor creates the view and gives
 * it the placement id. load hands the build to the view and starts a DSP request whose
 * BannerLoadCallback fills the view. clean drops the view's child views, loaded ad, callback and
 * cache. Every method except getContext catches any Throwable and prints it instead of throwing.
 * So a view that failed to build shows up only as a null view, false from isAdLoaded, or a printed
 * stack trace.
 */
public class EtapBanner {
  private BannerView bannerView;
  private Context context;

  private EtapBuild build;

  // Forces SdkConstants to be initialized
  static {
    // Reading the constant is enough to trigger SdkConstants' static initialization before any
    // banner is built.
    String value = SdkConstants.DEFAULT_VALUE;
  }

  public EtapBanner(Context context, EtapBuild build){
    try {


      // If BannerView construction throws, bannerView stays null and later calls fail inside their
      // own catch blocks.
      this.context = context;
      this.build = build;

      bannerView = new BannerView(context);

      bannerView.setPlacementId(build.mPlacementId);

    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public void load() {
    try {
      BannerView view = bannerView;
      // The view gets the build just before the request, so the callback can reach the listener
      // and settings through the view.
      view.build = build;
      new DspRequest(view.context, view.placementId, new BannerLoadCallback(view)).execute();
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public View getView() {
    try {
      return bannerView;
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return null;
  }

  public void setAdListener(final IAdListener listener) {
    try {
      bannerView.setAdListener(listener);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public void clean() {
    try {
      BannerView view = bannerView;
      // Each child view's drawing cache is freed before the reference is dropped; fields that are
      // already null are skipped.
      if (view.primaryView != null) {
        view.primaryView.destroyDrawingCache();
        view.primaryView = null;
      }
      if (view.secondaryView != null) {
        view.secondaryView.destroyDrawingCache();
        view.secondaryView = null;
      }
      if (view.extraView != null) {
        view.extraView.destroyDrawingCache();
        view.extraView = null;
      }
      if (view.loadedAd != null) {
        view.loadedAd = null;
      }
      if (view.callback != null) {
        view.callback = null;
      }
      if (view.adCache != null) {
        view.adCache.clear();
        view.adCache = null;
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public boolean isAdLoaded() {
    try {
      // Reflects the view's own flag, which the load callback sets; false is also returned when
      // any exception is caught.
      return this.bannerView.adLoaded;
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return false;
  }

  public String getPlacementId() {
    try {
      return this.build.mPlacementId;
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return null;
  }

  public Context getContext() {
    return this.context;
  }
}
