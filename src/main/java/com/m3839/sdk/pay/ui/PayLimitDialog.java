/*
 * Shows a payment-limit notice built from PaySubmitData: an optional policy link, HTML content and
 * tips, and one or two buttons whose func string picks an action. exit_popup reports the
 * limit-dialog-close code to the listener and dismisses the dialog. wssfxx either asks the
 * listener for a real-name flow or opens an external app's ID-card screen for request code 1003,
 * and a verified result in onActivityResult reports the same close code and dismisses. showLimit
 * must set the data and the order before show, because initUI reads them.
 */
package com.m3839.sdk.pay.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.bean.PopButtonInfo;
import com.m3839.sdk.common.bean.PopLinkInfo;
import com.m3839.sdk.common.dialog.AbstractDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.common.util.StringUtils;
import com.m3839.sdk.common.util.ToastUtil;
import com.m3839.sdk.pay.PayInfo;
import com.m3839.sdk.pay.PayResult;
import com.m3839.sdk.pay.PaySubmitData;
import com.m3839.sdk.pay.R;

import java.util.ArrayList;

public class PayLimitDialog extends AbstractDialog {
    private static final String TAG = "paysdk";
    /**
     * Receives either a real-name request or a final PayResult; every use of it is null-checked.
     */
    public PayLimitListener listener;
    public PaySubmitData limitData;
    public PayInfo payInfo;
    public TextView tvPublicPolicy;
    public TextView tvWarmTip;
    public TextView policyDetailsTv;

    public interface PayLimitListener {
        void onRealNameRequest();

        void onPayResult(PayResult result);
    }

