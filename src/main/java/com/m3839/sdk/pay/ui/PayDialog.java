/*
 * Shows the order's goods name and price with a list of pay channels built from PayConfig. When
 * the pay button is tapped, it checks that the chosen channel's app is available and that the
 * Android version and the network allow paying, then switches to a loading view and hands the
 * order and channel to the listener. Closing reports a dialog-close code through the same
 * listener. showPay has to run first: it rejects configs without a known channel and stores the
 * order and config that initUI reads. A set presenter is bound to the view in initUI and follows
 * the dialog's resume and destroy.
 */
package com.m3839.sdk.pay.ui;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.dialog.AbstractNoneDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.ConditionUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.common.util.ToastUtil;
import com.m3839.sdk.pay.ChannelAdapter;
import com.m3839.sdk.pay.ChannelItem;
import com.m3839.sdk.pay.ChannelType;
import com.m3839.sdk.pay.DialogPresenterImpl;
import com.m3839.sdk.pay.PayChannel;
import com.m3839.sdk.pay.PayConfig;
import com.m3839.sdk.pay.PayInfo;
import com.m3839.sdk.pay.PayResult;
import com.m3839.sdk.pay.R;

import java.util.ArrayList;

/**
 * Channel picker dialog; results go to its listener (PayFlowCallback).
 */
public class PayDialog extends AbstractNoneDialog {
    /**
     * Holds the channel items; its selected item decides which channel the pay button uses.
     */
    public ChannelAdapter adapter;
    public PayDialogListener listener;
    /**
     * The loading layout and the channel layout swap visibility when a payment starts.
     */
    public LinearLayout loadingLayout;
    public LinearLayout payChannelsLayout;
    public PayInfo payInfo;
    public DialogPresenterImpl presenter;
    public PayConfig payConfig;
    public ImageView closeIv;
    public TextView openAppTv;

    public interface PayDialogListener {
        void onPayRequest(PayInfo payInfo, ChannelItem channelItem);

        void onPayFinish(PayResult result);
    }

