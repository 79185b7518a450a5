/*
 * Singleton entry point for SDK login initialization that also acts as the view of
 * LoginInitPresenter. login checks the activity, the asset config files, the network state and any
 * earlier successful init, then asks the presenter to request game/init. The presenter answers
 * through onInitSuccess, onInitError or onMaintenance, which forward to the stored InitCallback
 * and may show a maintenance or network dialog. The activity and callback stay in fields until
 * release clears them; after that, callback-guarded results are dropped.
 */
package com.m3839.sdk.login;

import android.app.Activity;
import android.view.View;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.base.AbstractManager;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.dialog.NetworkBadDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.AssetsUtils;
import com.m3839.sdk.common.util.ConditionUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.common.util.ToastUtil;

/**
 * SDK登录初始化
 */
public final class LoginInitManager extends AbstractManager implements LoginInitView {

    public static final int DEFAULT_CODE = 0;
    public InitCallback callback;
    /**
     * The presenter receives this manager as its view when the singleton is built, so every init
     * result comes back to this one instance.
     */
    public LoginInitPresenter presenter = new LoginInitPresenter(this);

    public static final class LoginManagerHolder {
        public static final LoginInitManager INSTANCE = new LoginInitManager();
    }

    public static LoginInitManager getInstance() {
        return LoginManagerHolder.INSTANCE;
    }

    public void login(Activity activity, InitCallback callbackListener) {
        this.activity = activity;
        this.callback = callbackListener;

        if (activity == null) {
            callback.onInitFailure(CommonRespCodeBean.errorParam());
            return;
        }

        // This check fails only when none of the three config files exists; any single one is
        // enough to continue.
        if (!AssetsUtils.hasConfig(activity, "hykb_login.ini")
                && !AssetsUtils.hasConfig(activity, "hykb_pay.ini")
                && !AssetsUtils.hasConfig(activity, "hykb_anti.ini")
        ) {
            ToastUtil.showToast("找不到该功能的配置文件，请查看SDK的接入文档");
            return;
        }

        // Having no connection is tolerated only when the presenter reports offline mode;
        // otherwise the network dialog is shown and the callback receives the network error.
        if (!NetworkUtils.isConnected(activity) && !presenter.isOfflineMode()) {
            showNetworkBadDialog(ErrorBean.get());
            callback.onInitFailure(CommonRespCodeBean.errorNetwork());
            return;
        }

        // A previous successful init short-circuits the network request, and onInited is
        // reported instead of onInitSuccess.
        if (CommonMananger.getInstance().isInitOk()) {
            callbackListener.onInited();
        } else {
            presenter.requestInit();
        }
    }

    public void release() {
        activity = null;
        callback = null;
    }

    @Override
    public void onInitSuccess(GameInitInfo data) {
        if (callback != null)
            callback.onInitSuccess(data);
    }

    @Override
    public void onInitError(int code, String msg) {
        if (callback != null)
            callback.onInitFailure(new CommonRespCodeBean(code, msg));
        // Every error reaches the callback, but code 1007 never shows the dialog, and
        // isFastDoubleClick suppresses it when errors arrive in quick succession.
        if (code != 1007) {
            if (!ConditionUtils.isFastDoubleClick()) {
                showNetworkBadDialog(ErrorBean.get(code));
            }
        }
    }

    @Override
    public void onMaintenance(GameInitInfo data) {
        MaintenanceDialog maintenanceDialog = new MaintenanceDialog();
        maintenanceDialog.showNotice(activity, data.maintenanceContent);
        // The callback learns of maintenance only when this dialog is dismissed, and then as an
        // init-maintenance failure.
        maintenanceDialog.listener = new MaintenanceDialog.MaintenanceDialogListener() {
            @Override
            public void onDismiss() {
                if (callback != null) {
                    callback.onInitFailure(CommonRespCodeBean.errorInitMaintenance());
                }
            }
        };
    }

    @Override
    public void showNetworkBadDialog(ErrorBean errorBean) {
        NetworkBadDialog networkBadDialog = new NetworkBadDialog();
        networkBadDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击确认后退出游戏
                if (callback != null) {
                    callback.onInitFailure(CommonRespCodeBean.errorExitGame());
                }
                // Confirming the dialog reports exit-game to the callback first and only then
                // calls killAllProcess on the activity.
                AppUtils.killAllProcess(activity);
            }
        });
        networkBadDialog.show(activity, errorBean.getStatusCode());
    }

}
