/*
 * Implements IAdListener for the tests: each callback keeps its argument, if any, and appends an
 * event name, while await and until poll by sleeping and idling the Robolectric main looper.
 */
package com.briratia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

// Records the ad events it gets, in order; until() runs the main looper till a condition holds.
public class RecordingListener implements IAdListener {
  public final List<String> events = new ArrayList<>();
  public Object loaded;
  public AdError error;

  @Override public void onAdError(AdError adError) {
    error = adError;
    events.add("error");
  }
  @Override public void onAdLoadFinish(Object ad) {
    loaded = ad;
    events.add("loaded");
  }
  @Override public void onAdShowed() {
    events.add("showed");
  }
  @Override public void onAdClicked() {
    events.add("clicked");
  }
  @Override public void onAdClosed() {
    events.add("closed");
  }

  /**
   * Returns as soon as the named event has been recorded at least once, even if it came earlier.
   */
  public void await(final String event) throws Exception {
    until(new Callable<Boolean>() {
      @Override public Boolean call() {
        return events.contains(event);
      }
    });
  }

  public static void until(Callable<Boolean> done) throws Exception {
    // Gives up after about 500 rounds of 20 ms, roughly ten seconds; idling the main looper runs
    // callbacks posted to the main thread.
    for (int i = 0; !done.call(); i++) {
      if (i > 500) {
        throw new AssertionError("timed out");
      }
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }
}
