/*
 * Singleton between the HykbDLC facade and DlcPresenter, which is built with this manager as its
 * view. Each public operation stores the current Activity and its callback in a field, then asks
 * the presenter to start a request. The DlcView methods, through which results come back, forward
 * them to whichever callback is stored at that moment. A successful init keeps the sku list that
 * purchase and pay search for prices, and sets the initialized flag that the facade checks.
 * Purchase has two steps: purchase asks the presenter for an order, and pay opens the payment SDK
 * once the order id is known.
 */
package com.m3839.sdk.dlc;

import android.app.Activity;

import com.m3839.sdk.common.base.AbstractManager;
import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.dlc.bean.HykbDLCInitData;
import com.m3839.sdk.dlc.bean.HykbDLCSkuInfo;
import com.m3839.sdk.dlc.bean.HykbDLCSkuStatusData;
import com.m3839.sdk.dlc.listener.HykbDLCExchangeCodeListener;
import com.m3839.sdk.pay.HykbPay;
import com.m3839.sdk.pay.bean.HykbPayInfo;
import com.m3839.sdk.pay.listener.HykbV2PayListener;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DlcManager extends AbstractManager implements DlcView {
    /**
     * Set by onInitSucceed and cleared by onInitFailed and release. Because it is atomic, a write
     * made on one thread is visible to isInitialized on any other.
     */
    public AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Holds the last successful init result, whose list purchase and pay scan for a sku's price.
     * Neither release nor onInitFailed clears it.
     */
    public HykbDLCInitData initData;
    public DlcPresenter presenter;
    /**
     * Each operation keeps only its latest callback. Calling the same operation again replaces it,
     * so a response still pending from the earlier call reaches the newer callback.
     */
    public DlcInitCallback initListener;
    public DlcPurchaseCallback purchaseListener;
    public DlcQueryCallback queryListener;
    public DlcQueryAllCallback queryAllListener;
    public DlcExchangeCallback exchangeListener;
    public HykbDLCExchangeCodeListener exchangeCodeListener;

    public DlcManager() {
        presenter = new DlcPresenter(this);
    }

    /**
     * Uses the holder idiom: InstanceHolder is loaded on the first call, and the JVM's
     * class-initialisation locking builds the single instance exactly once.
     */
    public static DlcManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The callback is stored before the load starts, because onInitSucceed and onInitFailed read
     * initListener when the result arrives.
     */
    public void init(Activity activity, String appId, String appSource, DlcInitCallback listener) {
        this.activity = activity;
        this.initListener = listener;

        presenter.setGameCredentials(appId, appSource);
        presenter.loadInitConfig();
    }

    public boolean isInitialized() {
        return initialized.get();
    }

    public void purchase(Activity activity
            , int skuId, String gameExts, DlcPurchaseCallback listener) {
        this.activity = activity;
        this.purchaseListener = listener;

        // Takes the first entry whose skuId matches. With no init data or no list, the sku counts
        // as not found.
        HykbDLCSkuInfo skuInfo = null;
        if (initData != null && initData.getList() != null) {
            for (int i = 0; i < initData.getList().size(); i++) {
                HykbDLCSkuInfo item = initData.getList().get(i);
                if (item.getSkuId() == skuId) {
                    skuInfo = item;
                    break;
                }
            }
        }
        // 未找到对应商品（不在初始化列表中）时没有价格，不下单
        if (skuInfo == null) {
            BaseBean errorBean = CommonRespCodeBean.errorParam();
            // The error goes straight to this call's listener with a null pay info, and no
            // presenter request is made.
            listener.onFailed(null, errorBean.getCode(), errorBean.getMsg());
            return;
        }
        String money = skuInfo.getPrice();

        // The price comes from the init list, not from the caller, so the order uses the price the
        // server's init data gives for this sku.
        presenter.createOrder(skuId, gameExts, money);
    }

    public void query(Activity activity
            , int skuId, DlcQueryCallback listener) {
        this.activity = activity;
        this.queryListener = listener;

        // The result comes back through onQuerySucceed or onQueryFailed, which read queryListener
        // at that time.
        presenter.searchOrder(skuId);
    }

    public void queryAll(Activity activity, DlcQueryAllCallback listener) {
        this.activity = activity;
        this.queryAllListener = listener;

        presenter.loadSkuStatus();
    }

    public void exchange(Activity activity
            , int skuId, String gameExts, DlcExchangeCallback listener) {
        this.activity = activity;
        this.exchangeListener = listener;

        // Unlike purchase, this step does no sku lookup. Results arrive through onExchangeSucceed
        // or onExchangeFailed.
        presenter.activateCode(skuId, gameExts);
    }

    public void exchangeCode(Activity activity, String code, HykbDLCExchangeCodeListener listener) {
        this.activity = activity;
        this.exchangeCodeListener = listener;
        // The code is passed on unchecked. Results arrive through onExchangeCodeSucceed or
        // onExchangeCodeFailed, with status before skuId.
        presenter.triggerActivation(code);
    }

    /**
     * Runs once the order id is known. The caller's gameExts becomes goodsName, and the price is
     * looked up again in initData by skuId, so the sku must still be in the list, as purchase
     * checked before ordering.
     */
    @Override
    public void pay(int skuId, String gameExts, OrderIdData orderIdData) {
        HykbPayInfo payInfo = new HykbPayInfo();
        payInfo.cpOrderId = orderIdData.getCpOrderId();
        payInfo.goodsName = gameExts;

        HykbDLCSkuInfo skuInfo = null;
        if (initData != null && initData.getList() != null) {
            for (int i = 0; i < initData.getList().size(); i++) {
                HykbDLCSkuInfo item = initData.getList().get(i);
                if (item.getSkuId() == skuId) {
                    skuInfo = item;
                    break;
                }
            }
        }
        // purchase orders only skus of the init list.
        payInfo.money = skuInfo.getPrice();

        // Payment results go to purchaseListener as read when each result arrives, not to the
        // listener that was current when the purchase started.
        HykbPay.pay(activity, payInfo, new HykbV2PayListener() {
            @Override
            public void onSucceed(HykbPayInfo hykbPayInfo) {
                DlcPurchaseCallback listener = purchaseListener;
                if (listener != null) {
                    listener.onSucceed(hykbPayInfo);
                }
            }

            @Override
            public void onFailed(HykbPayInfo hykbPayInfo, int errorCode, String errorMessage) {
                DlcPurchaseCallback listener = purchaseListener;
                if (listener != null) {
                    listener.onFailed(hykbPayInfo, errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * initData and the presenter are not cleared here.
     */
    public void release() {
        // After this, the facade answers every call except init with its not-initialized error
        // until init succeeds again. Responses that arrive later find null callbacks and are
        // dropped.
        activity = null;
        initialized.set(false);
        initListener = null;
        purchaseListener = null;
        queryListener = null;
        queryAllListener = null;
        exchangeListener = null;
        exchangeCodeListener = null;
    }

    @Override
    public void onInitSucceed(HykbDLCInitData data) {
        initialized.set(true);
        initData = data;
        // The field is read into a local once, so a release() between the null check and the call
        // cannot make it null under the call. The other result methods follow the same pattern.
        DlcInitCallback listener = initListener;
        if (listener != null) {
            listener.onSucceed(data);
        }
    }

    @Override
    public void onPurchaseFailed(int errorCode, String errorMessage) {
        // Failures of the order step reach the purchase callback with a null pay info, the same as
        // purchase's own sku-not-found error.
        DlcPurchaseCallback listener = purchaseListener;
        if (listener != null) {
            listener.onFailed(null, errorCode, errorMessage);
        }
    }

    @Override
    public void onQueryAllSucceed(HykbDLCSkuStatusData hykbDLCSkuStatusData) {
        DlcQueryAllCallback listener = queryAllListener;
        if (listener != null) {
            listener.onSucceed(hykbDLCSkuStatusData);
        }
    }

    @Override
    public void onQuerySucceed(int status) {
        DlcQueryCallback listener = queryListener;
        if (listener != null) {
            listener.onSucceed(status);
        }
    }

    @Override
    public void onExchangeSucceed(int skuId) {
        DlcExchangeCallback listener = exchangeListener;
        if (listener != null) {
            listener.onSucceed(skuId);
        }
    }

    @Override
    public void onExchangeCodeSucceed(int status, int skuId) {
        HykbDLCExchangeCodeListener listener = exchangeCodeListener;
        if (listener != null) {
            listener.onSucceed(status, skuId);
        }
    }

    @Override
    public void onInitFailed(int errorCode, String errorMessage) {
        // A failed re-init clears the flag even though initData from an earlier success is kept.
        initialized.set(false);
        DlcInitCallback listener = initListener;
        if (listener != null) {
            listener.onFailed(errorCode, errorMessage);
        }
    }

    @Override
    public void onQueryAllFailed(int errorCode, String errorMessage) {
        DlcQueryAllCallback listener = queryAllListener;
        if (listener != null) {
            listener.onFailed(errorCode, errorMessage);
        }
    }

    @Override
    public void onQueryFailed(int errorCode, String errorMessage) {
        DlcQueryCallback listener = queryListener;
        if (listener != null) {
            listener.onFailed(errorCode, errorMessage);
        }
    }

    @Override
    public void onExchangeFailed(int errorCode, String errorMessage) {
        DlcExchangeCallback listener = exchangeListener;
        if (listener != null) {
            listener.onFailed(errorCode, errorMessage);
        }
    }

    @Override
    public void onExchangeCodeFailed(int errorCode, String errorMessage) {
        HykbDLCExchangeCodeListener listener = exchangeCodeListener;
        if (listener != null) {
            listener.onFailed(errorCode, errorMessage);
        }
    }

    public static final class InstanceHolder {
        public static final DlcManager instance = new DlcManager();
    }
}
