/*
 * Runs one payment after its order is submitted. doPay picks a launcher by pay type and turns its
 * callback into a PayResult for the listener or into a pending order query. Queries run on a
 * main-looper handler: each message 101 sends one lookup, whose answer reaches onPayResult through
 * PayQueryCallback. onPayResult then either schedules another try one second later or ends the
 * round and reports. onResume starts a new round when a query is pending after a launch, and
 * onDestroy drops all queued messages. Each reported result is also sent to the server through the
 * presenter's PayReporter.
 */
package com.m3839.sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.HandlerUtils;
import com.m3839.sdk.common.util.LogUtils;

public final class DialogPresenterImpl implements DialogPresenter, PayQueryView {

    public final Activity activity;
    public final PayInfo payRequest;
    public PayPlatformListener listener;
    public TextView openDescView;
    public final PayQueryPresenter presenter;
    public String orderId;
    public String payType;
    public boolean destroyed = false;
    /**
     * Set when a launcher answers with status "9001" or when a query round ends on a code other
     * than 1000. onResume reads it to start another round.
     */
    public boolean needOrderQuery = false;
    /**
     * Set just before a launcher runs and stays true afterwards.
     */
    public boolean fromBackground = false;
    public PayChannelLauncher strategy;
    /**
     * Number of queries sent in the current round. The handler stops at five, and onPayResult sets
     * it to five to end the round early.
     */
    public int queryCount = 0;
    /**
     * Handles only message 101. While fewer than five queries went out this round it sends one
     * more and counts it. At five the message is dropped, which ends polling.
     */
    public final Handler queryHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 101) {
                if (queryCount < 5) {
                    DialogPresenterImpl.queryOrder(DialogPresenterImpl.this);
                    queryCount++;
                    LogUtils.i("PayPlatformHandler", "count = " + queryCount);
                }
            }
        }
    };

    public interface PayPlatformListener {
        void onPayResult(PayResult result);
    }

    public interface PayCompletionCallback extends PayCallbackBase {
        void onResult(boolean success, String status, String resultInfo);
    }

    public DialogPresenterImpl(Activity activity, PayInfo payInfo, PayPlatformListener listener) {
        this.activity = activity;
        this.payRequest = payInfo;
        this.listener = listener;
        this.presenter = new PayQueryPresenter(this);
    }

    /**
     * With a view, only binds the description text view and returns. With null, it resets the
     * state and starts a fresh round one second later. Removing queued messages first keeps two
     * rounds from overlapping.
     */
    public void bindView(View view) {
        if (view != null) {
            this.openDescView = view.findViewById(R.id.tv_open_desc);
            return;
        }
        this.queryCount = 0;
        this.destroyed = false;
        this.needOrderQuery = false;
        queryHandler.removeMessages(101);
        queryHandler.sendEmptyMessageDelayed(101, 1000L);
    }

    public void onResume() {
        // Returns early when AppUtils.isActivityOnTop reports false for this activity.
        if (!AppUtils.isActivityOnTop(activity)) {
            LogUtils.i("PayPlatformHandler", "当前的Activity不对等");
            return;
        }
        LogUtils.i("PayPlatformHandler", "onResume needOrderQuery：" + this.needOrderQuery + ",isFromBackGround:" + this.fromBackground);
        // Clearing the flag before scheduling means one pending query starts one new round, and
        // resetting the count gives that round five tries.
        if (this.needOrderQuery && this.fromBackground) {
            this.needOrderQuery = false;
            this.queryCount = 0;
            queryHandler.removeMessages(101);
            queryHandler.sendEmptyMessageDelayed(101, 1000L);
        }
    }

    /**
     * Builds a PayResult from the code, message and current order and passes it to the listener.
     * failCode is the same code as text, so 9000 gives "9000". Exceptions thrown by the listener
     * are swallowed so they cannot break the calling flow.
     */
    public void showResultDialog(int code, String message) {
        PayResult result = new PayResult();
        result.orderInfo = this.payRequest;
        result.status = code;
        result.failCode = String.valueOf(code);
        result.resultInfo = message;
        result.payType = this.payType;
        result.orderId = this.orderId;

        PayPlatformListener listener = this.listener;
        if (listener != null) {
            try {
                listener.onPayResult(result);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Static so the handler can call it with the outer instance. The lookup key is "orderId",
     * except for "applet", where it is "mark" and the id sent is the ext value doPay stored.
     */
    public static void queryOrder(DialogPresenterImpl dialogPresenterImpl) {
        String querySign = "orderId";
        if ("applet".equals(dialogPresenterImpl.payType)) {
            querySign = "mark";
        }
        PayQueryPresenter presenter = dialogPresenterImpl.presenter;
        String orderId = dialogPresenterImpl.orderId;

        // The answer travels through PayQueryListener and PayQueryCallback back to this instance's
        // onPayResult.
        PayQueryCallback callback = new PayQueryCallback(presenter);

        PayApiHelper.queryPayOrder(orderId, querySign, new PayQueryListener(callback));
    }

    /**
     * Code 2199 with tries left schedules the next query and returns without reporting. Any other
     * code, or 2199 once five queries have gone out, ends the round and reports.
     */
    public void onPayResult(int code, String msg) {
        if (code == 2199 && queryCount < 5) {
            queryHandler.sendEmptyMessageDelayed(101, 1000L);
            return;
        }
        // Setting the count to five makes any message 101 still queued do nothing.
        queryCount = 5;
        if (code != 1000) {
            // Any outcome other than 1000 leaves a query pending, so the next qualifying onResume
            // polls again.
            needOrderQuery = true;
        }

        int tempStatus = code;
        // Maps 1000 to 9000, the status PayResult.isSuccess treats as success. Other codes pass
        // through unchanged.
        if (code == 1000) {
            tempStatus = 9000;
        }
        showResultDialog(tempStatus, msg);

        presenter.reporter.reportPayResult(this.orderId, code == 1000 ? "ok" : msg);
    }

    /**
     * Removes every queued handler message and drops the view. doPay checks the destroyed flag
     * before launching.
     */
    public void onDestroy() {
        this.destroyed = true;
        this.openDescView = null;
        this.queryHandler.removeCallbacksAndMessages(null);
    }

    public void doPay(PaySubmitData payData) {
        this.payType = payData.payType;
        // For "applet" the ext pay parameter is kept in place of the order id, and queryOrder
        // later sends it under the "mark" key.
        this.orderId = "applet".equals(this.payType) ? payData.payParams.ext : payData.orderId;

        // An unknown pay type leaves the strategy field unchanged.
        if (TextUtils.equals(payData.payType, "wechatH5")) {
            this.strategy = new WechatH5Launcher();
        } else if (TextUtils.equals(payData.payType, "alipay")) {
            this.strategy = new AlipayPayHandler();
        } else if (TextUtils.equals(payData.payType, "applet")) {
            this.strategy = new WechatAppletLauncher();
        } else if (TextUtils.equals(payData.payType, "alipayH5")) {
            this.strategy = new H5UnionPayHandler();
        } else if (TextUtils.equals(payData.payType, "qqWallet")) {
            this.strategy = new QqWalletLauncher();
        }

        // The pay type and order id are stored even after destroy, but no launcher runs.
        if (this.destroyed) {
            LogUtils.i("PayPlatformHandler", "is Destroyed yes");
            return;
        }

        this.fromBackground = true;
        PayChannelLauncher launcher = this.strategy;
        if (launcher != null) {
            launcher.launch(this.activity, payData, new PayCompletionCallback() {
                public void onResult(boolean success, String status, String resultInfo) {
                    LogUtils.i("PayPlatformHandler", "doPay onResult success:" + success + ",status:" + status + ",resultInfo:" + resultInfo);

                    // Switches to the main thread before touching the description view or the
                    // listener.
                    HandlerUtils.runOnMainThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            boolean needQuery = false;
                            // Status "9001" shows resultInfo in the description view and marks a
                            // query pending instead of reporting. Every other status goes through
                            // Integer.parseInt, which throws on non-numeric text.
                            if (TextUtils.equals(status, "9001")) {
                                openDescView.setText(resultInfo);
                                needQuery = true;
                            } else {
                                int code = Integer.parseInt(status);

                                showResultDialog(code, resultInfo);
                                String reportStatus = resultInfo;
                                // Launcher status 9000 is reported to the server as "ok"; any
                                // other status is reported with its message.
                                if (code == 9000) {
                                    reportStatus = "ok";
                                }

                                presenter.reporter.reportPayResult(orderId, reportStatus);
                            }
                            
                            if (needQuery) {
                                needOrderQuery = true;
                            }
                        }
                    });
                }
            });
        }
    }
}
