package app.init;

import billing.BillingStandIn;

/**
 * 支付 SDK 的调用入口：记录就绪状态，并把每个操作交给计费服务（此处为 stubs/ 中的计费替身）。
 */
public class SdkInitializer {

    private static SdkInitializer instance = new SdkInitializer();

    private volatile boolean ready = false;

    private SdkInitializer() {
    }

    public static SdkInitializer getInstance() {
        return instance;
    }

    // 由 GameGPay.initSdk 调用，之后 isReady 返回 true。
    public void init() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * 调用计费服务。
     *
     * @param args 第一个元素为操作码，最后一个元素为接收结果的 Handler
     */
    public void invoke(Object[] args) {
        BillingStandIn.handle(args);
    }
}
