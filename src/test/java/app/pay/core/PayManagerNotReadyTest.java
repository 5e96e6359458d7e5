/*
 * Checks that pay fails when the SDK was never made ready. The callback receives code -2001 with
 * the text for index 27.
 */
package app.pay.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.flyplay.a.GamePayApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.phase.PhaseRunner;

// A plain Application: candapp has not run initSdk, so the SDK is not ready.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayManagerNotReadyTest {
  @Test
  public void payBeforeSdkIsReadyFails() {
    final List<String> results = new ArrayList<>();
    // setup takes the activity through create, start and resume.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    PayManager.getInstance().pay(activity, "ORDER-1", new GamePayApi.PayCallback() {
      @Override public void onResult(int resultCode, String data) {
        results.add(resultCode + " " + data);
      }
    });
    // Runs what PayManager posted to the main looper, so the callback has run before the
    // assertion.
    shadowOf(Looper.getMainLooper()).idle();
    // PhaseRunner gives "phase_27", so the single expected result is "-2001 phase_27".
    assertEquals(Arrays.asList("-2001 " + PhaseRunner.getString(27)), results);
  }
}
