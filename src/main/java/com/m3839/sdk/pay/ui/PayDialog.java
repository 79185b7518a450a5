package com.m3839.sdk.pay.ui;

import com.m3839.sdk.common.dialog.AbstractNoneDialog;

/**
 * Channel picker dialog; results go to its listener (PayFlowCallback).
 */
public class PayDialog extends AbstractNoneDialog {
    public com.m3839.sdk.pay.ChannelAdapter adapter;
    public com.m3839.sdk.pay.ui.PayDialog.PayDialogListener listener;
    public android.widget.LinearLayout loadingLayout;
    public android.widget.LinearLayout payChannelsLayout;
    public com.m3839.sdk.pay.PayInfo payInfo;
    public com.m3839.sdk.pay.DialogPresenter presenter;
    public com.m3839.sdk.pay.PayConfig payConfig;
    public android.widget.ImageView closeIv;
    public android.widget.TextView openAppTv;

    public interface PayDialogListener {
        void onPayRequest(com.m3839.sdk.pay.PayInfo payInfo, com.m3839.sdk.pay.ChannelItem channelItem);

        void onPayFinish(com.m3839.sdk.pay.PayResult result);
    }

    /**
     * True only if at least one channel string is one of the five supported values; a null config
     * or list, or only unknown names, gives false.
     */
    public static boolean hasValidChannel(com.m3839.sdk.pay.PayConfig payConfig) {
        if (payConfig == null || payConfig.channels == null) {
            return false;
        }
        for (int i = 0; i < payConfig.channels.size(); i++) {
            java.lang.String str = payConfig.channels.get(i);
            java.lang.System.out.println("devuser channelValue = " + str);
            // These five names are the channels the dialog can show; values outside this set do
            // not count here.
            if (android.text.TextUtils.equals(str, "wechatH5") || android.text.TextUtils.equals(str, "alipay") || android.text.TextUtils.equals(str, "applet") || android.text.TextUtils.equals(str, "alipayH5") || android.text.TextUtils.equals(str, "qqWallet")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onDestroy() {
        com.m3839.sdk.pay.DialogPresenter dialogPresenter = this.presenter;
        if (dialogPresenter != null) {
            ((com.m3839.sdk.pay.DialogPresenterImpl) dialogPresenter).onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        com.m3839.sdk.pay.DialogPresenter dialogPresenter = this.presenter;
        if (dialogPresenter != null) {
            ((com.m3839.sdk.pay.DialogPresenterImpl) dialogPresenter).onResume();
        }
    }

    /**
     * With no usable channel the dialog is never shown: the listener gets a maintenance error
     * result and a toast shows its message.
     */
    public final void showPay(android.app.Activity activity, com.m3839.sdk.pay.PayInfo payInfo, com.m3839.sdk.pay.PayConfig payConfig) {
        // Reads payConfig.channels before the null check in hasValidChannel, so payConfig must be
        // non-null here.
        java.lang.System.out.println("devuser data = " + payConfig.channels);
        if (!hasValidChannel(payConfig)) {
            com.m3839.sdk.pay.PayResult payResult = new com.m3839.sdk.pay.PayResult();
            payResult.orderInfo = payInfo;
            com.m3839.sdk.common.bean.BaseBean errorMaintenance = com.m3839.sdk.common.bean.CommonRespCodeBean.errorMaintenance();
            payResult.status = errorMaintenance.getCode();
            payResult.resultInfo = errorMaintenance.getMsg();
            com.m3839.sdk.pay.ui.PayDialog.PayDialogListener payDialogListener = this.listener;
            if (payDialogListener != null) {
                payDialogListener.onPayFinish(payResult);
            }
            com.m3839.sdk.common.util.ToastUtil.showToast(errorMaintenance.getMsg());
            return;
        }
        // payInfo and payConfig must be stored before show, because initUI reads both.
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
        return com.m3839.sdk.pay.R.layout.hykb_pay_dialog_pay;
    }

    /**
     * Needs payInfo set (via showPay); it is dereferenced without a null check.
     */
    @Override
    public final void initUI() {
        super.initUI();
        com.m3839.sdk.pay.DialogPresenter dialogPresenter = this.presenter;
        if (dialogPresenter != null) {
            ((com.m3839.sdk.pay.DialogPresenterImpl) dialogPresenter).bindView(this.view);
        }
        this.closeIv = (android.widget.ImageView) findViewById(com.m3839.sdk.pay.R.id.iv_pay_close);
        android.widget.TextView textView = (android.widget.TextView) findViewById(com.m3839.sdk.pay.R.id.tv_goods_name);
        android.widget.TextView textView2 = (android.widget.TextView) findViewById(com.m3839.sdk.pay.R.id.tv_pay_money);
        this.payChannelsLayout = (android.widget.LinearLayout) findViewById(com.m3839.sdk.pay.R.id.ll_pay_channels);
        android.widget.ListView listView = (android.widget.ListView) findViewById(com.m3839.sdk.pay.R.id.lv_pay_channels);
        android.widget.TextView textView3 = (android.widget.TextView) findViewById(com.m3839.sdk.pay.R.id.tv_pay_btn);
        this.loadingLayout = (android.widget.LinearLayout) findViewById(com.m3839.sdk.pay.R.id.ll_open_loading);
        this.openAppTv = (android.widget.TextView) findViewById(com.m3839.sdk.pay.R.id.tv_open_desc);
        this.loadingLayout.setVisibility(8);
        textView.setText(this.payInfo.goodsName);
        textView2.setText(java.lang.String.format("¥ %s", this.payInfo.money));
        final android.app.Activity activity = getActivity();
        java.util.ArrayList arrayList = new java.util.ArrayList();
        com.m3839.sdk.pay.PayConfig payConfig = this.payConfig;
        if (payConfig != null && payConfig.channels != null) {
            for (int i = 0; i < this.payConfig.channels.size(); i++) {
                java.lang.String str = this.payConfig.channels.get(i);
                int[] values = com.m3839.sdk.pay.PayChannel.values();
                int length = values.length;
                // used when no channel matches the value
                int payChannel = 6;
                for (int i2 = 0; i2 < length; i2++) {
                    if (com.m3839.sdk.pay.PayChannel.toPayTypeName(values[i2]).equals(str)) {
                        payChannel = values[i2];
                        break;
                    }
                }
                int i3 = com.m3839.sdk.pay.ChannelType.toIndex(payChannel);
                // Two channel types share each icon group: 0 and 2 show WeChat, 1 and 3 show
                // Alipay, 4 shows QQ wallet.
                if (i3 == 0 || i3 == 2) {
                    arrayList.add(new com.m3839.sdk.pay.ChannelItem("hykb_icon_pay_channel_wechat", "微信支付", str));
                } else if (i3 == 1 || i3 == 3) {
                    arrayList.add(new com.m3839.sdk.pay.ChannelItem("hykb_icon_pay_channel_alipay", "支付宝支付", str));
                } else if (i3 == 4) {
                    arrayList.add(new com.m3839.sdk.pay.ChannelItem("hykb_icon_pay_channel_qq", "QQ钱包", str));
                }
            }
            // The first listed channel starts selected, so getSelectedItem has an item whenever
            // the list is non-empty.
            if (arrayList.size() > 0) {
                ((com.m3839.sdk.pay.ChannelItem) arrayList.get(0)).selected = true;
            }
        }
        com.m3839.sdk.pay.ChannelAdapter channelAdapter = new com.m3839.sdk.pay.ChannelAdapter(activity, arrayList);
        this.adapter = channelAdapter;
        listView.setAdapter(channelAdapter);
        textView3.setOnClickListener(new android.view.View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(android.view.View view) {
                com.m3839.sdk.pay.ChannelItem item = com.m3839.sdk.pay.ui.PayDialog.this.adapter.getSelected();
                boolean z = true;
                // Both "wechatH5" and "applet" need WeChat installed.
                if (!"wechatH5".equals(item.payCode) && !"applet".equals(item.payCode)) {
                    z = false;
                }
                if (!com.m3839.sdk.common.util.AppUtils.isWeChatAvailable(com.m3839.sdk.pay.ui.PayDialog.this.getActivity()) && z) {
                    com.m3839.sdk.common.util.ToastUtil.showToast(com.m3839.sdk.pay.ui.PayDialog.this.getActivity(), "请安装微信并开启游戏读取应用权限，或选择其它支付方式");
                    return;
                }
                if (!com.m3839.sdk.common.util.AppUtils.isAliPayAvailable(com.m3839.sdk.pay.ui.PayDialog.this.getActivity()) && "alipayH5".equals(item.payCode)) {
                    com.m3839.sdk.common.util.ToastUtil.showToast(com.m3839.sdk.pay.ui.PayDialog.this.getActivity(), "请安装支付宝并开启游戏读取应用权限，或选择其它支付方式");
                    return;
                }
                if (!com.m3839.sdk.common.util.AppUtils.isQQAvailable(com.m3839.sdk.pay.ui.PayDialog.this.getActivity()) && "qqWallet".equals(item.payCode)) {
                    com.m3839.sdk.common.util.ToastUtil.showToast(com.m3839.sdk.pay.ui.PayDialog.this.getActivity(), "请安装QQ并开启游戏读取应用权限，或选择其它支付方式");
                    return;
                }
                // Alipay H5 is refused below API 23 with a hint to use WeChat instead.
                if (android.os.Build.VERSION.SDK_INT < 23 && item.payCode.equals("alipayH5")) {
                    com.m3839.sdk.common.util.ToastUtil.showLongToast(com.m3839.sdk.pay.ui.PayDialog.this.activity, "当前安卓版本较低不支持支付宝支付，请使用微信支付");
                } else if (!com.m3839.sdk.common.util.ConditionUtils.isFastDoubleClick()) {
                    if (!com.m3839.sdk.common.util.NetworkUtils.isConnected(com.m3839.sdk.pay.ui.PayDialog.this.getActivity())) {
                        com.m3839.sdk.common.util.ToastUtil.showToast(com.m3839.sdk.pay.ui.PayDialog.this.getActivity(), com.m3839.sdk.common.CommonMananger.getInstance().getContext().getString(com.m3839.sdk.pay.R.string.hykb_common_network_bad));
                    } else {
                        // Swaps the channel list for a loading view and hides and disables close,
                        // so the flow cannot be cancelled mid-launch.
                        com.m3839.sdk.pay.ui.PayDialog.this.payChannelsLayout.setVisibility(8);
                        com.m3839.sdk.pay.ui.PayDialog.this.loadingLayout.setVisibility(0);
                        com.m3839.sdk.pay.ui.PayDialog.this.closeIv.setVisibility(4);
                        com.m3839.sdk.pay.ui.PayDialog.this.closeIv.setClickable(false);
                        com.m3839.sdk.pay.ui.PayDialog.this.openAppTv.setText(java.lang.String.format("正在打开%s", item.title));
                        if (com.m3839.sdk.pay.ui.PayDialog.this.listener != null) {
                            com.m3839.sdk.pay.ui.PayDialog.this.listener.onPayRequest(com.m3839.sdk.pay.ui.PayDialog.this.payInfo, item);
                        }
                    }
                }
            }
        });
        this.closeIv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(android.view.View view) {
                // Closing reports a dialog-closed error result to the listener before dismissing.
                com.m3839.sdk.pay.PayResult payResult = new com.m3839.sdk.pay.PayResult();
                payResult.orderInfo = com.m3839.sdk.pay.ui.PayDialog.this.payInfo;
                com.m3839.sdk.common.bean.BaseBean errorPayDialogClose = com.m3839.sdk.common.bean.CommonRespCodeBean.errorPayDialogClose();
                payResult.status = errorPayDialogClose.getCode();
                payResult.resultInfo = errorPayDialogClose.getMsg();
                if (com.m3839.sdk.pay.ui.PayDialog.this.listener != null) {
                    com.m3839.sdk.pay.ui.PayDialog.this.listener.onPayFinish(payResult);
                }
                com.m3839.sdk.pay.ui.PayDialog.this.dismiss();
            }
        });
    }
}
