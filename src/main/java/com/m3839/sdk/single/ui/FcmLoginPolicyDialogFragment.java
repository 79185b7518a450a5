/*
 * Dialog fragment that shows the policy text, passed in as an HTML string, with two buttons.
 * Confirm asks the FcmSdkImpl singleton to start the login SDK; exit first reports code 2005 to
 * that singleton and then ends all of the app's processes. The text travels in the fragment
 * arguments under KEY_CONTENT, and parseArgs reads it back into content.
 */
package com.m3839.sdk.single.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.m3839.sdk.common.dialog.HykbBaseDialogFragment;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.single.FcmSdkImpl;

/**
 * 登录前的用户协议弹窗：同意后开始登录（登录成功后由 FcmSdkImpl 关闭），退出则结束游戏
 */
public final class FcmLoginPolicyDialogFragment extends HykbBaseDialogFragment {
    private static final String KEY_CONTENT = "content";

    public String content;
    public TextView titleTxt;
    public TextView contentTxt;
    public TextView confirmTxt;
    public TextView exitTxt;

    /**
     * Passing the text through arguments rather than a field lets it be read back by parseArgs
     * whenever the framework recreates the fragment.
     */
    public static FcmLoginPolicyDialogFragment newInstance(String content) {
        FcmLoginPolicyDialogFragment fragment = new FcmLoginPolicyDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CONTENT, content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getLayoutName() {
        return "fcm_login_policy";
    }

    @Override
    public void parseArgs() {
        // With no arguments, content is null, and setContent then shows an empty body.
        content = getArguments() != null ? getArguments().getString(KEY_CONTENT) : null;
    }

    @Override
    public void initView(View view) {
        // View ids are looked up by name through getId; setContent and initListener dereference
        // these fields, so initView must run first.
        titleTxt = (TextView) view.findViewById(getId("tv_title"));
        contentTxt = (TextView) view.findViewById(getId("tv_content"));
        confirmTxt = (TextView) view.findViewById(getId("tv_confirm"));
        exitTxt = (TextView) view.findViewById(getId("tv_exit_game"));
    }

    @Override
    public void setContent() {
        titleTxt.setText("用户协议与隐私政策");
        // The text is parsed as HTML, and LinkMovementMethod on the next line makes its links
        // clickable.
        contentTxt.setText(Html.fromHtml(content == null ? "" : content));
        contentTxt.setMovementMethod(LinkMovementMethod.getInstance());
        confirmTxt.setText("同意并登录");
        exitTxt.setText("退出游戏");
    }

    @Override
    public void initListener() {
        confirmTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here.
                FcmSdkImpl.SingletonHolder.instance.initLoginSdk();
            }
        });
        exitTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result goes out before the kill so the listener hears code 2005 while the
                // process still lives; swapping the two lines would lose it.
                FcmSdkImpl.SingletonHolder.instance.notifyResult(2005, "Exit Game");
                AppUtils.killAllProcess(getActivity());
            }
        });
    }
}
