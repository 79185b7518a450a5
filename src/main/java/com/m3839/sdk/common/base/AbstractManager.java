/*
 * Shared base for SDK managers that act as IBaseView. It holds the host Activity and reports
 * itself as finishing when that Activity is absent. It shows at most one visible network-error
 * dialog at a time. That dialog's confirm button first reports an exit code through
 * handleExitGameCallback and then calls AppUtils.killAllProcess on the activity.
 */
package com.m3839.sdk.common.base;

import android.app.Activity;
import android.view.View;

import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.dialog.NetworkBadDialog;
import com.m3839.sdk.common.interfaces.IBaseView;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.LogUtils;

public abstract class AbstractManager implements IBaseView {
    public String TAG = getClass().getSimpleName();
    public Activity activity;

    public NetworkBadDialog networkBadDialog;

    /**
     * 判断界面是否销毁
     *
     * @return true ：已销毁或即将销毁，false ：未销毁
     */
    @Override
    public boolean isFinishing() {
        // A missing activity counts as finished, so callers that check this skip any UI work
        // instead of touching a null host.
        if (activity == null) {
            LogUtils.i(TAG, "activity == null");
            return true;
        }

        return activity.isFinishing();
    }

    /**
     * 网络异常
     */
    @Override
    public void showNetworkBadDialog(ErrorBean errorBean) {
        if (isFinishing()) {
            return;
        }
        // A dialog that is already visible is kept. A leftover instance that is not visible is
        // dismissed and replaced by a fresh one.
        if (networkBadDialog != null && networkBadDialog.isShowing()) {
            return;
        }

        if (networkBadDialog != null) {
            networkBadDialog.dismiss();
        }
        networkBadDialog = new NetworkBadDialog();
        networkBadDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleExitGameCallback(Constant.HYKB_CODE_LOGIN_EXIT_GAME, "退出游戏或者注销账号");
                AppUtils.killAllProcess(activity);
            }
        });
        if (!networkBadDialog.isShowing()) {
            //无网络
            networkBadDialog.show(activity, errorBean.getStatusCode());
        }
    }

    /**
     * Empty hook for subclasses. It runs on the dialog's confirm click with
     * HYKB_CODE_LOGIN_EXIT_GAME, before the process kill.
     */
    public void handleExitGameCallback(int resultCode, String msg) {

    }
}
