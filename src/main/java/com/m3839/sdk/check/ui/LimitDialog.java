/*
 * Shows a TipDialog whose content text is set just before it opens.
 */
package com.m3839.sdk.check.ui;

import android.app.Activity;

import com.m3839.sdk.common.dialog.TipDialog;

/**
 * 环境检测未通过的提示弹窗（不可取消，按钮由调用方设置）
 */
public class LimitDialog extends TipDialog {

    public void showTip(Activity activity, String content) {
        setContent(content);
        show(activity);
    }
}
