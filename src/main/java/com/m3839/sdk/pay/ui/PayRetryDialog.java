/*
 * Offers a second payment attempt for a failed order, showing its goods name and amount from
 * payInfo. The caller sets presenter, payInfo and actionListener before show, as PayResultDialog
 * does. initUI fills the views, wires the close button and binds the presenter, and it can run
 * again on a reused instance. Closing reports a PayResult carrying the retry-dialog-close code and
 * message, and the presenter is destroyed with the dialog.
 */
package com.m3839.sdk.pay.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.dialog.AbstractNoneDialog;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.pay.DialogPresenterImpl;
import com.m3839.sdk.pay.PayInfo;
import com.m3839.sdk.pay.PayResult;
import com.m3839.sdk.pay.R;

public class PayRetryDialog extends AbstractNoneDialog {

    public ImageView closeButton;
    public TextView goodsNameText;
    public TextView payMoneyText;

    public DialogPresenterImpl presenter;
    public PayInfo payInfo;
    public PayRetryActionListener actionListener;

    @Override
    public final int getLayoutId() {
        return R.layout.hykb_pay_dialog_pay_retry;
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        LogUtils.i(TAG, "initView");
        closeButton = (ImageView) findViewById(R.id.iv_pay_close);
        goodsNameText = (TextView) findViewById(R.id.tv_goods_name);
        payMoneyText = (TextView) findViewById(R.id.tv_pay_money);
    }

    @Override
    public final void initUI() {
        super.initUI();
        LogUtils.i(TAG, "initUI");
        // payInfo may be null. The views then keep their layout text, and the log records which
        // case occurred.
        if (payInfo != null) {
            LogUtils.i(TAG, "payInfo != null");
            goodsNameText.setText(payInfo.goodsName);
            // Prefixes the amount with a yuan sign and a space, so money "6" shows as "¥ 6".
            payMoneyText.setText(String.format("¥ %s", payInfo.money));
        } else {
            LogUtils.i(TAG, "payInfo == null");
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Closing counts as a finished attempt: the result keeps the order info, and its
                // status and message come from the shared close-error bean.
                PayResult retryPayResult = new PayResult();
                retryPayResult.orderInfo = payInfo;
                BaseBean baseBean = CommonRespCodeBean.errorPayRetryDialogClose();
                retryPayResult.status = baseBean.getCode();
                retryPayResult.resultInfo = baseBean.getMsg();
                if (actionListener != null) {
                    actionListener.onRetryResult(retryPayResult);
                }
                dismiss();
            }
        });
        if (presenter != null) {
            // Runs on every initUI call, including the refresh on the reuse path.
            presenter.bindView(null);
        }
    }

    @Override
    public final void onDestroy() {
        if (presenter != null) {
            // The presenter is shut down before the base class tears the dialog down.
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public final boolean isBanKeyCodeBack() {
        return true;
    }

    /**
     * PayResultDialog assigns a PayRetryCallback to this type, so the close result reaches the
     * payment flow through it.
     */
    public interface PayRetryActionListener {
        void onRetryResult(PayResult result);
    }
}
