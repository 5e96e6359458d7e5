/*
 * Rebuilds its children from the controller on every show. The controller field must be set, and
 * its nativeAd loaded, before show is called, or show throws a NullPointerException.
 */
package com.briratia.impl;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.briratia.impl.interstitial.InterstitialController;

// The full-screen view of the controller's ad: its creative and a Close button.
public class InterstitialHolder extends FrameLayout {
  /**
   * Set by the code that creates the holder. Both show and InterstitialActivity read it without a
   * null check.
   */
  public InterstitialController controller;

  public InterstitialHolder(Context context) {
    super(context);
  }

  public void show(final Activity screen) {
    // Clears the previous creative and button so that showing again does not stack views.
    removeAllViews();
    addView(controller.nativeAd.createView(getContext(), controller.listener));
    Button close = new Button(getContext());
    close.setText("Close");
    close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // onAdClosed fires before the hosting activity finishes.
        controller.listener.onAdClosed();
        screen.finish();
      }
    });
    // Added after the creative, so FrameLayout draws the button on top of it in the top-end
    // corner.
    addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
  }
}
