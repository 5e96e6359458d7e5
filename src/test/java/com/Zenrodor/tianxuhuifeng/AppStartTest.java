package com.Zenrodor.tianxuhuifeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.briratia.RecordingListener;
import com.briratia.impl.dsp.DspRequest;
import com.briratia.impl.interstitial.InterstitialActivity;
import com.briratia.impl.util.ConfigStore;
import com.sec.android.OpenApi;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelephonyManager;

import adserver.AdServerStandIn;
import app.init.SdkInitializer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
  /**
   * The cast holds because Robolectric creates the application class named in the manifest.
   */
  private candapp app = (candapp) RuntimeEnvironment.getApplication();
  private Activity game;

  @Before
  public void startGame() throws Exception {
    AdServerStandIn.start(DspRequest.serverUrl(app));
    game = Robolectric.buildActivity(Activity.class).setup().get();
  }

  // ADManager.init, as the game calls it, until the interstitial has loaded.
  static ADManager initAds(Activity game) throws Exception {
    final ADManager ads = ADManager.getInstance();
    // ADManager is a singleton, so this clears a value left by an earlier call; otherwise the wait
    // below would be satisfied at once.
    ads.interstitialAd = null;
    ads.init(game);
    RecordingListener.until(new Callable<Boolean>() {
      @Override public Boolean call() {
        return ads.interstitialAd != null;
      }
    });
    return ads;
  }

  @Test
  public void startReadiesSdksAndInitsOpenApiOutsideTheListedCountries() {
    assertTrue(SdkInitializer.getInstance().isReady());
    // The key candapp passed to the ad SDK at start.
    assertEquals("YOUR_ETAP_APP_KEY", ConfigStore.getAppKey(app));
    int inits = OpenApi.initCount;
    ShadowTelephonyManager sim = shadowOf(app.getSystemService(TelephonyManager.class));
    // Each onCreate call re-runs the start with the current operator. Operator 31026 adds one
    // OpenApi init and 23001 adds none.
    sim.setSimOperator("31026");
    app.onCreate();
    assertEquals(inits + 1, OpenApi.initCount);
    sim.setSimOperator("23001");
    app.onCreate();
    assertEquals(inits + 1, OpenApi.initCount);
  }

  @Test
  public void initLoadsInterstitial() throws Exception {
    assertTrue(initAds(game).interstitialAd.isAdLoaded());
  }

  @Test
  public void unpaidResurrectionTellsUnityAndShowsInterstitial() throws Exception {
    // Code 5 while unpaid sends a fail message to Unity and opens the interstitial from the game
    // activity.
    initAds(game).BuyCoinsOrPropsOrResurrection(5);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList("Global/ReceivePayFailInformation/GetResurrectingFail"), UnityPlayer.messages);
    // The started intent names InterstitialActivity.
    assertEquals(InterstitialActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void screenSizeIsInPixels() {
    ADManager.getInstance().init(game);
    assertEquals(720f, ADManager.getInstance().GetScreenWidth(), 0f);
    assertEquals(1280f, ADManager.getInstance().GetScreenHight(), 0f);
  }
}
