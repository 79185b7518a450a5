/*
 * Applies a dialog code-check result to the GiftDialogHolder behind the presenter's view, with the
 * same rules for the success and failure callbacks. Code 100 hides the tip, finishes the flow and,
 * for activation, closes the dialog. Code 117 shows the message and, for activation with a dialog
 * present, closes it and finishes the flow. Any other code only shows the message, leaving the
 * dialog open for another try.
 */
package com.m3839.sdk.auxs;

import android.view.View;

import com.m3839.sdk.common.dialog.AbstractBlankDialog;
import com.m3839.sdk.common.interfaces.OnRequestListener;

public final class CheckCodeResultListener implements OnRequestListener<AuxResult> {

    public final AuxActivationPresenter presenter;
    public final int type;

    public CheckCodeResultListener(AuxActivationPresenter presenter, int type) {
        this.presenter = presenter;
        this.type = type;
    }

    @Override
    public void loadSuccess(AuxResult result) {
        GiftDialogHolder holder = (GiftDialogHolder) presenter.view;
        // Success uses the type carried in the result, while loadFailure uses the type given at
        // construction.
        int resultType = result.type;
        int code = result.code;
        String msg = result.message;
        String giftbagName = result.giftbagName;
        // 100 为校验通过
        if (code == 100) {
            holder.updateDialogMessage(View.INVISIBLE, "");
            holder.finishFlow(code, msg, giftbagName);
            if (resultType == 1) {
                AbstractBlankDialog dialog = holder.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        } else if (code != 117) {
            holder.updateDialogMessage(View.VISIBLE, msg);
        } else {
            holder.updateDialogMessage(View.VISIBLE, msg);
            // A gift code answered with 117 finishes nothing and keeps the dialog up; an
            // activation 117 finishes only when a dialog exists.
            if (resultType == 1) {
                AbstractBlankDialog dialog = holder.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                    holder.finishFlow(code, msg, "");
                }
            }
        }
    }

    @Override
    public void loadFailure(int code, String msg) {
        GiftDialogHolder holder = (GiftDialogHolder) presenter.view;
        if (code == 100) {
            holder.updateDialogMessage(View.INVISIBLE, "");
            // A failure carrying code 100 is handled as a pass, but with an empty gift name.
            holder.finishFlow(code, msg, "");
            if (type == 1) {
                AbstractBlankDialog dialog = holder.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        } else if (code != 117) {
            holder.updateDialogMessage(View.VISIBLE, msg);
        } else {
            holder.updateDialogMessage(View.VISIBLE, msg);
            if (type == 1) {
                AbstractBlankDialog dialog = holder.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                    holder.finishFlow(code, msg, "");
                }
            }
        }
    }
}
