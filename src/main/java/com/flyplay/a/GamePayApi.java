/*
 * Callback types the pay SDK answers through: one result per payment, extra begin and transaction
 * notices in PayCallbackEx, and one result per catalogue query.
 */
package com.flyplay.a;

import java.util.List;

/**
 * 支付 SDK 的回调类型。
 */
public interface GamePayApi {

    /**
     * 支付结果回调：resultCode 为 0 表示支付成功。
     */
    interface PayCallback {
        /**
         * In the tests, -2001 means the SDK was not ready and -1001 means a repeated pay came
         * within 10 s.
         */
        void onResult(int resultCode, String data);
    }

    /**
     * 扩展支付回调：另外接收支付开始与交易凭证通知。
     */
    interface PayCallbackEx extends PayCallback {
        /**
         * In the paid flow of PayManagerPaidTest, this comes first, then onPaymentTRX, then
         * onResult.
         */
        void onPaymentBegan();

        void onPaymentTRX(String trx);
    }

    // 批量支付项查询回调，列表从不为 null。
    interface ListPayItemsCallback {
        void onResult(List<GamePayItem> payItems);
    }

    // 单个支付项查询回调，查询失败时为 null。
    interface GetPayItemCallback {
        void onResult(GamePayItem payItem);
    }
}
