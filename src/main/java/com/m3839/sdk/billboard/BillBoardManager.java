package com.m3839.sdk.billboard;

import android.app.Activity;

import com.m3839.sdk.billboard.listener.BillBoardInitListener;
import com.m3839.sdk.billboard.listener.BillBoardPanelListener;
import com.m3839.sdk.billboard.listener.BillBoardUnreadListener;
import com.m3839.sdk.billboard.ui.BillBoardPanelDialog;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.base.AbstractManager;
import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.util.NetworkUtils;

/**
 * 公告: singleton that runs init, opens the notice panel and answers whether there are unread
 * notices. The presenter stores the init result in initData and reports it to initListener.
 */
public final class BillBoardManager extends AbstractManager implements BillBoardView {

    /**
     * null until init succeeds. While it is null, opening the panel and checking unread both fail
     * with the not-initialized error.
     */
    public BillBoardInitData initData;

    public BillBoardInitListener initListener;

    private final BillBoardInitPresenter presenter;

    /**
     * Private: the only instance is the holder's, created on the first getInstance().
     */
    private BillBoardManager() {
        presenter = new BillBoardInitPresenter(this);
    }

    public static BillBoardManager getInstance() {
        return BillBoardManagerHolder.instance;
    }

    /**
     * The listener is stored before the request goes out, so the presenter finds it whenever the
     * result arrives.
     */
    public void init(Activity activity, String gameId, int orientation, BillBoardInitListener listener) {
        this.activity = activity;
        // The application context is stored, so the shared manager does not hold on to this
        // activity.
        CommonMananger.getInstance().setContext(activity.getApplicationContext());
        CommonMananger.getInstance().setGameId(gameId);
        CommonMananger.getInstance().setOrientation(orientation);
        initListener = listener;
        presenter.loadBillBoard();
    }

    /**
     * 打开公告面板
     */
    public void openBillBoardPanel(Activity activity, BillBoardPanelListener listener) {
        // The activity is replaced before the checks, so it is stored even when opening fails.
        this.activity = activity;
        if (initData == null) {
            BaseBean resp = CommonRespCodeBean.errorInitNot();
            listener.onFailed(resp.getCode(), resp.getMsg());
            return;
        }
        // Init data is not enough: each open also needs a connection at that moment.
        if (!NetworkUtils.isConnected(activity)) {
            BaseBean resp = CommonRespCodeBean.errorNetwork();
            listener.onFailed(resp.getCode(), resp.getMsg());
            return;
        }
        BillBoardPanelDialog dialog = new BillBoardPanelDialog();
        dialog.setPanelListener(listener);
        dialog.show(activity);
    }

    /**
     * Unread when the newest notice is later than the last time the panel was shown.
     */
    public void checkUnread(Activity activity, BillBoardUnreadListener listener) {
        if (initData == null) {
            BaseBean resp = CommonRespCodeBean.errorInitNot();
            listener.onFailed(resp.getCode(), resp.getMsg());
            return;
        }
        // Example: newestTime 5000 against a stored 0 (never shown) is unread; 5000 against 5000
        // is read.
        boolean hasUnread = initData.newestTime > BillBoardStorage.getBillBoardTime(activity);
        listener.onResult(hasUnread);
    }

    /**
     * Loaded on the first access, so the manager and its presenter are built then.
     */
    public static final class BillBoardManagerHolder {
        public static final BillBoardManager instance = new BillBoardManager();
    }
}
