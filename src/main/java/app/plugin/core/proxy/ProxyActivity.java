package app.plugin.core.proxy;

import android.app.Activity;

/**
 * 支付 SDK 界面的基类。
 */
public class ProxyActivity extends Activity {
}
