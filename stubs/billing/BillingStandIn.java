/*
 * STAND-IN for the billing service behind the pay SDK: the store is not rebuilt here.
 * SdkInitializer hands it each call and it answers on the Handler passed in. It answers
 * unpaid; only a test's own setPaid(true) makes it answer paid. Its catalogue is filled
 * by its caller with putItem, each item the JSON text that the store would send.
 */
package billing;

import android.os.Handler;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import app.phase.PhaseRunner;

public class BillingStandIn {

    // 未支付时的结果码
    public static final int UNPAID = 1;

    private static boolean paid = false;
    private static final Map<String, String> catalogue = new LinkedHashMap<String, String>();

    // 最近一次支付请求的 JSON
    public static String lastRequest;

    // 最近一次交来的 Handler
    public static Handler lastHandler;

    public static void setPaid(boolean value) {
        paid = value;
    }

    public static void putItem(String id, String json) {
        catalogue.put(id, json);
    }

    /**
     * 处理一次调用：{200010, Activity, 请求 JSON, Handler} 支付，
     * {200020, 项目ID, Handler} 查询单项，{200030, Handler} 查询全部。
     */
    public static void handle(Object[] args) {
        int code = (Integer) args[0];
        Handler handler = (Handler) args[args.length - 1];
        lastHandler = handler;
        try {
            if (code == 200010) {
                lastRequest = (String) args[2];
                String order = new JSONObject(lastRequest).optString(PhaseRunner.getString(22));
                handler.obtainMessage(200011).sendToTarget();
                if (paid) {
                    handler.obtainMessage(200012, "TRX-" + order).sendToTarget();
                    handler.obtainMessage(200010, 0, 0, "paid: " + order).sendToTarget();
                } else {
                    handler.obtainMessage(200010, UNPAID, 0, "unpaid: " + order).sendToTarget();
                }
            } else if (code == 200020) {
                handler.obtainMessage(200020, catalogue.get((String) args[1])).sendToTarget();
            } else if (code == 200030) {
                // the items' texts as the caller gave them
                StringBuilder items = new StringBuilder();
                for (String json : catalogue.values()) {
                    items.append(items.length() == 0 ? "" : ",").append(json);
                }
                String list = "{" + JSONObject.quote(PhaseRunner.getString(25)) + ":[" + items + "]}";
                handler.obtainMessage(200030, list).sendToTarget();
            }
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
