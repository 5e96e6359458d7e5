package com.flyplay.c;

import android.app.Activity;
import android.content.Context;

import com.flyplay.a.GamePayApi;

import app.init.SdkInitializer;
import app.pay.core.PayManager;

/**
 * 支付 SDK 的入口，单例。
 */
public class GameGPay {

    private static GameGPay api = new GameGPay();

    private GameGPay() {
    }

    public static GameGPay getAPI() {
        return api;
    }

    /**
     * 初始化支付 SDK，完成后 SDK 处于就绪状态。
     *
     * @param context   上下文
     * @param channelId 渠道号
     * @param extra     附加参数，可为 null
     */
    public void initSdk(Context context, String channelId, Object extra) {
        SdkInitializer.getInstance().init();
    }

    /**
     * 发起支付，交由 {@link PayManager#pay} 处理。
     *
     * @param activity 上下文 Activity
     * @param payCode  计费点代码，作为订单号
     * @param callback 支付回调
     */
    public void pay(Activity activity, String payCode, GamePayApi.PayCallback callback) {
        PayManager.getInstance().pay(activity, payCode, callback);
    }
}
