package com.briratia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briratia.impl.PackageEventHandler;
import com.briratia.impl.dsp.DspRequest;
import com.briratia.impl.interstitial.InterstitialActivity;
import com.briratia.impl.interstitial.InterstitialCache;
import com.briratia.impl.interstitial.InterstitialController;
import com.briratia.impl.util.ConfigKeys;
import com.briratia.impl.util.ConfigStore;
import com.briratia.impl.view.BannerView;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adserver.AdServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class EtapAdTest {
  /**
   * JUnit builds a new instance per test, so each test gets a fresh listener with an empty event
   * list.
   */
  private Application app = RuntimeEnvironment.getApplication();
  private RecordingListener listener = new RecordingListener();

  @Before
  public void startAdServer() throws Exception {
    AdServerStandIn.start(DspRequest.serverUrl(app));
  }

  @Test
  public void interstitialLoadsShowsAndCloses() throws Exception {
    // show needs a started Activity, and its shadow is where the launched Intent can be read back.
    Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    EtapLib.load(new EtapBuild.Builder(game, "level-end", EtapAdType.INTERSTITIAL_320X480.getType(), listener).build());
    // Fails with an AssertionError if no load event arrives within about 500 looper rounds.
    listener.await("loaded");
    EtapInterstitial ad = (EtapInterstitial) listener.loaded;
    assertTrue(ad.isAdLoaded());

    ad.show();
    // Robolectric records the Intent instead of opening the screen, so the activity is built by
    // hand below.
    Intent intent = shadowOf(game).getNextStartedActivity();
    assertEquals(InterstitialActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals("level-end", intent.getStringExtra(InterstitialController.EXTRA_PLACEMENT_ID));
    assertEquals("creative-level-end", intent.getStringExtra(InterstitialController.EXTRA_CREATIVE_ID));
    assertTrue(intent.getStringExtra(InterstitialController.EXTRA_AD_DATA).contains("ad-level-end"));
    // "showed" fires on show, before the interstitial screen exists.
    assertEquals(Arrays.asList("loaded", "showed"), listener.events);

    // Creating the screen from that Intent must register it as the cache's current activity.
    InterstitialActivity screen = Robolectric.buildActivity(InterstitialActivity.class, intent).setup().get();
    assertSame(screen, InterstitialCache.getInstance().current);
    ViewGroup holder = (ViewGroup) shadowOf(screen).getContentView();
    assertNotNull(((ImageView) holder.getChildAt(0)).getDrawable());
    // Child 0 is the creative image and child 1 the close control, whose click must report
    // "closed" and finish the screen.
    holder.getChildAt(1).performClick();
    assertEquals(Arrays.asList("loaded", "showed", "closed"), listener.events);
    assertTrue(screen.isFinishing());

    ad.onDestory();
    assertNull(InterstitialCache.getInstance().current);
    InterstitialCache.getInstance().holderRef = null;
    // With no current screen and no holder, an InterstitialActivity started without extras must
    // finish at once.
    assertTrue(Robolectric.buildActivity(InterstitialActivity.class).setup().get().isFinishing());
  }

  @Test
  public void interstitialWithEmptyPlacementGetsNoAd() throws Exception {
    EtapLib.load(new EtapBuild.Builder(app, "", EtapAdType.INTERSTITIAL_320X480.getType(), listener).build());
    listener.await("error");
    assertEquals(AdError.NO_FILL, listener.error.getCode());
    assertNull(listener.loaded);
  }

  @Test
  public void bannerShowsCreativeAndCleans() throws Exception {
    // The builder gets a null listener; the real one is attached afterwards through setAdListener.
    EtapBanner banner = new EtapBanner(app, new EtapBuild.Builder(app, "menu", EtapAdType.NATIVE.getType(), null).build());
    banner.setAdListener(listener);
    banner.load();
    listener.await("loaded");
    assertTrue(banner.isAdLoaded());
    assertEquals("menu", banner.getPlacementId());
    BannerView view = (BannerView) banner.getView();
    ImageView creative = (ImageView) view.getChildAt(0);
    assertSame(view.primaryView, creative);
    assertNotNull(creative.getDrawable());

    creative.performClick();
    assertEquals(Arrays.asList("loaded", "clicked"), listener.events);
    assertEquals(view.loadedAd.link, shadowOf(app).getNextStartedActivity().getDataString());

    banner.clean();
    assertNull(view.primaryView);
    assertNull(view.loadedAd);
    assertNull(view.adCache);
  }

  @Test
  public void packageEventsReachTrackingWithDefaultKey() throws Exception {
    // Clearing these preferences removes any stored app key, so lookups fall back to the default
    // key.
    app.getSharedPreferences("com.briratia", 0).edit().clear().commit();
    EtapBroadcastReceiver receiver = new EtapBroadcastReceiver();
    Uri pkg = Uri.parse("package:com.example.game");
    receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, pkg));
    // The record is 13 characters plus the package name, here 13 + 16 = 29, ending with the name.
    assertEquals(13 + "com.example.game".length(), PackageEventHandler.lastRecord.length());
    assertTrue(PackageEventHandler.lastRecord.endsWith("com.example.game"));
    assertEquals(ConfigKeys.DEFAULT_APP_KEY, ConfigStore.getAppKey(app));

    // The tracking request is sent asynchronously, so the test polls until the server has logged
    // something.
    receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, pkg));
    RecordingListener.until(new Callable<Boolean>() {
      @Override public Boolean call() {
        return !AdServerStandIn.reports.isEmpty();
      }
    });
    assertEquals(Arrays.asList(ConfigKeys.DEFAULT_APP_KEY + " com.example.game"), AdServerStandIn.reports);
  }
}
