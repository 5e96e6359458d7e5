/*
 * Serves as the shared entry point for starting a payment and for looking up one or all pay items
 * through SdkInitializer.invoke. Each request carries a main-looper Handler, and a
 * Handler.Callback object turns the Message the SDK returns into a result. A pay request is
 * refused when the SDK is not ready and is throttled through the shared lastPayTime. Item queries
 * run as RetryTask subclasses that re-post themselves until the SDK is ready or the attempt limit
 * is reached. Each result reaches the caller through a Runnable posted to the main looper, and a
 * null callback is dropped. Item data arrives as JSON text and is flattened into GamePayItem
 * string entries.
 */
package app.pay.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.flyplay.a.GamePayApi;
import com.flyplay.a.GamePayItem;

import app.error.SdkException;
import app.init.SdkInitializer;
import app.phase.PhaseRunner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 支付管理器，封装所有支付相关的业务逻辑。
 */
public class PayManager {

    /**
     * Built when the class loads, so getInstance normally returns this object. The method is
     * synchronized so that its null fallback cannot create two instances under concurrent calls.
     */
    private static PayManager instance = new PayManager();

    /**
     * Time in milliseconds of the last pay request that passed the throttle. Starting at 0 lets
     * the first request through, because now minus 0 far exceeds 10000. It is only read and
     * written inside the synchronized launchPay.
     */
    private long lastPayTime = 0;

    private PayManager() {
    }

    public static synchronized PayManager getInstance() {
        if (instance == null)
            instance = new PayManager();

        return instance;
    }

    /**
     * 启动支付流程，等同于不带附加参数调用 {@link #launchPay}。
     *
     * @param activity   上下文 Activity
     * @param orderNo    游戏订单号
     * @param callback   支付回调
     */
    public void pay(Activity activity, String orderNo, final GamePayApi.PayCallback callback) {
        // A null placement makes buildPayRequest start from an empty JSON object.
        launchPay(activity, orderNo, null, callback);
    }

    /**
     * 查询所有支付项目。
     *
     * @param callback 结果回调
     */
    public void queryPayItems(final GamePayApi.ListPayItemsCallback callback) {
        // run() is called directly, so the first readiness check, and possibly the query itself,
        // happens on the caller's thread. Only the retries are moved to the main looper.
        ListItemsTask task = new ListItemsTask(callback);
        task.run();
    }

    /**
     * 查询单个支付项目。
     *
     * @param itemId   支付项目ID
     * @param callback 结果回调
     */
    public void queryPayItem(String itemId, final GamePayApi.GetPayItemCallback callback) {
        // As in queryPayItems, the first attempt runs synchronously on the calling thread.
        PayItemTask task = new PayItemTask(itemId, callback);
        task.run();
    }

    /**
     * 发起支付请求。
     * <p>
     * SDK 未就绪时回调 -2001；10 秒内的重复请求回调 -1001；
     * 否则构建请求参数交给 SDK，结果通过主线程 Handler 交由 {@link PayResultHandler} 处理；
     * 调用 SDK 失败时回调 -1。
     *
     * @param activity   上下文 Activity
     * @param orderNo    游戏订单号
     * @param placement  附加参数（JSON 字符串），可为 null
     * @param callback   支付回调
     */
    public synchronized void launchPay(Activity activity, String orderNo, String placement, final GamePayApi.PayCallback callback) {

        // 检查 SDK 是否已就绪
        boolean initialized = SdkInitializer.getInstance().isReady();
        // Checked before the throttle, so a refused call records no time and does not block the
        // next request for 10 seconds.
        if (!initialized) {
            deliverPayResult(callback, -2001, PhaseRunner.getString(27));
            return;
        }

        // 10 秒内防止连续请求
        long now = System.currentTimeMillis();
        // Example: a request that passes at 100000 ms sets lastPayTime. A call at 105000 gives
        // 5000 < 10000 and is refused with -1001, while a call at 110000 gives exactly 10000 and
        // passes. Refused calls leave lastPayTime unchanged, so they do not extend the window.
        if ((now - lastPayTime) < 10000) {
            deliverPayResult(callback, -1001, PhaseRunner.getString(21));
            return;
        }
        // Recorded before the SDK call, so even a request that then fails with -1 blocks further
        // requests for 10 seconds.
        lastPayTime = now;

        // 构建请求参数
        String payRequest = buildPayRequest(orderNo, placement);

        // 调用支付接口，支付结果通过 resultHandler 异步回调
        try {
            // 创建回调 Handler（绑定主线程 Looper），用于处理 SDK 返回的支付消息
            Handler resultHandler = new Handler(Looper.getMainLooper(), new PayResultHandler(callback));

            // The array holds 200010, the Activity, the JSON request and the Handler.
            // PayResultHandler sees only the messages the SDK sends to this Handler.
            SdkInitializer.getInstance().invoke(new Object[]{200010, activity, payRequest, resultHandler});
        } catch (Throwable e) {
            // Any Throwable from building the Handler or from invoke ends here and is reported as
            // status -1 on the main thread.
            deliverPayResult(callback, -1, PhaseRunner.getString(26));
        }
    }

