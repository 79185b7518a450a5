/*
 * Web dialog that loads the H5 login page, with the screen orientation, game ID, a key and a
 * version as query parameters. It passes the page's outcome to one LoginWebDialogListener. Success
 * (code 100) closes the dialog before the result is passed on, while other codes leave it open and
 * are still reported. The back key and the page's close action both dismiss the dialog and report
 * a cancel.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.dialog.AbstractWebDialog;
import com.m3839.sdk.common.helper.URLHelper;
import com.m3839.sdk.common.util.LogUtils;

/**
 * 登录页面Dialog
 */
public final class LoginWebDialog extends AbstractWebDialog {
    public LoginWebDialogListener listener;

    @Override
    public String getUrl() {
        return URLHelper.getHelper().loginH5() + "?orientaion=" + CommonMananger.getInstance().getOrientation()
                + "&gid=" + CommonMananger.getInstance().getGameId() + "&key=YOUR_HYKB_KEY"
                + "&version=1.2.5.5";
    }

    public void setListener(LoginWebDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Set through setListener before the page can call back. With no listener set, results and
     * cancels are dropped.
     */
    public interface LoginWebDialogListener {
        void onLoginResult(String loginJson, int code, String msg);

        void onCancel();
    }

    @Override
    public void onKeyCodeBackListener() {
        super.onKeyCodeBackListener();
        // 按下手机返回键，关闭拉起的H5，返回到拉起的游戏界面
        this.dismiss();
        if (listener != null) {
            // 触发拉起登录的callback的cancel
            listener.onCancel();
        }
    }

    @Override
    public void onLoginCallback(String loginJson, int code, String msg) {
        LogUtils.i("LoginWebDialog", "onLoginCallback code = " + code + ", msg = " + msg);
        super.onLoginCallback(loginJson, code, msg);
        // 成功
        if (code == 100) {
            // 关闭当前dialog
            this.dismiss();
        }
        if (listener != null) {
            listener.onLoginResult(loginJson, code, msg);
        }
    }

    @Override
    public void onLoginClose() {
        LogUtils.i("LoginWebDialog", "onLoginClose");
        super.onLoginClose();
        this.dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }
}
