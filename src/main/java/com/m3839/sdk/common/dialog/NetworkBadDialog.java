/*
 * Shows the tip dialog for a failed request, with body text from CommonMananger chosen by status
 * code and an exit label on the confirm button.
 */
package com.m3839.sdk.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.ResourceIds;

public class NetworkBadDialog extends TipDialog {
    private int statusCode;

    @Override
    public void initUI() {
        super.initUI();
        // Codes of 500 and above get the server-error text and anything lower gets the network
        // text: 503 gives the former, 404 or 0 the latter.
        if (statusCode >= 500) {
            contentTxt.setText(CommonMananger.getInstance().getServerErrorContent());
        } else {
            contentTxt.setText(CommonMananger.getInstance().getNetworkBadContent());
        }

        String tips = CommonMananger.getInstance().getNetworkBadTips();
        if (TextUtils.isEmpty(tips)) {
            tipTxt.setVisibility(View.GONE);
        } else {
            tipTxt.setVisibility(View.VISIBLE);
            tipTxt.setText(tips);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    public AbstractDialog show(Activity activity, int statusCode) {
        // Stored before super.show so the value is in place when initUI picks the text.
        this.statusCode = statusCode;
        setConfirm(CommonMananger.getInstance().getContext().getString(ResourceIds.string.hykb_common_exit));
        return super.show(activity);
    }

    @Override
    public boolean isBanKeyCodeBack() {
        return true;
    }
}