    /**
     * 将原始支付信息字符串解析为 GamePayItem 对象。
     *
     * @param rawItem 原始支付项字符串（SDK 返回格式）
     * @return 解析成功返回 GamePayItem，任一环节失败返回 null
     */
    private GamePayItem parsePayItem(String rawItem) {
        try {
            // The input must be JSON object text. A null, array or malformed string throws, and
            // the method returns null.
            org.json.JSONObject root = new org.json.JSONObject(rawItem);
            return parsePayItemObject(root);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 解析单个 JSONObject 为 GamePayItem。
     *
     * @param obj 待解析的 JSONObject
     * @return 解析成功返回 GamePayItem，失败返回 null
     */
    private GamePayItem parsePayItemObject(org.json.JSONObject obj) {
        try {
            GamePayItem item = new GamePayItem();
            // keys() yields only the top-level names, so nested objects are not split into
            // separate entries.
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                try {
                    String key = keys.next();
                    // optString stores each value in the item as a string, whatever its JSON type.
                    String value = obj.optString(key);
                    item.put(key, value);
                } catch (Throwable e) {
                    // 忽略单个 key 解析失败
                }
            }
            return item;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 构建支付请求参数 JSON 字符串。
     *
     * @param orderNo   游戏订单号
     * @param placement 附加参数（JSON 字符串），可为 null
     * @return 构建好的 JSON 字符串
     */
    private String buildPayRequest(String orderNo, String placement) {
        org.json.JSONObject requestJson = null;
        try {
            // A null, empty or unparsable placement falls through to a fresh empty object, so the
            // request is still built when the extra data is bad.
            if ((placement != null) && !"".equals(placement)) {
                requestJson = new org.json.JSONObject(placement);
            }
        } catch (Throwable e) {
            // 解析失败，使用新建 JSON
        }

        if (requestJson == null)
            requestJson = new org.json.JSONObject();

        try {
            // Writes the order number under the key from PhaseRunner.getString(22) and replaces
            // any value the placement already held there. For example, placement {"a":1} yields an
            // object with "a" plus the order entry. With org.json, a null orderNo removes the key
            // instead of storing null.
            requestJson.put(PhaseRunner.getString(22), orderNo);
        } catch (Throwable e) {
            // put 失败不影响构建
        }

        return requestJson.toString();
    }

    // 执行单个支付项查询的任务：SDK 就绪后发送查询，结果由 PayItemHandler 处理；
    // 多次等待仍未就绪时回调空结果。
    private class PayItemTask extends RetryTask {

        private String itemId;
        private GamePayApi.GetPayItemCallback itemCallback;

        public PayItemTask(String itemId, GamePayApi.GetPayItemCallback callback) {
            this.itemId = itemId;
            this.itemCallback = callback;
        }

        @Override
        protected void doWork() {
            // A new Handler and PayItemHandler are created for each query, so every reply is tied
            // to the callback of the request that sent it.
            Handler handler = new Handler(Looper.getMainLooper(), new PayItemHandler(itemCallback));
            SdkInitializer.getInstance().invoke(new Object[]{200020, itemId, handler});
        }

        @Override
        protected void onGiveUp() {
            // Reached only after RetryTask has used up its attempts. The caller then receives
            // null, the same value a failed parse produces.
            deliverPayItem(itemCallback, null);
        }
    }

    // 处理单个支付项查询的返回消息：解析成功回调支付项，否则回调 null。
    private class PayItemHandler implements Handler.Callback {

        GamePayApi.GetPayItemCallback itemCallback;

        public PayItemHandler(GamePayApi.GetPayItemCallback callback) {
            itemCallback = callback;
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Replies with what 200019 and 200020 are handled the same way: a String payload is
            // parsed, and anything else gives null.
            if (msg.what == 200019) {
                if ((msg.obj == null) || !((msg.obj instanceof String))) {
                    deliverPayItem(itemCallback, null);
                    // Returning true marks the message as consumed, so the Handler's own
                    // handleMessage is not called.
                    return true;
                }
                String rawItem = (String) msg.obj;
                deliverPayItem(itemCallback, parsePayItem(rawItem));
                return true;
            }

            if (msg.what == 200020) {
                if ((msg.obj != null) && (msg.obj instanceof String)) {
                    String rawItem = (String) msg.obj;
                    deliverPayItem(itemCallback, parsePayItem(rawItem));
                    return true;
                }
                deliverPayItem(itemCallback, null);
                return true;
            }

            // 未知消息类型，不处理
            return false;
        }
    }

    // 将支付项查询结果通过主线程 Handler 回调给调用方。
    private void deliverPayItem(final GamePayApi.GetPayItemCallback callback, final GamePayItem payItem) {
        // A null callback returns before anything is posted, so no work is queued for it.
        if (callback == null)
            return;

        // The callback is posted even when already on the main thread. It therefore runs after the
        // current message finishes, never inside the current call stack.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(payItem);
            }
        });
    }

