/*
 * With BillingStandIn set to paid, checks that launchPay with a PayCallbackEx reports began, the
 * transaction and success in that order. It also checks that the request sent to billing keeps the
 * placement's fields while the field named by index 22 is overwritten with the order id.
 */
package app.pay.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.flyplay.a.GamePayApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.phase.PhaseRunner;
import billing.BillingStandIn;

@RunWith(RobolectricTestRunner.class)
public class PayManagerPaidTest {
  @Test
  public void paidLaunchPayReportsBeganTrxAndKeepsPlacement() throws Exception {
    BillingStandIn.setPaid(true);
    final List<String> events = new ArrayList<>();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Becomes {"level":3,"phase_22":"old"}.
    String placement = "{\"level\":3,\"" + PhaseRunner.getString(22) + "\":\"old\"}";
    PayManager.getInstance().launchPay(activity, "ORDER-9", placement, new GamePayApi.PayCallbackEx() {
      @Override public void onResult(int resultCode, String data) {
        events.add(resultCode + " " + data);
      }
      @Override public void onPaymentBegan() {
        events.add("began");
      }
      @Override public void onPaymentTRX(String trx) {
        events.add("trx " + trx);
      }
    });
    shadowOf(Looper.getMainLooper()).idle();
    // The transaction id is "TRX-" followed by the order id, and success is code 0.
    assertEquals(Arrays.asList("began", "trx TRX-ORDER-9", "0 paid: ORDER-9"), events);
    JSONObject request = new JSONObject(BillingStandIn.lastRequest);
    assertEquals(3, request.getInt("level"));
    // The old value "old" has been replaced by the order id.
    assertEquals("ORDER-9", request.getString(PhaseRunner.getString(22)));
  }
}
