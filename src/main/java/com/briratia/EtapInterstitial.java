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

public class EtapInterstitial
{
  private Context context;
  private InterstitialController controller;
  private EtapBuild build;
  
  public EtapInterstitial(Context paramContext, EtapBuild etapBuild)
  {
    this.context = paramContext;
    this.build = etapBuild;
    this.controller = new InterstitialController(paramContext);
    InterstitialController localH = this.controller;
    localH.placementId = etapBuild.mPlacementId;
    localH.holder = new InterstitialHolder(localH.context);
    localH.holder.controller = localH;
  }
  
  public void load()
  {
    InterstitialController localH = this.controller;
    
    EtapBuild.Builder builder = new EtapBuild.Builder(localH.context, this.build.mPlacementId, EtapAdType.NATIVE.getType(), this.build.mAdListener);
    builder.setCreatives(Ad.AD_CREATIVE_SIZE_1200x627);
    builder.setAdsNum(1);
    
    localH.build = builder.build();
    
    InterstitialCache.getInstance().buildRef = new SoftReference<>(localH.build);
    
    new DspRequest(localH.context, localH.placementId, new InterstitialLoadCallback(localH)).execute();
  }
  
  public void onDestory()
  {
    InterstitialController localH = this.controller;
    if (localH.ads != null) {
      localH.ads.clear();
      localH.ads = null;
    }
    if (localH.build != null) {
      localH.build = null;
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
    InterstitialController localH = this.controller;
    try {
      InterstitialCache cache = InterstitialCache.getInstance();
      cache.holderRef = new SoftReference<>(localH.holder);
      Intent intent = EtapActivity.getIntent(localH.build.mContext, InterstitialActivity.class);
      intent.putExtra(InterstitialController.EXTRA_AD_DATA, localH.adData);
      intent.putExtra(InterstitialController.EXTRA_PLACEMENT_ID, localH.placementId);
      intent.putExtra(InterstitialController.EXTRA_DISPLAY_MODE, localH.displayMode);
      if (localH.nativeAd != null) {
        intent.putExtra(InterstitialController.EXTRA_CREATIVE_ID, localH.nativeAd.creative.id);
      }
      localH.build.mContext.startActivity(intent);
      localH.listener.onAdShowed();
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }
  
  public boolean isAdLoaded()
  {
    return this.controller.loaded;
  }
  
  public Context getContext()
  {
    return this.context;
  }
}
