package com.m3839.sdk.auxs.ui;

import android.view.View;

import com.m3839.sdk.common.util.AppUtils;

/**
 * Cancel button of UpdateTipDialog: exits the game for update type 2, otherwise tells the callback
 * that the update was skipped.
 */
public final class UpdateCancelClickListener implements View.OnClickListener {
    private final UpdateTipDialog dialog;

    public UpdateCancelClickListener(UpdateTipDialog dialog) {
        // The listener, update info and activity are read from the dialog at click time, not at
        // construction.
        this.dialog = dialog;
    }

    /**
     * Any update type other than 2 counts as optional and is reported as skipped.
     */
    @Override
    public void onClick(View v) {
        // Without a listener the click does nothing, not even dismiss, and this applies even for
        // update type 2.
        if (dialog.listener == null) {
            return;
        }
        // Update type 2 dismisses the dialog and kills all app processes. The callback is never
        // called.
        if (dialog.updateInfo.updateType == 2) {
            // 强制更新，退出游戏
            dialog.dismiss();
            AppUtils.killAllProcess(dialog.getActivity());
            return;
        }

        // 触发回调
        dialog.listener.onSkipUpdate();
        // The callback runs before the dialog is dismissed.
        dialog.dismiss();
    }
}