    // 执行批量支付项查询的任务：SDK 就绪后发送查询，结果由 ListItemsHandler 处理；
    // 多次等待仍未就绪时回调空列表。
    private class ListItemsTask extends RetryTask {

        private GamePayApi.ListPayItemsCallback listCallback;

        public ListItemsTask(GamePayApi.ListPayItemsCallback callback) {
            listCallback = callback;
        }

        @Override
        protected void doWork() {
            // Unlike the single-item query, the array carries only 200030 and the Handler.
            Handler handler = new Handler(Looper.getMainLooper(), new ListItemsHandler(listCallback));
            SdkInitializer.getInstance().invoke(new Object[]{200030, handler});
        }

        @Override
        protected void onGiveUp() {
            // deliverPayItems turns this null into an empty list, so to the caller a give-up looks
            // the same as a reply with no items.
            deliverPayItems(listCallback, null);
        }
    }

    // 处理批量支付项查询的返回消息：解析成功回调列表，否则回调空列表。
    private class ListItemsHandler implements 	Handler.Callback {

        private GamePayApi.ListPayItemsCallback listCallback;


        public ListItemsHandler(GamePayApi.ListPayItemsCallback callback) {
            listCallback = callback;
        }

        @Override
        public boolean handleMessage(Message msg) {
            // What codes 200029, 200030 and 200031 are handled identically. The SdkException
            // thrown for a missing or non-String payload is caught by the same block as parse
            // errors, so each failure ends as an empty list.
            if (msg.what == 200029) {
                try {
                    if ((msg.obj == null) || !((msg.obj instanceof String)))
                        throw new SdkException(PhaseRunner.getString(20));

                    String rawList = (String) msg.obj;
                    // parsePayItems can itself return null on bad JSON, and deliverPayItems
                    // replaces that with an empty list too.
                    deliverPayItems(listCallback, parsePayItems(rawList));
                } catch (Throwable e) {
                    deliverPayItems(listCallback, null);
                }
                return true;
            }

            if (msg.what == 200030) {
                try {
                    if ((msg.obj == null) || !((msg.obj instanceof String)))
                        throw new SdkException(PhaseRunner.getString(20));

                    String rawList = (String) msg.obj;
                    deliverPayItems(listCallback, parsePayItems(rawList));
                } catch (Throwable e) {
                    deliverPayItems(listCallback, null);
                }
                return true;
            }

            if (msg.what == 200031) {
                try {
                    if ((msg.obj == null) || !((msg.obj instanceof String)))
                        throw new SdkException(PhaseRunner.getString(20));

                    String rawList = (String) msg.obj;
                    deliverPayItems(listCallback, parsePayItems(rawList));
                } catch (Throwable e) {
                    deliverPayItems(listCallback, null);
                }
                return true;
            }

            // Any other what code returns false, so the Handler's own handleMessage receives the
            // message.
            return false;
        }
    }

