package com.m3839.sdk.pay.ui;

import com.m3839.sdk.common.dialog.AbstractDialog;

/**
 * Dialog that explains a payment limit and offers up to two server-defined buttons; it cannot be
 * cancelled by back or outside touch.
 */
public class PayLimitDialog extends AbstractDialog {
    private static final java.lang.String TAG = "paysdk";
    public com.m3839.sdk.pay.ui.PayLimitDialog.PayLimitListener listener;
    public com.m3839.sdk.pay.PaySubmitData limitData;
    public com.m3839.sdk.pay.PayInfo payInfo;
    public android.widget.TextView tvPublicPolicy;
    public android.widget.TextView tvWarmTip;
    public android.widget.TextView policyDetailsTv;

    public interface PayLimitListener {
        void onRealNameRequest();

        void onPayResult(com.m3839.sdk.pay.PayResult result);
    }

    @Override // com.m3839.sdk.common.dialog.AbstractDialog
    public final boolean isBanKeyCodeBack() {
        return true;
    }

    @Override // com.m3839.sdk.common.dialog.AbstractDialog
    public final int getLayoutId() {
        return com.m3839.sdk.pay.R.layout.hykb_pay_dialog_pay_limit;
    }

    @Override // com.m3839.sdk.common.dialog.AbstractDialog
    public final void initView(android.os.Bundle bundle) {
        super.initView(bundle);
        this.tvPublicPolicy = (android.widget.TextView) findViewById(com.m3839.sdk.pay.R.id.tv_public_policy);
        this.tvWarmTip = (android.widget.TextView) findViewById(com.m3839.sdk.pay.R.id.tv_warm_tip);
        this.policyDetailsTv = (android.widget.TextView) findViewById(com.m3839.sdk.pay.R.id.tv_detail);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.policyDetailsTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(android.view.View view) {
                if (com.m3839.sdk.pay.ui.PayLimitDialog.this.limitData == null || com.m3839.sdk.pay.ui.PayLimitDialog.this.limitData.link == null || !com.m3839.sdk.common.util.StringUtils.isValidHttpUrl(com.m3839.sdk.pay.ui.PayLimitDialog.this.limitData.link.getUrl())) {
                    return;
                }
                android.content.Intent intent = new android.content.Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(android.net.Uri.parse(com.m3839.sdk.pay.ui.PayLimitDialog.this.limitData.link.getUrl()));
                com.m3839.sdk.pay.ui.PayLimitDialog.this.getContext().startActivity(intent);
            }
        });
    }

    @Override // com.m3839.sdk.common.dialog.AbstractDialog
    public final void initUI() {
        super.initUI();
        com.m3839.sdk.pay.PaySubmitData payLimitData = this.limitData;
        if (payLimitData != null) {
            com.m3839.sdk.common.bean.PopLinkInfo popLinkInfo = payLimitData.link;
            // The details link is shown only when it has both a name and a URL.
            if (popLinkInfo == null || android.text.TextUtils.isEmpty(popLinkInfo.getName()) || android.text.TextUtils.isEmpty(this.limitData.link.getUrl())) {
                this.policyDetailsTv.setVisibility(8);
            } else {
                this.policyDetailsTv.setText(this.limitData.link.getName());
                this.policyDetailsTv.setVisibility(0);
            }
            if (!android.text.TextUtils.isEmpty(this.limitData.content)) {
                // API 24 added the flags overload of Html.fromHtml; older devices use the
                // single-argument form.
                if (android.os.Build.VERSION.SDK_INT >= 24) {
                    this.tvPublicPolicy.setText(android.text.Html.fromHtml(this.limitData.content, 0));
                } else {
                    this.tvPublicPolicy.setText(android.text.Html.fromHtml(this.limitData.content));
                }
            }
            if (!android.text.TextUtils.isEmpty(this.limitData.tips)) {
                if (android.os.Build.VERSION.SDK_INT >= 24) {
                    this.tvWarmTip.setText(android.text.Html.fromHtml(this.limitData.tips, 0));
                } else {
                    this.tvWarmTip.setText(android.text.Html.fromHtml(this.limitData.tips));
                }
                this.tvWarmTip.setVisibility(0);
            } else {
                this.tvWarmTip.setVisibility(8);
            }
            java.util.ArrayList<com.m3839.sdk.common.bean.PopButtonInfo> arrayList = this.limitData.buttons;
            // With no buttons the confirm and cancel views keep their defaults.
            if (arrayList == null || arrayList.size() <= 0) {
                return;
            }
            // One button: it becomes confirm and cancel is blanked.
            setConfirm(this.limitData.buttons.get(0).name);
            setCancel("");
            setOnConfirmClickListener(new android.view.View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(android.view.View view) {
                    com.m3839.sdk.pay.ui.PayLimitDialog.handleButton(com.m3839.sdk.pay.ui.PayLimitDialog.this, com.m3839.sdk.pay.ui.PayLimitDialog.this.limitData.buttons.get(0));
                }
            });
            // Two buttons: the second becomes confirm, the first becomes cancel, replacing the
            // single-button setup above.
            if (this.limitData.buttons.size() > 1) {
                setConfirm(this.limitData.buttons.get(1).name);
                setCancel(this.limitData.buttons.get(0).name);
                setOnConfirmClickListener(new android.view.View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(android.view.View view) {
                        com.m3839.sdk.pay.ui.PayLimitDialog.handleButton(com.m3839.sdk.pay.ui.PayLimitDialog.this, com.m3839.sdk.pay.ui.PayLimitDialog.this.limitData.buttons.get(1));
                    }
                });
                setOnCancelClickListener(new android.view.View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(android.view.View view) {
                        com.m3839.sdk.pay.ui.PayLimitDialog.handleButton(com.m3839.sdk.pay.ui.PayLimitDialog.this, com.m3839.sdk.pay.ui.PayLimitDialog.this.limitData.buttons.get(0));
                    }
                });
            }
        }
    }

    @Override // com.m3839.sdk.common.dialog.AbstractDialog
    public final void onActivityResult(int i, int i2, android.content.Intent intent) {
        // Only handles the identity-verification result started with request code 1003 in
        // handleButton.
        if (i != 1003 || intent == null) {
            return;
        }
        boolean booleanExtra = intent.getBooleanExtra("status", false);
        java.lang.String stringExtra = intent.getStringExtra("msg");
        com.m3839.sdk.common.util.LogUtils.i(TAG, "status = " + booleanExtra + ", msg = " + stringExtra);
        // On failure the dialog stays open; a message is shown only if one was returned.
        if (!booleanExtra) {
            if (android.text.TextUtils.isEmpty(stringExtra)) {
                return;
            }
            com.m3839.sdk.common.util.ToastUtil.showToast(getActivity(), stringExtra);
            return;
        }
        // Successful verification closes the dialog and reports a limit-dialog-closed result.
        com.m3839.sdk.pay.PayResult payResult = new com.m3839.sdk.pay.PayResult();
        payResult.orderInfo = this.payInfo;
        com.m3839.sdk.common.bean.BaseBean errorPayLimitDialogClose = com.m3839.sdk.common.bean.CommonRespCodeBean.errorPayLimitDialogClose();
        payResult.status = errorPayLimitDialogClose.getCode();
        payResult.resultInfo = errorPayLimitDialogClose.getMsg();
        com.m3839.sdk.pay.ui.PayLimitDialog.PayLimitListener payLimitListener = this.listener;
        if (payLimitListener != null) {
            payLimitListener.onPayResult(payResult);
        }
        dismiss();
    }

    /**
     * Acts on a button's func: "exit_popup" closes with a result, "wssfxx" opens identity
     * verification; any other value does nothing.
     */
    public static void handleButton(com.m3839.sdk.pay.ui.PayLimitDialog payLimitDialog, com.m3839.sdk.common.bean.PopButtonInfo popButtonInfo) {
        // A null func would throw on the equals call below.
        java.lang.String func = popButtonInfo.getFunc();
        if (func.equals("exit_popup")) {
            com.m3839.sdk.pay.PayResult payResult = new com.m3839.sdk.pay.PayResult();
            payResult.orderInfo = payLimitDialog.payInfo;
            com.m3839.sdk.common.bean.BaseBean errorPayLimitDialogClose = com.m3839.sdk.common.bean.CommonRespCodeBean.errorPayLimitDialogClose();
            payResult.status = errorPayLimitDialogClose.getCode();
            payResult.resultInfo = errorPayLimitDialogClose.getMsg();
            com.m3839.sdk.pay.ui.PayLimitDialog.PayLimitListener payLimitListener = payLimitDialog.listener;
            if (payLimitListener != null) {
                payLimitListener.onPayResult(payResult);
            }
            payLimitDialog.dismiss();
            return;
        }
        if (!func.equals("wssfxx")) {
            return;
        }
        // If the version check fails, the listener is asked for the SDK real-name flow and
        // verification is not opened.
        if (!com.m3839.sdk.common.util.AppUtils.checkHykbVersionCode(payLimitDialog.getActivity())) {
            com.m3839.sdk.pay.ui.PayLimitDialog.PayLimitListener payLimitListener2 = payLimitDialog.listener;
            if (payLimitListener2 != null) {
                payLimitListener2.onRealNameRequest();
                return;
            }
            return;
        }
        // No stored user state means no logged-in user, so verification is skipped.
        if (android.text.TextUtils.isEmpty(com.m3839.sdk.common.util.SharedDataUtil.getUserState())) {
            return;
        }
        android.content.Intent intent = new android.content.Intent("android.intent.action.VIEW");
        intent.putExtra("uid", com.m3839.sdk.common.util.SharedDataUtil.getUserId());
        intent.putExtra("nick", com.m3839.sdk.common.util.SharedDataUtil.getUserNick());
        intent.putExtra("platform", com.m3839.sdk.common.util.SharedDataUtil.getType());
        intent.putExtra("app_id", com.m3839.sdk.common.CommonMananger.getInstance().getGameId());
        intent.putExtra("key", "loginsdk");
        intent.setComponent(new android.content.ComponentName("com.xmcy.hykb", "com.xmcy.hykb.app.ui.idcard.IdCardActivity"));
        // Request code 1003 must match the check in onActivityResult.
        payLimitDialog.startActivityForResult(intent, 1003);
    }

    /**
     * limitData and payInfo are set before show so initUI can read them.
     */
    public final void showLimit(android.app.Activity activity, com.m3839.sdk.pay.PaySubmitData payLimitData, com.m3839.sdk.pay.PayInfo payInfo) {
        this.limitData = payLimitData;
        this.payInfo = payInfo;
        super.show(activity);
    }
}
