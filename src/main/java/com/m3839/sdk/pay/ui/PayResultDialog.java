/*
 * Shows the outcome of one payment and lets the user retry, return or send feedback. initView
 * binds the layout's views, then initUI fills them from payResult, which must be set beforehand
 * because it and its orderInfo are read without null checks. The retry button passes the order to
 * a PayRetryDialog kept on the caller's PayFlow, building it once and reusing it after that. Back
 * ends the flow with this result, and the feedback link opens a web page built from
 * payConfig.serviceOnline plus game, order and user parameters.
 */
package com.m3839.sdk.pay.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.dialog.AbstractNoneDialog;
import com.m3839.sdk.common.util.DateUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.ResourcesUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.common.util.UrlUtils;
import com.m3839.sdk.common.util.WebUtils;
import com.m3839.sdk.pay.PayConfig;
import com.m3839.sdk.pay.DialogPresenterImpl;
import com.m3839.sdk.pay.PayFlow;
import com.m3839.sdk.pay.PayResult;
import com.m3839.sdk.pay.PayResultCallback;
import com.m3839.sdk.pay.PayRetryCallback;
import com.m3839.sdk.pay.R;

import java.net.URLEncoder;
import java.util.HashMap;

public class PayResultDialog extends AbstractNoneDialog {

    public ImageView statusImage;
    public TextView statusText;
    public TextView orderIdText;
    public TextView goodsNameText;
    public TextView payMoneyText;
    public TextView timeReasonTitleText;
    public TextView timeOrReasonText;

    /**
     * Source of the PayFlow the buttons act on, through its flow field. When it is null, retry and
     * back only dismiss this dialog.
     */
    public PayResultCallback actionListener;
    public TextView retryButton;
    public TextView backButton;
    public TextView contactProblemText;
    /**
     * retries lists the fail codes for which the retry button is offered, and serviceOnline is the
     * base address of the feedback page.
     */
    public PayConfig payConfig;
    /**
     * Read by initUI for the success flag, fail code, reason text and orderInfo. Read by the click
     * handlers for orderId.
     */
    public PayResult payResult;

    @Override
    public final int getLayoutId() {
        return R.layout.hykb_pay_dialog_pay_result;
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        statusImage = (ImageView) findViewById(R.id.iv_pay_status);
        statusText = (TextView) findViewById(R.id.tv_pay_status);
        orderIdText = (TextView) findViewById(R.id.tv_order_id);
        goodsNameText = (TextView) findViewById(R.id.tv_goods_name);
        payMoneyText = (TextView) findViewById(R.id.tv_pay_money);

        timeReasonTitleText = (TextView) findViewById(R.id.tv_time_reason_title);
        timeOrReasonText = (TextView) findViewById(R.id.tv_time_or_reason);

        retryButton = (TextView) findViewById(R.id.tv_retry_btn);
        backButton = (TextView) findViewById(R.id.tv_back_btn);
        contactProblemText = (TextView) findViewById(R.id.tv_contact_problem);
    }