    @Override
    public final boolean isBanKeyCodeBack() {
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.hykb_pay_dialog_pay_limit;
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        this.tvPublicPolicy = (TextView) findViewById(R.id.tv_public_policy);
        this.tvWarmTip = (TextView) findViewById(R.id.tv_warm_tip);
        this.policyDetailsTv = (TextView) findViewById(R.id.tv_detail);
        // Touch-outside and cancel are both turned off, so neither closes the dialog. Within this
        // class it closes through exit_popup or a verified result.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.policyDetailsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The link opens through ACTION_VIEW only when limitData, its link and a valid
                // http URL are all present; otherwise the tap does nothing.
                if (PayLimitDialog.this.limitData == null || PayLimitDialog.this.limitData.link == null || !StringUtils.isValidHttpUrl(PayLimitDialog.this.limitData.link.getUrl())) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(PayLimitDialog.this.limitData.link.getUrl()));
                PayLimitDialog.this.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public final void initUI() {
        super.initUI();
        PaySubmitData payLimitData = this.limitData;
        if (payLimitData != null) {
            PopLinkInfo popLinkInfo = payLimitData.link;
            // The details link shows only when both its name and its URL are non-empty.
            if (popLinkInfo == null || TextUtils.isEmpty(popLinkInfo.getName()) || TextUtils.isEmpty(this.limitData.link.getUrl())) {
                this.policyDetailsTv.setVisibility(View.GONE);
            } else {
                this.policyDetailsTv.setText(this.limitData.link.getName());
                this.policyDetailsTv.setVisibility(View.VISIBLE);
            }
            // Empty content leaves the policy text as laid out, while empty tips hide the tip view
            // instead.
            if (!TextUtils.isEmpty(this.limitData.content)) {
                // API 24 added the overload that takes flags; 0 is the legacy mode, which matches
                // what the one-argument form does on older versions.
                if (Build.VERSION.SDK_INT >= 24) {
                    this.tvPublicPolicy.setText(Html.fromHtml(this.limitData.content, 0));
                } else {
                    this.tvPublicPolicy.setText(Html.fromHtml(this.limitData.content));
                }
            }
            if (!TextUtils.isEmpty(this.limitData.tips)) {
                if (Build.VERSION.SDK_INT >= 24) {
                    this.tvWarmTip.setText(Html.fromHtml(this.limitData.tips, 0));
                } else {
                    this.tvWarmTip.setText(Html.fromHtml(this.limitData.tips));
                }
                this.tvWarmTip.setVisibility(View.VISIBLE);
            } else {
                this.tvWarmTip.setVisibility(View.GONE);
            }
            ArrayList<PopButtonInfo> buttons = this.limitData.buttons;
            // With no buttons, the confirm and cancel texts and listeners are left as the base
            // dialog sets them.
            if (buttons == null || buttons.size() <= 0) {
                return;
            }
            // With one button, it becomes confirm and the cancel text is blanked. With two
            // buttons, the block below overrides this: button 0 moves to cancel and button 1 to
            // confirm, and buttons past the second are ignored. Example: [Exit, Verify] gives
            // cancel Exit and confirm Verify.
            setConfirm(this.limitData.buttons.get(0).name);
            setCancel("");
            setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    PayLimitDialog.handleButton(PayLimitDialog.this, PayLimitDialog.this.limitData.buttons.get(0));
                }
            });
            if (this.limitData.buttons.size() > 1) {
                setConfirm(this.limitData.buttons.get(1).name);
                setCancel(this.limitData.buttons.get(0).name);
                setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PayLimitDialog.handleButton(PayLimitDialog.this, PayLimitDialog.this.limitData.buttons.get(1));
                    }
                });
                setOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PayLimitDialog.handleButton(PayLimitDialog.this, PayLimitDialog.this.limitData.buttons.get(0));
                    }
                });
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request 1003, the real-name launch in handleButton, is handled, and only when it
        // returns a result intent.
        if (requestCode != 1003 || intent == null) {
            return;
        }
        boolean verified = intent.getBooleanExtra("status", false);
        String message = intent.getStringExtra("msg");
        LogUtils.i(TAG, "status = " + verified + ", msg = " + message);
        // A failed verification keeps the dialog open and toasts msg only when one is present.
        if (!verified) {
            if (TextUtils.isEmpty(message)) {
                return;
            }
            ToastUtil.showToast(getActivity(), message);
            return;
        }
        // Success is reported with the same limit-dialog-close code as exit_popup, and then the
        // dialog dismisses.
        PayResult payResult = new PayResult();
        payResult.orderInfo = this.payInfo;
        BaseBean errorPayLimitDialogClose = CommonRespCodeBean.errorPayLimitDialogClose();
        payResult.status = errorPayLimitDialogClose.getCode();
        payResult.resultInfo = errorPayLimitDialogClose.getMsg();
        PayLimitListener payLimitListener = this.listener;
        if (payLimitListener != null) {
            payLimitListener.onPayResult(payResult);
        }
        dismiss();
    }

    /**
     * Static helper that the button listeners call with this dialog; a func other than exit_popup
     * or wssfxx does nothing.
     */
    public static void handleButton(PayLimitDialog payLimitDialog, PopButtonInfo popButtonInfo) {
        String func = popButtonInfo.getFunc();
        if (func.equals("exit_popup")) {
            PayResult payResult = new PayResult();
            payResult.orderInfo = payLimitDialog.payInfo;
            BaseBean errorPayLimitDialogClose = CommonRespCodeBean.errorPayLimitDialogClose();
            payResult.status = errorPayLimitDialogClose.getCode();
            payResult.resultInfo = errorPayLimitDialogClose.getMsg();
            PayLimitListener payLimitListener = payLimitDialog.listener;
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
        if (!AppUtils.checkHykbVersionCode(payLimitDialog.getActivity())) {
            PayLimitListener payLimitListener = payLimitDialog.listener;
            if (payLimitListener != null) {
                payLimitListener.onRealNameRequest();
                return;
            }
            return;
        }
        // An empty user state stops the flow without any feedback.
        if (TextUtils.isEmpty(SharedDataUtil.getUserState())) {
            return;
        }
        // Passes the current user id, nick, platform type and game id, plus a fixed key, to an
        // explicit component in another app. Its answer comes back to onActivityResult with code
        // 1003.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.putExtra("uid", SharedDataUtil.getUserId());
        intent.putExtra("nick", SharedDataUtil.getUserNick());
        intent.putExtra("platform", SharedDataUtil.getType());
        intent.putExtra("app_id", CommonMananger.getInstance().getGameId());
        intent.putExtra("key", "loginsdk");
        intent.setComponent(new ComponentName("com.xmcy.hykb", "com.xmcy.hykb.app.ui.idcard.IdCardActivity"));
        payLimitDialog.startActivityForResult(intent, 1003);
    }

    public final void showLimit(Activity activity, PaySubmitData payLimitData, PayInfo payInfo) {
        // Both fields must be set before show so that initUI can fill the view.
        this.limitData = payLimitData;
        this.payInfo = payInfo;
        super.show(activity);
    }
}
