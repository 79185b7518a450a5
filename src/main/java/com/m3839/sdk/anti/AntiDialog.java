/*
 * Modal anti-addiction dialog. From a list of popup configs it shows the type 1 entry and keeps
 * the type 2 entry to pass on when the user chooses to exit the popup. It draws the content, a
 * time tip, the tips, a detail link, up to two buttons and a switch-account row from the shown
 * entry. While it is showing, it can be refreshed with new configs or a new countdown value. Each
 * button press is dispatched by the button's func string, and the outcome is reported through the
 * AntiManager.DialogCallback.
 */
package com.m3839.sdk.anti;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.bean.PopButtonInfo;
import com.m3839.sdk.common.dialog.AbstractDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.ConditionUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.ScreenUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.common.util.StringUtils;
import com.m3839.sdk.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public final class AntiDialog extends AbstractDialog {
    /**
     * The working copy of the last list passed in; it is cleared and refilled on every show or
     * update.
     */
    public ArrayList<PopConfig> configs = new ArrayList<>();
    /**
     * The type 1 entry whose content is shown. It is not cleared when a new list lacks a type 1
     * entry, so the earlier entry then stays in use.
     */
    public PopConfig popConfig;
    public PopConfig exitPopConfig;
    public TextView publicPolicyText;
    public TextView publicPolicyTipText;
    public TextView warmTipText;
    public TextView detailText;
    public LinearLayout switchAccountLayout;
    public TextView switchAccountText;
    public AntiManager.DialogCallback actionListener;

    /**
     * When several entries share a type, the last one in the list wins; types [1, 2, 1] leave
     * popConfig set to the third entry. If there is no type 1 entry now or from before, the dialog
     * is not shown.
     */
    public final void showWithConfigs(Activity activity, List<PopConfig> configs) {
        // configs must not be null, because addAll throws NullPointerException on a null
        // collection.
        this.configs.clear();
        this.configs.addAll(configs);
        int size = this.configs != null ? this.configs.size() : 0;
        for (int i = 0; i < size; i++) {
            PopConfig config = this.configs.get(i);
            if (config != null){
                if (config.getType() == 1){
                    this.popConfig = config;
                }else if (config.getType() == 2 ){
                    this.exitPopConfig = config;
                }
            }
        }
        if (this.popConfig == null){
            return;
        }
        show(activity);
    }

    @Override
    public final int getLayoutId() {
        // Any orientation other than portrait uses the landscape layout.
        if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return HykbResourceIds.layout.hykb_anti_dialog_anti;
        }
        return HykbResourceIds.layout.hykb_anti_dialog_anti_landscape;
    }

    @Override
    public final int getDialogWidth() {
        // Width follows the same orientation split as the layout: 320dp in portrait and 460dp
        // otherwise, converted to pixels for the screen density.
        if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return ScreenUtils.dip2px(getContext(), 320.0f);
        }
        return ScreenUtils.dip2px(getContext(), 460.0f);
    }

    @Override
    public final int getBackground() {
        return 0;
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        this.switchAccountLayout = (LinearLayout) findViewById(HykbResourceIds.id.ll_switch_account);
        this.switchAccountText = (TextView) findViewById(HykbResourceIds.id.tv_switch_account);
        this.publicPolicyText = (TextView) findViewById(HykbResourceIds.id.tv_public_policy);
        this.publicPolicyTipText = (TextView) findViewById(HykbResourceIds.id.tv_public_policy_tip);
        this.warmTipText = (TextView) findViewById(HykbResourceIds.id.tv_warm_tip);
        this.detailText = (TextView) findViewById(HykbResourceIds.id.tv_detail);
        ((TextView) findViewById(HykbResourceIds.id.tv_anti_warn)).getPaint().setFakeBoldText(false);
        // Together these keep the dialog open until a button acts, and isBanKeyCodeBack also
        // blocks the back key.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The link opens only when its URL passes the HTTP check, through an implicit VIEW
                // intent; otherwise a tap does nothing.
                if (AntiDialog.this.popConfig != null && AntiDialog.this.popConfig.getLink() != null && StringUtils.isValidHttpUrl(AntiDialog.this.popConfig.getLink().getUrl())) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(AntiDialog.this.popConfig.getLink().getUrl()));
                    AntiDialog.this.getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    public final int getBottomLayoutId() {
        return HykbResourceIds.layout.hykb_anti_dilaog_anti_bottom;
    }

    //初始化
    @Override
    public final void initUI() {
        // initUI calls refreshUi, which needs popConfig, so the dialog must be opened through
        // showWithConfigs, which returns before show when there is no type 1 entry.
        super.initUI();
        refreshUi();

    }

    /**
     * Requires a non-null popConfig. It redraws every part from that entry, so it can run again
     * after updateConfigs switches to another entry.
     */
    public final void refreshUi() {
        //展示文字信息
        LogUtils.i(TAG, "initData");
        // Content is rendered as HTML. From API 24 (N) the flags overload of fromHtml is used, and the
        // older one below that.
        if (!TextUtils.isEmpty(this.popConfig.getContent())) {
            String content = this.popConfig.getContent();
            this.publicPolicyText.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                    Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)
                    : Html.fromHtml(content) );
        }

        //倒计时开始时间提示
        refreshPublicPolicyTip();

        // Tips are joined with no separator, so ["a<br>", "b"] becomes "a<br>b" before being
        // rendered as HTML; any line breaks must come from the tip markup itself.
        if (this.popConfig.getTips() == null || this.popConfig.getTips().size() == 0) {
            this.warmTipText.setVisibility(View.GONE);
        } else {
            List<String> tips = this.popConfig.getTips();
            String tipsText;
            if (tips == null) {
                tipsText = "";
            } else {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < tips.size(); i++) {
                    sb.append(tips.get(i));
                }
                tipsText = sb.toString();
            }

            this.warmTipText.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                    Html.fromHtml(tipsText, Html.FROM_HTML_MODE_LEGACY)
                    : Html.fromHtml(tipsText) );
            this.warmTipText.setVisibility(View.VISIBLE);
        }
        //点击查看详情的按钮
        if (this.popConfig.getLink() != null && !TextUtils.isEmpty(this.popConfig.getLink().getName()) && !TextUtils.isEmpty(this.popConfig.getLink().getUrl())) {
            this.detailText.setText(this.popConfig.getLink().getName());
            this.detailText.setVisibility(View.VISIBLE);
        } else {
            this.detailText.setVisibility(View.GONE);
        }
        //下方两区域的按钮
        if (this.popConfig.getButtons() != null && this.popConfig.getButtons().size() > 0) {
            setConfirm((this.popConfig.getButtons().get(0)).name);
            setCancel("");

            setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // popConfig is read when the button is clicked, not when the listener is set,
                    // so a later updateConfigs changes what the button does.
                    handleButtonAction(AntiDialog.this, AntiDialog.this.popConfig.buttonList.get(0));
                }
            });

            if (this.popConfig.getButtons().size() > 1) {
                setConfirm((this.popConfig.getButtons().get(1)).name);
                setCancel((this.popConfig.getButtons().get(0)).name);

                setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleButtonAction(AntiDialog.this, AntiDialog.this.popConfig.buttonList.get(1));
                    }
                });

                setOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleButtonAction(AntiDialog.this, AntiDialog.this.popConfig.buttonList.get(0));
                    }
                });
            }
        }
        //切换账号按钮
        if (this.popConfig.switchAccountButton != null && this.popConfig.switchAccountButton.enabled) {
            this.switchAccountLayout.setVisibility(View.VISIBLE);
            this.switchAccountText.setText(this.popConfig.switchAccountButton.text);

            this.switchAccountLayout.setEnabled(true);
            this.switchAccountLayout.setClickable(true);
            this.switchAccountLayout.setOnClickListener(new SwitchLoginClickListener(this));

        } else {
            this.switchAccountLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean isBanKeyCodeBack() {
        return true;
    }

    /**
     * Ignored while the dialog is hidden or has no popConfig. Otherwise it writes the new seconds
     * into the shown entry itself and redraws only the time tip.
     */
    public final void updateRemainingTime(int seconds) {
        LogUtils.i(TAG, "update");
        if (isShowing() && this.popConfig != null) {
            this.popConfig.setBeforeStart(seconds);
            refreshPublicPolicyTip();
        }
    }

    /**
     * Does nothing unless the dialog is showing. Button texts and listeners are cleared first so
     * that an entry with fewer buttons does not keep the old ones; refreshUi then sets them again.
     */
    public final void updateConfigs(List<PopConfig> configs) {
        LogUtils.i(TAG, "update 22");
        if (isShowing()) {
            this.configs.clear();
            this.configs.addAll(configs);
            setCancel("");
            setConfirm("");
            setOnConfirmClickListener(null);
            setOnCancelClickListener(null);
            int size = this.configs != null ? this.configs.size() : 0;
            for (int i = 0; i < size; i++) {
                PopConfig config = this.configs.get(i);
                if (config != null){
                    if (config.getType() == 1){
                        this.popConfig = config;
                    }else if (config.getType() == 2 ){
                        this.exitPopConfig = config;
                    }
                }
            }
            if (this.popConfig != null){
                refreshUi();
                initAfterUI();
            }
        }
    }


    public final void setActionListener(AntiManager.DialogCallback dialogActionListener) {
        this.actionListener = dialogActionListener;
    }

    /**
     * 刷新上方时间提示
     */
    public final void refreshPublicPolicyTip() {
        // Returns early if initView has not yet found the tip view.
        if (this.publicPolicyTipText == null) {
            return;
        }
        String seconds;
        // With a format, beforeStart is split into minutes and seconds, those fill %min% and %sec%
        // in the format, and the result replaces %before_start% in the text. With beforeStart 125
        // and format "%min%:%sec%", the time is "2:5" because seconds are not zero-padded; 45
        // gives "0:45". Without a format the text is shown as it is, and with neither the tip is
        // hidden.
        if (!TextUtils.isEmpty(this.popConfig.beforeStartFormat)) {
            this.publicPolicyTipText.setVisibility(View.VISIBLE);
            PopConfig popConfig = this.popConfig;
            int minutes = popConfig.beforeStart >= 60 ?
                    popConfig.beforeStart / 60
                    : 0;
            if (popConfig.beforeStart >= 60) {
                seconds = String.valueOf(popConfig.beforeStart % 60);
            } else {
                seconds = String.valueOf(popConfig.beforeStart);
            }

            String time = popConfig.beforeStartFormat.replace("%min%", String.valueOf(minutes)).replace("%sec%", seconds);
            String tipText = this.popConfig.beforeStartText.replace("%before_start%", time);
            this.publicPolicyTipText.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                    Html.fromHtml(tipText, Html.FROM_HTML_MODE_LEGACY)
                    : Html.fromHtml(tipText));
        } else if (!TextUtils.isEmpty(this.popConfig.beforeStartText)){
            this.publicPolicyTipText.setVisibility(View.VISIBLE);
            this.publicPolicyTipText.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                    Html.fromHtml(this.popConfig.beforeStartText, Html.FROM_HTML_MODE_LEGACY)
                    : Html.fromHtml(this.popConfig.beforeStartText));
        } else {
            this.publicPolicyTipText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the request code handleButtonAction uses to start the verification screen. A
        // failed result shows the returned message as a toast if there is one; a success notifies
        // the callback if one is set. A null result intent is ignored.
        if (requestCode == 1002 && data != null) {
            boolean status = data.getBooleanExtra("status", false);
            String msg = data.getStringExtra("msg");
            LogUtils.i("m3839", "status = " + status + ", msg = " + msg);
            if (!status) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(getActivity(), msg);
                }
            } else if (this.actionListener != null) {
                this.actionListener.onIdCardVerified();
            }
        }
    }

    /**
     * getFunc must not return null, because a switch on a String throws on null. Unknown func
     * values match no case and do nothing.
     */
    public static void handleButtonAction(AntiDialog dialog, PopButtonInfo popConfigButton) {
        switch (popConfigButton.getFunc()) {
            case "wssfxx":
                // Quick repeat taps are dropped so the verification screen is not launched twice.
                if (ConditionUtils.isFastDoubleClick()) {
                    break;
                }
                // If checkHykbVersionCode fails, the callback is told and no activity is started.
                if (!AppUtils.checkHykbVersionCode(dialog.getActivity())) {
                    if (dialog.actionListener != null){
                        dialog.actionListener.onHykbVersionUnsupported();
                    }
                    break;
                }
                // Starts an explicit component with the user id, nick, platform and game id; its
                // result comes back to onActivityResult with code 1002.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.putExtra("uid", SharedDataUtil.getUserId());
                intent.putExtra("nick", SharedDataUtil.getUserNick());
                intent.putExtra("platform", SharedDataUtil.getType());
                intent.putExtra("app_id", CommonMananger.getInstance().getGameId());
                intent.putExtra("key", "loginsdk");
                intent.setComponent(new ComponentName("com.xmcy.hykb", "com.xmcy.hykb.app.ui.idcard.IdCardActivity"));
                dialog.startActivityForResult(intent, 1002);
                break;

            case "exit_popup":
                // exitPopConfig is passed before dismiss, and it may be null when no list has held
                // a type 2 entry.
                if (dialog.actionListener != null){
                    dialog.actionListener.onExitPopup(dialog.exitPopConfig);
                }
                dialog.dismiss();
                break;

            case "exit_game":
                // The dialog is dismissed and the callback runs first, and setInitOk(false) marks
                // the SDK as not initialized, all before killAllProcess is called.
                dialog.dismiss();
                if (dialog.actionListener != null) {
                    dialog.actionListener.onExitGame();
                }
                //彻底退出进程
                CommonMananger.getInstance().setInitOk(false);
                AppUtils.killAllProcess(dialog.getActivity());
                break;
        }
    }

    public interface DialogActionListener {
    }

}
