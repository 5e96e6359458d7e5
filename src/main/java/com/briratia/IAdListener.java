/*
 * Callbacks for an ad's lifecycle: load error or finish, then shown, clicked and closed.
 */
package com.briratia;

public interface IAdListener {
  void onAdError(AdError adError);

  void onAdLoadFinish(Object ad);

  void onAdShowed();

  void onAdClicked();

  void onAdClosed();
}
