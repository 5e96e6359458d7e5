/*
 * A FrameLayout that holds a banner's load state. BannerLoadCallback fills adCache, loadedAd,
 * primaryView and adLoaded, and adds primaryView as the view's child.
 */
package com.briratia.impl.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.briratia.Ad;
import com.briratia.EtapBuild;
import com.briratia.IAdListener;

import java.util.List;

public class BannerView extends FrameLayout {
  public EtapBuild build;
  public Context context;
  public String placementId;
  public View primaryView;
  public View secondaryView;
  public View extraView;
  public Ad loadedAd;
  /**
   * Takes precedence over build.mAdListener when BannerLoadCallback picks a listener.
   */
  public IAdListener callback;
  public List<Ad> adCache;
  public boolean adLoaded;

  public BannerView(Context context) {
    super(context);
    // Kept so BannerLoadCallback can create the ad's view with the same context.
    this.context = context;
  }

  public void setPlacementId(String placementId) {
    this.placementId = placementId;
  }

  public void setAdListener(IAdListener listener) {
    this.callback = listener;
  }
}
