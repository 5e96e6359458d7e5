/*
 * Takes the holder from InterstitialCache, makes it this screen's content and records this
 * activity as the cache's current one.
 */
package com.briratia.impl.interstitial;

import android.os.Bundle;
import android.view.ViewGroup;

import com.briratia.EtapActivity;
import com.briratia.impl.InterstitialHolder;

// Shows the cached interstitial full screen; finishes when there is none.
public class InterstitialActivity extends EtapActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    InterstitialCache cache = InterstitialCache.getInstance();
    // The soft reference may never have been set, or may have been cleared by the garbage
    // collector. Either way the holder is null.
    InterstitialHolder holder = cache.holderRef == null ? null : cache.holderRef.get();
    // Also gives up if the controller has no loaded ad yet.
    if (holder == null || holder.controller.nativeAd == null) {
      finish();
      return;
    }
    // A view can have only one parent, so it is detached from a previous screen before
    // setContentView.
    if (holder.getParent() != null) {
      ((ViewGroup) holder.getParent()).removeView(holder);
    }
    // Passes this activity, so the Close button finishes this screen.
    holder.show(this);
    setContentView(holder);
    cache.current = this;
  }
}
