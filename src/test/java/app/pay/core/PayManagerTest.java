/*
 * Exercises PayManager with the SDK already made ready by the app, against BillingStandIn. It
 * covers pay's unpaid answer and repeat guard, a billing hint shown as a toast, the catalogue
 * queries and opening PayConfig. Every callback appends to one list, and each test idles the main
 * looper before reading it.
 */
package app.pay.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.flyplay.a.GamePayApi;
import com.flyplay.a.GamePayItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.phase.PhaseRunner;
import billing.BillingStandIn;

// The app (candapp) has made the pay SDK ready. Each test class runs in a JVM of its own,
// so PayManager's 10 s window starts afresh.
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
  /**
   * JUnit creates a new instance for each test, so this list starts empty every time.
   */
  private final List<Object> results = new ArrayList<>();

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void payAnswersUnpaidThenRejectsRepeatWithinTenSeconds() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    GamePayApi.PayCallback callback = new GamePayApi.PayCallback() {
      @Override public void onResult(int resultCode, String data) {
        results.add(resultCode + " " + data);
      }
    };
    // The first pay goes to billing and is answered as unpaid.
    PayManager.getInstance().pay(activity, "ORDER-1", callback);
    // Comes within 10 s of the first pay, so it is rejected without reaching billing.
    PayManager.getInstance().pay(activity, "ORDER-2", callback);
    idle();
    // Only membership is checked, not the order in which the two answers arrived.
    assertEquals(2, results.size());
    assertTrue(results.contains(BillingStandIn.UNPAID + " unpaid: ORDER-1"));
    // The expected rejection is "-1001 phase_21".
    assertTrue(results.contains("-1001 " + PhaseRunner.getString(21)));

    // a hint from the billing service during payment is shown
    BillingStandIn.lastHandler.obtainMessage(200007, activity).sendToTarget();
    idle();
    // The hint text is "phase_28".
    assertEquals(PhaseRunner.getString(28), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void queryPayItemsListsCatalogueInOrderAndEmptyOnBadPayload() {
    // Items are listed in the order they were put in.
    BillingStandIn.putItem("coins", "{\"id\":\"coins\",\"price\":6}");
    BillingStandIn.putItem("shield", "{\"id\":\"shield\",\"price\":2}");
    GamePayApi.ListPayItemsCallback callback = new GamePayApi.ListPayItemsCallback() {
      @Override public void onResult(List<GamePayItem> payItems) {
        results.add(payItems);
      }
    };
    PayManager.getInstance().queryPayItems(callback);
    idle();
    List<?> items = (List<?>) results.get(0);
    assertEquals(2, items.size());
    assertEquals("coins", ((GamePayItem) items.get(0)).get("id"));
    // The JSON number 2 is stored as the string "2", because GamePayItem maps strings to strings.
    assertEquals("2", ((GamePayItem) items.get(1)).get("price"));

    // One unparseable entry empties the whole answer instead of being skipped.
    BillingStandIn.putItem("broken", "{not json");
    PayManager.getInstance().queryPayItems(callback);
    idle();
    assertTrue(((List<?>) results.get(1)).isEmpty());
  }

  @Test
  public void queryPayItemFindsKnownIdOnly() {
    BillingStandIn.putItem("magnet", "{\"id\":\"magnet\",\"price\":1}");
    GamePayApi.GetPayItemCallback callback = new GamePayApi.GetPayItemCallback() {
      @Override public void onResult(GamePayItem payItem) {
        results.add(payItem);
      }
    };
    PayManager.getInstance().queryPayItem("magnet", callback);
    // An id not in the catalogue gives a null item, not an empty one.
    PayManager.getInstance().queryPayItem("unknown", callback);
    idle();
    assertEquals("1", ((GamePayItem) results.get(0)).get("price"));
    assertNull(results.get(1));
  }

  @Test
  public void payConfigOpens() {
    // Only checks that PayConfig does not finish itself on start.
    assertFalse(Robolectric.buildActivity(PayConfig.class).setup().get().isFinishing());
  }
}
