/*
 * Tip dialog whose two buttons each run an action code through handleAction. LoginPresenter gives
 * these codes in its ban and displaced-account prompts. An action can exit the game, start the
 * login flow again, or report an error to the init listener kept by HykbLogin.
 */
package com.m3839.sdk.login;

import android.view.View;

import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.ConditionUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.login.listener.HykbInitListener;

public final class LoginActionDialog extends TipDialog {
    /**
     * Must be called before the user can tap, because it replaces both click listeners. Each
     * captured code is resolved only when its button is pressed.
     */
    public void setButtonActions(final int cancelAction, final int confirmAction) {
        setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(cancelAction);
            }
        });
        setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(confirmAction);
            }
        });
    }

    public void handleAction(int action) {
        LogUtils.i(TAG, "handleAction action:" + action);
        HykbInitListener listener;
        switch (action) {
            case Constant.HYKB_ACTION_TIP_NEGATIVE_EXIT_GAME:
                //退出应用
                if (ConditionUtils.isFastDoubleClick()) {
                    return;
                }
                this.dismiss();
                listener = HykbLogin.getInitListener();
                if (listener != null) {
                    BaseBean falseBean = CommonRespCodeBean.errorExitGame();
                    listener.onInitError(falseBean.getCode(), falseBean.getMsg());
                }
                // The init listener is told before this call, because killing all processes ends
                // the app straight away.
                AppUtils.killAllProcess(activity);
                break;
            case Constant.HYKB_ACTION_TIP_POSITIVE_SWITCH_ACCOUNT:
                LoginManager.getInstance().doLoginInternal(activity);
                // 快速切换登录 拉起登录弹窗
                break;
            case Constant.HYKB_ACTION_TIP_POSITIVE_LOGIN_AGAIN:
                //登录重置
                listener = HykbLogin.getInitListener();
                if (listener != null) {
                    // Reports the displaced-login error to the init listener instead of logging in
                    // again. The dialog is not dismissed on this path.
                    BaseBean falseBean = CommonRespCodeBean.errorLoginRobbed();
                    listener.onInitError(falseBean.getCode(), falseBean.getMsg());
                }
                break;
            default:
                break;
        }
    }
}
