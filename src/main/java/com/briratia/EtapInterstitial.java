package com.briratia;

import android.content.Context;
import android.content.Intent;

import com.briratia.impl.interstitial.InterstitialActivity;
import com.briratia.impl.interstitial.InterstitialCache;
import com.briratia.impl.interstitial.InterstitialController;
import com.briratia.impl.interstitial.InterstitialLoadCallback;
import com.briratia.impl.InterstitialHolder;
import com.briratia.impl.dsp.DspRequest;

import java.lang.ref.SoftReference;

/**
 * Public interstitial wrapper that sets up an InterstitialController with a holder, loads an ad
 * into it and launches InterstitialActivity to show it. load must run before show, because show
 * reads controller.build, which only load sets. State is shared with the activity through the
 * InterstitialCache singleton: buildRef is set by load, holderRef by show, and onDestory clears
 * the cached current ad.
 */
public class EtapInterstitial
{
  private Context context;
  private InterstitialController controller;
  private EtapBuild build;
  
  public EtapInterstitial(Context context, EtapBuild etapBuild)
  {
    this.context = context;
    this.build = etapBuild;
    // The controller and its holder reference each other, so callbacks on either side can reach
    // the other.
    this.controller = new InterstitialController(context);
    controller.placementId = etapBuild.mPlacementId;
    controller.holder = new InterstitialHolder(controller.context);
    controller.holder.controller = controller;
  }
  
  public void load()
  {
    // The placement is re-requested as a native ad with one 1200x627 creative, reusing the
    // listener from the caller's build.
    EtapBuild.Builder builder = new EtapBuild.Builder(controller.context, this.build.mPlacementId, EtapAdType.NATIVE.getType(), this.build.mAdListener);
    builder.setCreatives(Ad.AD_CREATIVE_SIZE_1200x627);
    builder.setAdsNum(1);
    
    controller.build = builder.build();
    
    // The cache keeps only a soft reference, so the build may be collected if nothing else holds
    // it.
    InterstitialCache.getInstance().buildRef = new SoftReference<>(controller.build);
    
    // The request runs asynchronously; InterstitialLoadCallback fills the controller and sets its
    // loaded flag.
    new DspRequest(controller.context, controller.placementId, new InterstitialLoadCallback(controller)).execute();
  }
  
  public void onDestory()
  {
    if (controller.ads != null) {
      controller.ads.clear();
      controller.ads = null;
    }
    if (controller.build != null) {
      controller.build = null;
    }
    InterstitialCache cache = InterstitialCache.getInstance();
    if (cache.current != null) {
      cache.current = null;
    }
  }
  
  public void setAdListener(IAdListener listener)
  {
    this.controller.listener = listener;
  }
  
  public void show()
  {
    try {
      InterstitialCache cache = InterstitialCache.getInstance();
      // InterstitialActivity obtains the holder from this soft reference instead of through the
      // intent.
      cache.holderRef = new SoftReference<>(controller.holder);
      Intent intent = EtapActivity.getIntent(controller.build.mContext, InterstitialActivity.class);
      intent.putExtra(InterstitialController.EXTRA_AD_DATA, controller.adData);
      intent.putExtra(InterstitialController.EXTRA_PLACEMENT_ID, controller.placementId);
      intent.putExtra(InterstitialController.EXTRA_DISPLAY_MODE, controller.displayMode);
      // The creative id is added only when a native ad has been parsed; the other extras are
      // always sent.
      if (controller.nativeAd != null) {
        intent.putExtra(InterstitialController.EXTRA_CREATIVE_ID, controller.nativeAd.creative.id);
      }
      controller.build.mContext.startActivity(intent);
      // onAdShowed fires as soon as the activity is started. If build or listener is null, the
      // exception is caught and only printed.
      controller.listener.onAdShowed();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }
  
  public boolean isAdLoaded()
  {
    // Returns the controller's loaded flag, which load's callback is expected to set.
    return this.controller.loaded;
  }
  
  public Context getContext()
  {
    return this.context;
  }
}
