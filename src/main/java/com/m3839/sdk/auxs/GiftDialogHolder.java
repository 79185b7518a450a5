/*
 * Runs one code flow, gift or activation, as the view of its own presenter. showCheckCodeDialog
 * opens the input dialog, whose submits are checked through the presenter's model, and
 * requestCheckCode checks a code with no dialog. Results come back through listeners that cast the
 * presenter's view to this class, update the tip text and call finishFlow. finishFlow hands the
 * gift name, code and message to the flow finish listener.
 */
package com.m3839.sdk.auxs;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.m3839.sdk.auxs.ui.CheckCodeDialog;
import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.flow.IFlow;
import com.m3839.sdk.common.flow.IFlowFinishListener;

public final class GiftDialogHolder implements IFlow, AuxView {

    public Activity activity;
    public final AuxActivationPresenter presenter;
    public final IFlowFinishListener<String> finishListener;
    public CheckCodeDialog dialog;
    public boolean floatInputPasteEnable;

    public GiftDialogHolder(Activity activity, boolean floatInputPasteEnable,
                            IFlowFinishListener<String> flowFinishListener) {
        this.activity = activity;
        finishListener = flowFinishListener;
        this.floatInputPasteEnable = floatInputPasteEnable;
        this.presenter = new AuxActivationPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public boolean isFinishing() {
        return false;
    }

    public void showCheckCodeDialog(CodeInfo codeInfo, int type) {
        // The dialog is built once and reused, with its settings and callback reset before each
        // show.
        if (dialog == null) dialog = new CheckCodeDialog();
        dialog.floatInputPasteEnable = floatInputPasteEnable;
        dialog.info = codeInfo;
        dialog.type = type;
        dialog.listener = new CheckCodeDialogCallback(this);
        dialog.show(activity);
    }

    public void updateDialogMessage(int visibility, String message) {
        if (dialog != null) {
            TextView tvCheckCodeTip = dialog.tipText;
            if (tvCheckCodeTip != null) {
                tvCheckCodeTip.setVisibility(visibility);
                // An empty message changes only the visibility, keeping the previous tip text.
                if (!TextUtils.isEmpty(message))
                    dialog.tipText.setText(message);
            }
        }
    }

    public void requestCheckCode(int type, String checkCode) {
        presenter.model.checkCode(checkCode, type,
                new ActivationLoadListener(presenter, type));
    }

    public void finishFlow(int code, String msg, String gift) {
        if (finishListener != null) {
            // Passes the gift name as the flow's String result, ahead of the code and message.
            finishListener.onFlowFinish(gift, code, msg);
        }
    }

    @Override
    public void showNetworkBadDialog(ErrorBean errorBean) {

    }
}
