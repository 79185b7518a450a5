/*
 * Handles the confirm button of the update dialog by opening the update page. It prefers the
 * kbLink through an app intent and otherwise opens the webLink in a browser via WebUtils.
 */
package com.m3839.sdk.auxs;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.m3839.sdk.auxs.ui.UpdateTipDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.WebUtils;

public final class UpdateClickListener implements View.OnClickListener {

    public final UpdateTipDialog dialog;

    public UpdateClickListener(UpdateTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 跳转快爆下载页，否则跳转官网
        if (TextUtils.isEmpty(dialog.updateInfo.kbLink)
                || !AppUtils.checkHykbVersionCode(dialog.getActivity())) {
            WebUtils.openWeb(dialog.getActivity(), dialog.updateInfo.webLink, "http://www.portal.example");
        } else { // 通过快爆打开
            // startActivity throws ActivityNotFoundException when nothing handles the URI; any
            // exception here falls back to the web link with the same default address.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dialog.updateInfo.kbLink));
                dialog.getActivity().startActivity(intent);
            } catch (Exception ex) {
                WebUtils.openWeb(dialog.getActivity(), dialog.updateInfo.webLink, "http://www.portal.example");
            }
        }
    }
}
