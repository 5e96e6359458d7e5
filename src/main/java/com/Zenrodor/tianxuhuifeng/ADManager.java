package com.Zenrodor.tianxuhuifeng;

import android.app.Activity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.briratia.AdError;
import com.briratia.EtapAdType;
import com.briratia.EtapBuild;
import com.briratia.EtapInterstitial;
import com.briratia.EtapLib;
import com.briratia.IAdListener;
import com.flyplay.a.GamePayApi;
import com.flyplay.c.GameGPay;
import com.unity3d.player.UnityPlayer;

/**
 * Wraps an interstitial ad and an in-game payment SDK for a Unity game, reporting purchase results
 * back to Unity as messages. Call init with the hosting Activity first: it stores the Activity and
 * starts loading the ad, and later payment, screen-size and toast calls all use that stored
 * Activity. A purchase runs from BuyCoinsOrPropsOrResurrection, which maps a game index to a pay
 * code, through _paymf, which calls the pay SDK. The pay callback then reports the outcome through
 * OnPaySuccess or OnPayFail. On failure it also shows the interstitial if one has loaded.
 */
public class ADManager {
	// 单例
	private static ADManager mADManager;
	/**
	 * Stays null until the ad SDK delivers an EtapInterstitial through onAdLoadFinish; _paymf
	 * checks it before showing.
	 */
	protected EtapInterstitial interstitialAd = null;
	/**
	 * Set by init; every method that touches the UI, window or pay SDK dereferences it.
	 */
	private Activity mAct;
	
	// singleton
	public static ADManager getInstance() {
		// Created lazily on first call; every later call returns the same instance.
		if (mADManager == null) {
			mADManager = new ADManager();
		}
		return mADManager;
	}
	
	public void init(Activity act) {
		mAct = act;
		// The ad is requested as soon as the Activity is known, so it may be ready by the time a
		// payment fails.
		loadAd();
	}
	
	// 加载广告位
	protected void loadAd() {
		// Initialize interstitial
		EtapBuild.Builder builder = new EtapBuild.Builder(mAct, "YOUR_PLACEMENT_ID", EtapAdType.INTERSTITIAL_320X480.getType(),
            new IAdListener() {
				@Override public void onAdError(AdError adError) {
				}
				@Override public void onAdLoadFinish(Object ad) {
					// Any other load result, including null, is ignored and leaves interstitialAd
					// unchanged.
					if (null == ad || !(ad instanceof EtapInterstitial)) {
						return;
					}
					interstitialAd = (EtapInterstitial) ad;
				}
				@Override public void onAdShowed() {
				}
				@Override public void onAdClicked() { }
				@Override public void onAdClosed() {
			        }
			});
		// Loading is asynchronous; the result arrives later through the listener above.
		EtapLib.load(builder.build());
	}
	
	/**
	 * Holds the pay code of the most recent purchase request.
	 */
	private String _paycode = "";
	/**
	 * Maps game indices 0 to 5 to pay codes; any other index does nothing and starts no payment.
	 */
	public void BuyCoinsOrPropsOrResurrection(int paycode){
		switch (paycode) {
		case 0:
			_paycode = "56D9C437";
			_paymf(0,_paycode);
			break;
		case 1:// 雷神
			_paycode = "1C512C46";
			_paymf(1,_paycode);
			break;
		case 2:// 点亮迷雾
			_paycode = "C5F4DD26";
			_paymf(2,_paycode);
			break;
		case 3:// 护盾
			_paycode = "5221E22C";
			_paymf(3,_paycode);
			break;
		case 4:// 磁铁
			_paycode = "66E4A6CB";
			_paymf(4,_paycode);
			break;
		case 5:// 复活
			_paycode = "CDF15726";
			_paymf(5, _paycode);
			break;
		default:
			break;
		}
	}
	
	/*** 支付 ***/
	public void _paymf(final int index,String paycode){
	     Log.d("qwert", paycode);
		// The callback receives the same index, so the result can be routed back to the right
		// item.
		GameGPay.getAPI().pay(mAct, paycode, new GamePayApi.PayCallback() {
			@Override
			public void onResult(int resultCode, String data) {
				// A result code of 0 counts as success; any other code is handled as a failure.
				if (resultCode == 0) {
					OnPaySuccess(index);
					Log.d("exp111","SUCCESS");
				} else {
					// The ad is shown only if it has finished loading; the failure is reported to
					// Unity either way.
					if (null != interstitialAd && interstitialAd.isAdLoaded()) {
						interstitialAd.show();
						Log.v("show","show1111");
				            } else {
				            	Log.v("show","showaddd");
				            }
					OnPayFail(index);
					Log.d("startfm", "pay fail:" + data);
				}
			}
		});
	}
	
    /***支付失败处理***/
	public void OnPayFail(int index){
		// Only index 5, resurrection, sends a failure message to Unity; failures for other items
		// are silent.
		switch (index) {
		case 5:// 复活
			UnityPlayer.UnitySendMessage("Global", "ReceivePayFailInformation", "GetResurrectingFail");
			break;
		}		
	}
	
	/**
	 * Each index sends its own success string to the Unity object "Global"; an index outside 0 to
	 * 5 sends nothing.
	 */
	public void OnPaySuccess(int index){
		switch (index) {
		case 0:
			UnityPlayer.UnitySendMessage("Global", "ReceivePaySucessInformation", "GetTenKCoins");
			break;
		case 1:
			UnityPlayer.UnitySendMessage("Global", "ReceivePaySucessInformation", "GetThunder");
			break;
		case 2:
			UnityPlayer.UnitySendMessage("Global", "ReceivePaySucessInformation", "GetFogLight");
			break;
		case 3:
			UnityPlayer.UnitySendMessage("Global", "ReceivePaySucessInformation", "GetShield");
			break;
		case 4:
			UnityPlayer.UnitySendMessage("Global", "ReceivePaySucessInformation", "GetMagnet");
			break;
		case 5:// 复活
			UnityPlayer.UnitySendMessage("Global", "ReceivePaySucessInformation", "GetResurrecting");
			break;
		}		
	}
   
    // 获取屏幕的像素
    @SuppressWarnings("deprecation")
	public float GetScreenWidth() {
    	// Returns the default display width in pixels, widened to float.
    	WindowManager wm = mAct.getWindowManager();
        return wm.getDefaultDisplay().getWidth();
    }
    
    @SuppressWarnings("deprecation")
	public float GetScreenHight() {
    	WindowManager wm = mAct.getWindowManager();
        return wm.getDefaultDisplay().getHeight();
    }
    
    private void showMessage(final String msg) {
    	// The toast is posted to the UI thread, so showMessage can be called from any thread.
    	mAct.runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			Toast.makeText(mAct, msg, Toast.LENGTH_LONG).show();
	        }
	    });
	}
}
