package com.m3839.sdk.auxs.ui;

import android.view.View;

import com.m3839.sdk.auxs.UpdateTipConfirmListener;
import com.m3839.sdk.common.util.AppUtils;

/**
 * Click listener for UpdateTipDialog: exits the game for update type 2, otherwise notifies the callback.
 */
public final class UpdateTipClickListener implements View.OnClickListener {
    private final UpdateTipDialog dialog;

    public UpdateTipClickListener(UpdateTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click does nothing, not even dismiss, and this applies even for
        // update type 2.
        if (UpdateTipDialog.getListener(dialog) == null) {
            return;
        }
        // Update type 2 dismisses the dialog and kills all app processes. The callback is never
        // called.
        if (UpdateTipDialog.getUpdateInfo(dialog).updateType == 2) {
            // 强制更新，退出游戏
            dialog.dismiss();
            AppUtils.killAllProcess(dialog.getActivity());
            return;
        }

        // 触发回调
        ((UpdateTipConfirmListener) UpdateTipDialog.getListener(dialog)).onConfirm();
        // The callback runs before the dialog is dismissed.
        dialog.dismiss();
    }
}
