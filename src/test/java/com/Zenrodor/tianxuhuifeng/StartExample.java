package com.Zenrodor.tianxuhuifeng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.briratia.impl.dsp.DspRequest;

import adserver.AdServerStandIn;

// The start: Android has created candapp; this does the Unity game's part and prints what came back.
// Run: mvn -q test -Dtest=StartExample
@RunWith(RobolectricTestRunner.class)
public class StartExample {
  @Test
  public void run() throws Exception {
    AdServerStandIn.start(DspRequest.serverUrl(RuntimeEnvironment.getApplication()));
    Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    ADManager ads = AppStartTest.initAds(game);
    System.out.println("interstitial loaded: " + ads.interstitialAd.isAdLoaded());
    System.out.println("screen: " + ads.GetScreenWidth() + " x " + ads.GetScreenHight() + " px");

    ads.BuyCoinsOrPropsOrResurrection(5);
    // Runs the pay answer posted to the main looper before the results are printed.
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("Unity messages: " + UnityPlayer.messages);
    // Null when nothing was started, which prints "none".
    Intent opened = shadowOf(game).getNextStartedActivity();
    System.out.println("screen opened: " + (opened == null ? "none" : opened.getComponent().getClassName()));
  }
}
