/*
 * Process-wide singleton that hands the built interstitial to InterstitialActivity. The build and
 * holder are soft references that the garbage collector may clear, so every reader must check for
 * null.
 */
package com.briratia.impl.interstitial;

import android.app.Activity;

import com.briratia.EtapBuild;
import com.briratia.impl.InterstitialHolder;

import java.lang.ref.SoftReference;

public class InterstitialCache {
  private static InterstitialCache instance = new InterstitialCache();

  public SoftReference<EtapBuild> buildRef;
  public SoftReference<InterstitialHolder> holderRef;
  /**
   * Set by InterstitialActivity.onCreate. It is a plain strong reference.
   */
  public Activity current;

  public static InterstitialCache getInstance() {
    return instance;
  }
}
