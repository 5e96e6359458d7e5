/*
 * Static entry points of the ad SDK. init stores the app key through the core SdkInitializer; load
 * creates an interstitial and relays each of its callbacks to the build's listener.
 */
package com.briratia;

import android.content.Context;

import com.briratia.impl.core.SdkInitializer;

public class EtapLib {
  public static void init(Context context, String appKey) {
    try {
      // Any failure, including a null context, is printed and swallowed, so init never throws to
      // its caller.
      SdkInitializer.initialize(context.getApplicationContext(), appKey, null);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  // Loads an interstitial of the build; once loaded, the EtapInterstitial itself reaches onAdLoadFinish.
  public static void load(final EtapBuild build) {
    try {
      final EtapInterstitial interstitial = new EtapInterstitial(build.mContext, build);
      interstitial.setAdListener(new IAdListener() {
        @Override public void onAdError(AdError adError) {
          build.mAdListener.onAdError(adError);
        }
        @Override public void onAdLoadFinish(Object ad) {
          // The ad argument is dropped and the interstitial itself is passed on, so the caller
          // receives an object it can show.
          build.mAdListener.onAdLoadFinish(interstitial);
        }
        @Override public void onAdShowed() {
          build.mAdListener.onAdShowed();
        }
        @Override public void onAdClicked() {
          build.mAdListener.onAdClicked();
        }
        @Override public void onAdClosed() {
          build.mAdListener.onAdClosed();
        }
      });
      interstitial.load();
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }
}
