/*
 * With BillingStandIn reporting paid, checks that BuyCoinsOrPropsOrResurrection does nothing for
 * code 9 and sends one success message to Unity for code 0.
 */
package com.Zenrodor.tianxuhuifeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import billing.BillingStandIn;

@RunWith(RobolectricTestRunner.class)
public class AppPaidTest {
  @Test
  public void paidCodeTellsUnityAndUnusedCodeDoesNothing() {
    BillingStandIn.setPaid(true);
    ADManager ads = ADManager.getInstance();
    ads.init(Robolectric.buildActivity(android.app.Activity.class).setup().get());
    // Code 9 leads to no billing request and no Unity message.
    ads.BuyCoinsOrPropsOrResurrection(9);
    shadowOf(Looper.getMainLooper()).idle();
    // Null here means nothing reached billing for code 9.
    assertNull(BillingStandIn.lastRequest);
    assertTrue(UnityPlayer.messages.isEmpty());

    ads.BuyCoinsOrPropsOrResurrection(0);
    shadowOf(Looper.getMainLooper()).idle();
    // Code 0 ends in exactly this one success message.
    assertEquals(Arrays.asList("Global/ReceivePaySucessInformation/GetTenKCoins"), UnityPlayer.messages);
  }
}
