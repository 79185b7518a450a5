/*
 * Dialog fragment that shows a fixed config error message with one action, exiting the game, which
 * ends all of the app's processes.
 */
package com.m3839.sdk.single.ui;

import android.view.View;
import android.widget.TextView;

import com.m3839.sdk.common.dialog.HykbBaseDialogFragment;
import com.m3839.sdk.common.util.AppUtils;

/**
 * 游戏配置错误（1101）提示，只能退出游戏
 */
public final class ConfigErrorDialogFragment extends HykbBaseDialogFragment {
    public TextView titleTxt;
    public TextView contentTxt;
    public TextView exitTxt;

    public ConfigErrorDialogFragment() {
    }

    @Override
    public String getLayoutName() {
        return "fcm_config_error_dialog";
    }

    @Override
    public void parseArgs() {
    }

    @Override
    public void initView(View view) {
        // View ids are looked up by name through getId; setContent and initListener use these
        // fields, so they must run after initView or they dereference null.
        titleTxt = (TextView) view.findViewById(getId("tv_title"));
        contentTxt = (TextView) view.findViewById(getId("tv_content"));
        exitTxt = (TextView) view.findViewById(getId("tv_exit_game"));
    }

    @Override
    public void setContent() {
        // The texts are fixed here rather than taken from arguments.
        titleTxt.setText("温馨提示");
        contentTxt.setText("游戏配置有误，暂时无法进入游戏，请联系游戏客服");
        exitTxt.setText("退出游戏");
    }

    @Override
    public void initListener() {
        exitTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is reported before the processes end.
                AppUtils.killAllProcess(getActivity());
            }
        });
    }
}
