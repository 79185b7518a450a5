/*
 * Maintenance notice whose single confirm button closes the dialog, tells the optional listener,
 * then kills all app processes. showNotice sets the title, content and button text and shows the
 * dialog on the given activity.
 */
package com.m3839.sdk.login;

import android.app.Activity;
import android.view.View;

import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.common.util.AppUtils;

public final class MaintenanceDialog extends TipDialog {
    public MaintenanceDialogListener listener;

    public interface MaintenanceDialogListener {
        void onDismiss();
    }

    @Override
    public void initUI() {
        super.initUI();
        // The listener is notified before the processes are killed, because nothing runs after
        // that call.
        setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaintenanceDialog.this.dismiss();
                if (listener != null) {
                    listener.onDismiss();
                }
                AppUtils.killAllProcess(getActivity());
            }
        });
    }

    public void showNotice(Activity activity, String content) {
        this.setTitle("维护公告")
                .setContent(content)
                .setConfirm("退出游戏")
                .show(activity);
    }
}
