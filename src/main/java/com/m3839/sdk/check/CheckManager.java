/*
 * Runs an environment check for a game activity. startCheck stores the activity and listener and
 * asks the presenter, which was built with this manager, for the config. The CheckCallback methods
 * here then receive the outcome. With a config, the channel-app check runs first, and the
 * illegal-app check runs only if the first one passes. A failed check blocks with a LimitDialog,
 * and the listener gets either success or a coded failure. A request failure shows a network tip
 * whose confirm button kills all processes.
 */
package com.m3839.sdk.check;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.View;

import com.m3839.sdk.check.listener.CheckListener;
import com.m3839.sdk.check.ui.LimitDialog;
import com.m3839.sdk.common.base.AbstractManager;
import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.LogUtils;

import java.util.ArrayList;

public class CheckManager extends AbstractManager implements CheckCallback {

    /**
     * Built in the private constructor, so the singleton has one presenter; startCheck casts it to
     * CheckPresenter.
     */
    public CheckPresenterApi presenter;
    public CheckListener listener;

    private CheckManager() {
        presenter = new CheckPresenter(this);
    }

    public static final class InstanceHolder {
        public static final CheckManager INSTANCE = new CheckManager();
    }

    public static CheckManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Overwrites the activity and listener on each call, so a second call before the first answer
     * sends that answer to the new listener.
     */
    public void startCheck(Activity activity, CheckListener listener) {
        this.activity = activity;
        this.listener = listener;
        ((CheckPresenter) presenter).requestCheck();
    }

    /**
     * 检测是否安装了关联App
     */
    private boolean checkEnvFromChannelApp(CheckConfig config) {
        // Passes when the list is null or empty, or when at least one listed package is installed;
        // the loop stops at the first hit, so count is 0 or 1. Otherwise a LimitDialog offers exit
        // (kill all processes) or the website, and false is returned while the dialog is up.
        ArrayList<CheckApp> channelList = config.getCheckAppList();
        if (channelList == null) return true;

        if (channelList.size() <= 0) return true;

        int count = 0;
        for (int i = 0; i < channelList.size(); i++) {
            PackageInfo pi = AppUtils.getPackageInfo(activity, channelList.get(i).getPackageName());
            if (pi != null) {
                count++;
                LogUtils.i(TAG, "checkEnvFromChannelApp packageName:" + channelList.get(i).getPackageName());
                break;
            }
        }
        LogUtils.i(TAG, "=============," + config.getCheckTip() + "," + config.getIllegalAppTip() + ",count:" + count);
        if (count >= 1) {
            return true;
        } else {
            LimitDialog limitDialog = new LimitDialog();
            limitDialog.setCancel("退出游戏").setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    limitDialog.dismiss();
                    AppUtils.killAllProcess(activity);
                }
            }).setConfirm("前往官网下载").setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no website, the confirm click returns without opening anything.
                    if (TextUtils.isEmpty(config.getWebsite())) {
                        return;
                    }
                    AppUtils.openUrl(activity, config.getWebsite());
                }
            });
            limitDialog.showTip(activity, config.getCheckTip());
            return false;
        }
    }

    /**
     * 安卓非法游戏应用检测
     */
    private boolean checkEnvFromIllegalApp(CheckConfig config) {
        // Collects every installed app on the illegal list with no early exit, joining the names
        // with "、"; installed entries named A and B give "A、B", which replaces {appname} in the
        // tip.
        ArrayList<CheckApp> channelList = config.getIllegalAppList();
        if (channelList == null) return true;

        if (channelList.size() <= 0) return true;

        StringBuilder appname = new StringBuilder();
        int count = 0;

        for (int i = 0; i < channelList.size(); i++) {
            PackageInfo pi = AppUtils.getPackageInfo(activity, channelList.get(i).getPackageName());
            if (pi != null) {
                LogUtils.i(TAG, "checkEnvFromIllegalApp packageName:" + channelList.get(i).getPackageName());
                // A separator goes in only after some text exists, so none leads the string; an
                // entry with an empty appName adds no text.
                if (!TextUtils.isEmpty(appname.toString())) {
                    appname.append("、");
                }
                appname.append(channelList.get(i).getAppName());
                count++;

            }
        }
        if (count > 0) {
            LimitDialog limitDialog = new LimitDialog();
            limitDialog.setConfirm("退出游戏").setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    limitDialog.dismiss();
                    AppUtils.killAllProcess(activity);
                }
            });
            // An absent illegalAppTip parses to an empty string, so replace yields an empty tip
            // rather than throwing.
            limitDialog.showTip(activity, config.getIllegalAppTip().replace("{appname}", appname.toString()));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onCheckSuccessListener(CheckConfig config) {
        // Any exception from either check, such as a null config, is reported as code 101.
        try {
            if (checkEnvFromChannelApp(config)) {
                if (checkEnvFromIllegalApp(config)) {
                    if (listener != null) {
                        listener.onCheckSuccessListener();
                    }
                } else {
                    if (listener != null) {
                        listener.onCheckFailureListener(103, "存在恶意应用");
                    }
                }
            } else {
                if (listener != null) {
                    listener.onCheckFailureListener(102, "未安装关联App");
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onCheckFailureListener(101, "检测异常");
            }
        }
    }

    @Override
    public void onCheckFailureListener(int code, String msg) {
        if (listener != null) {
            listener.onCheckFailureListener(code, msg);
        }
        // The listener hears the failure first; the tip is shown anyway, and its confirm button
        // ends the app.
        TipDialog tipDialog = new TipDialog();
        tipDialog.setTitle("网络提示").setContent("当前网络异常，请检查设备联网状态后重试").setConfirm("退出游戏").show(activity).setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                AppUtils.killAllProcess(activity);
            }
        });
    }
}