    @Override
    public final void initUI() {
        super.initUI();
        // Bolds the status line by faking the weight on its paint, without changing the typeface.
        statusText.getPaint().setFakeBoldText(true);

        if (payResult.isSuccess()) {
            statusImage.setImageResource(ResourcesUtils.getDrawableId(getActivity(),
                    "hykb_img_pay_success"));
            statusText.setTextColor(Color.parseColor("#23C268"));
            statusText.setText("支付成功");

            timeReasonTitleText.setText("支付时间");
            // The time shown is the device's time when the dialog is drawn, not a time carried by
            // payResult.
            timeOrReasonText.setText(DateUtils.getCurrentTime());
            retryButton.setVisibility(View.GONE);
        } else {
            // Retry is offered only when failCode is non-empty and appears in payConfig.retries.
            // For example, with retries ["A"], a failCode of "A" shows the button, while "B", ""
            // or a null payConfig hide it.
            if (payConfig != null
                    && payConfig.retries != null
                    && payConfig.retries.size() > 0
                    && !TextUtils.isEmpty(payResult.failCode)
                    && payConfig.retries.contains(payResult.failCode)) {
                retryButton.setVisibility(View.VISIBLE);
            } else {
                retryButton.setVisibility(View.GONE);
            }
            statusImage.setImageResource(ResourcesUtils.getDrawableId(getActivity(),
                    "hykb_img_pay_fail"));
            statusText.setTextColor(Color.parseColor("#333333"));
            statusText.setText("支付失败");

            timeReasonTitleText.setText("失败原因");
            // On failure this row holds the reason text from resultInfo in place of a time.
            timeOrReasonText.setText(payResult.resultInfo);
        }

        orderIdText.setText(payResult.orderInfo.cpOrderId);
        goodsNameText.setText(payResult.orderInfo.goodsName);
        // Appends the yuan suffix to the raw amount, so a money value of "6" displays as "6元".
        payMoneyText.setText(String.format("%s元", payResult.orderInfo.money));

        contactProblemText.setTextColor(Color.parseColor("#4E8bbb"));
        contactProblemText.setText("订单有疑问？点击反馈！");

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (actionListener != null) {
                    // The retry dialog and the order presenter both live on the PayFlow, so
                    // repeated retries share one dialog and one presenter.
                    PayFlow payFlow = actionListener.flow;
                    // Create the retry dialog on first use, otherwise refresh and reuse it
                    if (payFlow.retryDialog == null) {
                        payFlow.retryDialog = new PayRetryDialog();
                        PayRetryDialog retryDialog = payFlow.retryDialog;
                        // Wraps this dialog's PayResultCallback so the retry dialog can report its
                        // own result back through it.
                        retryDialog.actionListener = new PayRetryCallback(actionListener);
                        DialogPresenterImpl presenter = payFlow.orderRequester;
                        // The shared presenter's orderId is overwritten with this result's order,
                        // so the retry targets the order just shown.
                        presenter.orderId = payResult.orderId;
                        retryDialog.presenter = presenter;
                        retryDialog.payInfo = payResult.orderInfo;
                        retryDialog.show(payFlow.activity);
                    } else {
                        PayRetryDialog retryDialog = payFlow.retryDialog;
                        DialogPresenterImpl presenter = payFlow.orderRequester;
                        presenter.orderId = payResult.orderId;
                        retryDialog.presenter = presenter;
                        retryDialog.payInfo = payResult.orderInfo;
                        // The reused dialog is already built, so initUI runs again to show the new
                        // payInfo and to rebind the presenter before it is shown.
                        retryDialog.initUI();
                        retryDialog.show(payFlow.activity);
                    }
                }
                // This dialog closes whether or not a listener exists, so a retry always replaces
                // it rather than stacking on it.
                dismiss();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (actionListener != null) {
                    // Passes this same payResult to the flow as its final outcome.
                    actionListener.flow.finishFlow(payResult);
                }
                dismiss();
            }
        });

        contactProblemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                LogUtils.i(TAG,
                        "payConfig.serviceOnline = " + payConfig.serviceOnline);

                HashMap<String, Object> paramMap = new HashMap<>();
                // The game name and order id are URL-encoded here. The game id and user id go into
                // the map unchanged.
                paramMap.put("gname",
                        URLEncoder.encode(CommonMananger.getInstance().getGameName()));
                paramMap.put("cpoid",
                        URLEncoder.encode(payResult.orderId));
                paramMap.put("gid",
                        CommonMananger.getInstance().getGameId());
                paramMap.put("uid",
                        SharedDataUtil.getUserId());
                // Builds the feedback address from serviceOnline and the parameter map.
                String url = UrlUtils.getUrl(payConfig.serviceOnline, paramMap);
                LogUtils.i(TAG, "url = " + url);
                WebUtils.openWeb(activity, url, "");
            }
        });
    }

    @Override
    public final boolean isBanKeyCodeBack() {
        // Returning true asks the base dialog to block the back key, so the buttons are the way
        // out.
        return true;
    }

    public interface PayResultActionListener {
    }
}
