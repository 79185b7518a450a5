/*
 * Handles a tap on the dialog's switch-account row. It calls onAntiSwitchLoginListener on the
 * listener of the callback's owner, but only when the button config exists and is enabled and the
 * dialog has a callback.
 */
package com.m3839.sdk.anti;

import android.view.View;

import com.m3839.sdk.anti.listener.AntiListener;

public final class SwitchLoginClickListener implements View.OnClickListener {
    public final AntiDialog dialog;

    public SwitchLoginClickListener(AntiDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The config is read at tap time, so after updateConfigs switches popConfig, the new
        // entry's enabled flag applies.
        SwitchAccountConfig switchAccountConfig = dialog.popConfig.switchAccountButton;
        if (switchAccountConfig != null && switchAccountConfig.enabled && dialog.actionListener != null){
            // If the owner has no listener, the tap does nothing.
            AntiListener antiListener = dialog.actionListener.owner.listener;
            if (antiListener != null) {
                antiListener.onAntiSwitchLoginListener();
            }
        }

        //点击切换账号按钮，通过 AntiManager 找到 listener，回调 onAntiSwitchLoginListener()
    }
}