    // 将批量支付项查询结果通过主线程 Handler 回调给调用方，null 结果替换为空列表。
    private void deliverPayItems(final GamePayApi.ListPayItemsCallback callback, final List<GamePayItem> payItems) {
        if (callback == null)
            return;

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The null check runs inside the posted Runnable, so the callback always gets a
                // non-null list.
                List<GamePayItem> actualItems = payItems;
                if (actualItems == null)
                    actualItems = new ArrayList<GamePayItem>();

                callback.onResult(actualItems);
            }
        });
    }

    // 解析支付项列表 JSON，整体解析失败返回 null，单条失败则跳过。
    private List<GamePayItem> parsePayItems(String rawArray) {
        List<GamePayItem> list = null;
        try {
            org.json.JSONObject root;
            try {
                // The reply must be JSON object text. A failure here or at the array lookup throws
                // an SdkException, which the outer block catches before returning null.
                root = new org.json.JSONObject(rawArray);
            } catch (Throwable e) {
                throw new SdkException(PhaseRunner.getString(24) + e);
            }
            org.json.JSONArray array;
            try {
                // getJSONArray throws if the key from PhaseRunner.getString(25) is missing or does
                // not hold an array.
                array = root.getJSONArray(PhaseRunner.getString(25));
            } catch (Throwable e) {
                throw new SdkException(PhaseRunner.getString(23) + e);
            }
            list = new ArrayList<GamePayItem>();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                try {
                    // getJSONObject throws for any entry that is not an object. For example, an
                    // array of three whose second entry is a number yields a list of two.
                    org.json.JSONObject obj = array.getJSONObject(i);
                    GamePayItem item = parsePayItemObject(obj);
                    // parsePayItemObject returns null only when it throws outside its key loop,
                    // and such entries are left out rather than added as null.
                    if (item != null)
                        list.add(item);
                } catch (Throwable e) {
                    // 忽略不完整的单条数据，解析其余条目
                }
            }
        } catch (Throwable e) {
            // 解析失败返回 null
            list = null;
        }

        return list;
    }

    /**
     * 通过主线程 Handler 将支付结果回调给调用方。
     * <p>
     * 内部使用匿名 Runnable 将回调封装后提交到主线程 Looper 的 Handler 执行，
     * 确保调用方的回调方法始终在 UI 线程执行。
     *
     * @param callback   支付回调，可为 null（为 null 时静默忽略）
     * @param statusCode 支付状态码
     * @param message    结果描述消息
     */
    private void deliverPayResult(final GamePayApi.PayCallback callback, final int statusCode, final String message) {
        // The status code and message pass through unchanged, captured as finals by the posted
        // Runnable.
        if (callback == null)
            return;

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(statusCode, message);
            }
        });
    }

        /**
     * 处理拉起支付界面后的回调结果。
     * <p>
     * 根据消息的 {@code what} 分发不同的回调事件：
     * <ul>
     * <li>200006 ~ 200009 ─ 显示提示 Toast</li>
     * <li>200010 ─ 支付完成，回调结果码与描述</li>
     * <li>200011 ─ 支付开始</li>
     * <li>200012 ─ 支付交易信息到达</li>
     * <li>其他 {@code what} ─ 忽略</li>
     * </ul>
     */
    private class PayResultHandler implements Handler.Callback {

        private GamePayApi.PayCallback payCallback;

        public PayResultHandler(GamePayApi.PayCallback payCallback) {
            this.payCallback = payCallback;
        }

        @Override
        public boolean handleMessage(Message msg) {
            // msg.what selects the event, and every branch then reaches the final return false.
            switch (msg.what) {
                case 200006:
                    // All four Toast cases cast msg.obj to Context, so the sender must put a
                    // Context in obj. Codes 200006 and 200008 show string 30, and 200007 and
                    // 200009 show string 28.
                    Toast.makeText((Context) msg.obj, PhaseRunner.getString(30), Toast.LENGTH_SHORT).show();
                    break;

                case 200007:
                    Toast.makeText((Context) msg.obj, PhaseRunner.getString(28), Toast.LENGTH_SHORT).show();
                    break;

                case 200008:
                    Toast.makeText((Context) msg.obj, PhaseRunner.getString(30), Toast.LENGTH_SHORT).show();
                    break;

                case 200009:
                    Toast.makeText((Context) msg.obj, PhaseRunner.getString(28), Toast.LENGTH_SHORT).show();
                    break;

                // 支付完成：解析结果码与描述，异步回调
                case 200010:
                    String retMsg;

                    try {
                        // A null obj casts to null and is passed on as the message. Only a
                        // non-String obj throws here, and the catch then falls back to
                        // PhaseRunner.getString(29).
                        retMsg = (String) msg.obj;
                    } catch (Throwable e) {
                        retMsg = PhaseRunner.getString(29);
                    }

                    // arg1 carries the status code handed to the caller's onResult.
                    deliverPayResult(payCallback, msg.arg1, retMsg);
                    break;

                // 支付开始通知
                case 200011:
                    deliverPaymentBegan(payCallback);
                    break;

                // 支付交易信息到达（如凭证、订单号等）
                case 200012:
                    // msg.obj is forwarded as is, so a null obj reaches onPaymentTRX as null.
                    deliverPayTrx(payCallback, (String) msg.obj);
                    break;

                // 默认处理：未知消息类型，静默忽略
                default:
                    break;
            }

            // Returning false lets Handler.dispatchMessage also call the Handler's own
            // handleMessage, which does nothing for a plain Handler.
            return false;
        }
    }

    /**
     * 通过主线程 Handler 通知调用方支付已开始。
     * <p>
     * 仅当 {@code payCallback} 为 {@link GamePayApi.PayCallbackEx} 类型时才执行回调。
     *
     * @param payCallback 支付回调
     */
    private void deliverPaymentBegan(final GamePayApi.PayCallback payCallback) {
        // A plain PayCallback gets no begin notice; only PayCallbackEx implementations are called.
        if ((payCallback != null) && (payCallback instanceof GamePayApi.PayCallbackEx)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ((GamePayApi.PayCallbackEx) payCallback).onPaymentBegan();
                }
            });
        }
    }

    /**
     * 将支付交易凭证信息通过主线程 Handler 回调给调用方。
     * <p>
     * 与 {@link #deliverPayResult(GamePayApi.PayCallback, int, String)} 类似，
     * 使用主线程 Handler 将交易数据传递给调用方。仅当 {@code payCallback}
     * 为 {@link GamePayApi.PayCallbackEx} 类型时才执行回调。
     *
     * @param payCallback 支付回调，只有扩展回调（{@link GamePayApi.PayCallbackEx}）才接收交易数据
     * @param trx         交易凭证信息，可能为 null
     */
    private void deliverPayTrx(final GamePayApi.PayCallback payCallback, final String trx) {
        // Uses the same filter as deliverPaymentBegan, so transaction data is dropped for
        // callbacks that are not PayCallbackEx.
        if ((payCallback != null) && (payCallback instanceof GamePayApi.PayCallbackEx)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ((GamePayApi.PayCallbackEx) payCallback).onPaymentTRX(trx);
                }
            });
        }
    }

    // 支付任务的重试模板类。
    //
    // 使用模板方法模式：子类实现 doWork() 和 onGiveUp()，
    // SDK 未就绪时由本类负责重试。
    //
    // 重试策略：每次延迟 2 秒（RETRY_DELAY_MS = 2000ms）后重新执行，
    // 尝试次数达到 MAX_ATTEMPTS（30 次）仍未就绪则调用 onGiveUp()。
    //
    // 通过 Handler.postDelayed 调度下一次执行，无阻塞。
    private abstract class RetryTask implements Runnable {

        /**
         * Example with these values: the first run is immediate and each later run follows a 2000
         * ms delay. If the SDK never becomes ready, the task gives up on the 30th run, about 58
         * seconds after the first.
         */
        private static final int MAX_ATTEMPTS = 30;
        private static final long RETRY_DELAY_MS = 2000;

        /**
         * Counts every run, including the first. The same object is re-posted, so the count
         * carries over between retries, and calling run() again on a finished task resumes from
         * its old count.
         */
        private int attempts = 0;


        // 子类实现：SDK 就绪后执行实际的查询操作。
        protected abstract void doWork();

        // 子类实现：尝试次数达到 MAX_ATTEMPTS 仍未就绪时调用。
        //
        // 实现中应通过对应的回调接口返回空结果。
        protected abstract void onGiveUp();

        @Override
        public final void run() {
            // Incremented before the check, so the run that reaches MAX_ATTEMPTS gives up without
            // scheduling another.
            attempts++;
            if (!SdkInitializer.getInstance().isReady()) {
                if (attempts >= MAX_ATTEMPTS) {
                    onGiveUp();
                } else {
                    // Posting this to the main looper means each retry, and any later doWork or
                    // onGiveUp, runs on the UI thread.
                    new Handler(Looper.getMainLooper()).postDelayed(this, RETRY_DELAY_MS);
                }
                return;
            }
            // Reached on whichever attempt first finds the SDK ready. Nothing further is
            // scheduled, so doWork runs only once per task.
            doWork();
        }
    }
}