    /**
     * Returns true as soon as one configured string equals any of the five supported channel
     * names. A null config or channel list, an empty list, or a list of only unknown names gives
     * false. Example: ["card", "alipay"] returns true on the second entry.
     */
    public static boolean hasValidChannel(PayConfig payConfig) {
        if (payConfig == null || payConfig.channels == null) {
            return false;
        }
        for (int i = 0; i < payConfig.channels.size(); i++) {
            String channel = payConfig.channels.get(i);
            System.out.println("devuser channelValue = " + channel);
            if (TextUtils.equals(channel, "wechatH5") || TextUtils.equals(channel, "alipay") || TextUtils.equals(channel, "applet") || TextUtils.equals(channel, "alipayH5") || TextUtils.equals(channel, "qqWallet")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onDestroy() {
        // The presenter is released before the base dialog tears down.
        if (this.presenter != null) {
            this.presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.presenter != null) {
            this.presenter.onResume();
        }
    }

    public final void showPay(Activity activity, PayInfo payInfo, PayConfig payConfig) {
        System.out.println("devuser data = " + payConfig.channels);
        // Without a supported channel the dialog is not shown. The listener gets the maintenance
        // code and message, and the same message is toasted.
        if (!hasValidChannel(payConfig)) {
            PayResult payResult = new PayResult();
            payResult.orderInfo = payInfo;
            BaseBean errorMaintenance = CommonRespCodeBean.errorMaintenance();
            payResult.status = errorMaintenance.getCode();
            payResult.resultInfo = errorMaintenance.getMsg();
            PayDialogListener payDialogListener = this.listener;
            if (payDialogListener != null) {
                payDialogListener.onPayFinish(payResult);
            }
            ToastUtil.showToast(errorMaintenance.getMsg());
            return;
        }
        // Both fields are stored for initUI, which reads them when it builds the view.
        this.payInfo = payInfo;
        this.payConfig = payConfig;
        super.show(activity);
    }

    @Override
    public final boolean isBanKeyCodeBack() {
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.hykb_pay_dialog_pay;
    }

    @Override
    public final void initUI() {
        super.initUI();
        if (this.presenter != null) {
            this.presenter.bindView(this.view);
        }
        this.closeIv = (ImageView) findViewById(R.id.iv_pay_close);
        TextView goodsNameText = (TextView) findViewById(R.id.tv_goods_name);
        TextView payMoneyText = (TextView) findViewById(R.id.tv_pay_money);
        this.payChannelsLayout = (LinearLayout) findViewById(R.id.ll_pay_channels);
        ListView listView = (ListView) findViewById(R.id.lv_pay_channels);
        TextView payButton = (TextView) findViewById(R.id.tv_pay_btn);
        this.loadingLayout = (LinearLayout) findViewById(R.id.ll_open_loading);
        this.openAppTv = (TextView) findViewById(R.id.tv_open_desc);
        // The loading layout starts hidden and appears only after a pay request passes every
        // check.
        this.loadingLayout.setVisibility(View.GONE);
        goodsNameText.setText(this.payInfo.goodsName);
        // Example: money "6.00" is displayed as ¥ 6.00.
        payMoneyText.setText(String.format("¥ %s", this.payInfo.money));
        final Activity activity = getActivity();
        ArrayList<ChannelItem> items = new ArrayList<>();
        PayConfig payConfig = this.payConfig;
        if (payConfig != null && payConfig.channels != null) {
            for (int i = 0; i < this.payConfig.channels.size(); i++) {
                String channel = this.payConfig.channels.get(i);
                // Each config string is matched to a PayChannel value by its type name, and the
                // first match wins.
                int[] values = PayChannel.values();
                int length = values.length;
                // used when no channel matches the value
                int payChannel = 6;
                for (int j = 0; j < length; j++) {
                    if (PayChannel.toPayTypeName(values[j]).equals(channel)) {
                        payChannel = values[j];
                        break;
                    }
                }
                int channelIndex = ChannelType.toIndex(payChannel);
                // Indices 0 and 2 share the WeChat item, 1 and 3 share the Alipay item, and 4 is
                // QQ wallet; any other index adds nothing. So an unmatched string shows up only if
                // the index for 6 falls in 0 to 4. Each item keeps the raw config string as its
                // pay code, which the click handler compares against.
                if (channelIndex == 0 || channelIndex == 2) {
                    items.add(new ChannelItem("hykb_icon_pay_channel_wechat", "微信支付", channel));
                } else if (channelIndex == 1 || channelIndex == 3) {
                    items.add(new ChannelItem("hykb_icon_pay_channel_alipay", "支付宝支付", channel));
                } else if (channelIndex == 4) {
                    items.add(new ChannelItem("hykb_icon_pay_channel_qq", "QQ钱包", channel));
                }
            }
            // The first item is preselected, so the adapter starts with a selection.
            if (items.size() > 0) {
                items.get(0).selected = true;
            }
        }
        this.adapter = new ChannelAdapter(activity, items);
        listView.setAdapter(this.adapter);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ChannelItem item = PayDialog.this.adapter.getSelected();
                // needsWeChat ends up true only for the wechatH5 and applet codes.
                boolean needsWeChat = true;
                if (!"wechatH5".equals(item.payCode) && !"applet".equals(item.payCode)) {
                    needsWeChat = false;
                }
                // The app checks run in the order WeChat, Alipay, QQ. Each applies only to its own
                // codes and stops the click with a toast when its app is unavailable.
                if (!AppUtils.isWeChatAvailable(PayDialog.this.getActivity()) && needsWeChat) {
                    ToastUtil.showToast(PayDialog.this.getActivity(), "请安装微信并开启游戏读取应用权限，或选择其它支付方式");
                    return;
                }
                if (!AppUtils.isAliPayAvailable(PayDialog.this.getActivity()) && "alipayH5".equals(item.payCode)) {
                    ToastUtil.showToast(PayDialog.this.getActivity(), "请安装支付宝并开启游戏读取应用权限，或选择其它支付方式");
                    return;
                }
                if (!AppUtils.isQQAvailable(PayDialog.this.getActivity()) && "qqWallet".equals(item.payCode)) {
                    ToastUtil.showToast(PayDialog.this.getActivity(), "请安装QQ并开启游戏读取应用权限，或选择其它支付方式");
                    return;
                }
                // Below API 23, alipayH5 is refused with a long toast even when Alipay is
                // available.
                if (Build.VERSION.SDK_INT < 23 && item.payCode.equals("alipayH5")) {
                    ToastUtil.showLongToast(PayDialog.this.activity, "当前安卓版本较低不支持支付宝支付，请使用微信支付");
                } else if (!ConditionUtils.isFastDoubleClick()) {
                    if (!NetworkUtils.isConnected(PayDialog.this.getActivity())) {
                        ToastUtil.showToast(PayDialog.this.getActivity(), CommonMananger.getInstance().getContext().getString(R.string.hykb_common_network_bad));
                    } else {
                        // The close icon is hidden and made unclickable while the app opens, so no
                        // close result can follow the pay request. For the WeChat item the text
                        // reads 正在打开微信支付.
                        PayDialog.this.payChannelsLayout.setVisibility(View.GONE);
                        PayDialog.this.loadingLayout.setVisibility(View.VISIBLE);
                        PayDialog.this.closeIv.setVisibility(View.INVISIBLE);
                        PayDialog.this.closeIv.setClickable(false);
                        PayDialog.this.openAppTv.setText(String.format("正在打开%s", item.title));
                        if (PayDialog.this.listener != null) {
                            // The dialog is not dismissed here; what happens next is up to the
                            // listener.
                            PayDialog.this.listener.onPayRequest(PayDialog.this.payInfo, item);
                        }
                    }
                }
            }
        });
        this.closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Closing builds the pay-dialog-close code and message for this order, reports
                // them, then dismisses the dialog.
                PayResult payResult = new PayResult();
                payResult.orderInfo = PayDialog.this.payInfo;
                BaseBean errorPayDialogClose = CommonRespCodeBean.errorPayDialogClose();
                payResult.status = errorPayDialogClose.getCode();
                payResult.resultInfo = errorPayDialogClose.getMsg();
                if (PayDialog.this.listener != null) {
                    PayDialog.this.listener.onPayFinish(payResult);
                }
                PayDialog.this.dismiss();
            }
        });
    }
}
