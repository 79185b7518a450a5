package com.m3839.sdk.auxs.ui;

import android.widget.TextView;

import com.m3839.sdk.auxs.AppLinkLauncher;
import com.m3839.sdk.auxs.ForceUpdateInfo;
import com.m3839.sdk.common.dialog.TipDialog;

/**
 * Dialog for displaying update information.
 */
public class UpdateTipDialog extends TipDialog {

    // Update information
    public ForceUpdateInfo updateInfo;

    // Callback listener
    public UpdateTipCallback listener;

    /**
     * Links in the update description go through AppLinkLauncher with updateInfo.link, so
     * updateInfo must be set before any tap.
     */
    @Override
    public final void onContentSkipClickListener(TextView text, String url) {
        // Handle links in the update description
        AppLinkLauncher.openLink(text.getContext(), url, updateInfo.link);
    }

    /**
     * Told when the user cancels an optional update and the game goes on without it.
     */
    public interface UpdateTipCallback {
        void onSkipUpdate();
    }
}
