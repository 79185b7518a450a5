/*
 * Shows centered toasts built from the hykb_common_toast layout, with the message rendered as
 * HTML. The show methods check the thread through HandlerUtils and post the work to the main
 * thread when needed, because makeToast creates a Toast and inflates views. Null or empty messages
 * show nothing.
 */
package com.m3839.sdk.common.util;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.ResourceIds;

public class ToastUtil {
    public static void makeToast(final Context context, final String msg,
                                  int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        View toastView = View.inflate(context, ResourceIds.layout.hykb_common_toast, null);
        TextView msgTv = toastView.findViewById(ResourceIds.id.toast_txt);
        // Html.fromHtml parses the message, so tags such as <b> in it are applied rather than
        // shown.
        msgTv.setText(Html.fromHtml(msg));
        toast.setView(toastView);
        toast.show();
    }

    public static void showLongToast(final Context context, final String msg) {
        if (HandlerUtils.isMainThread()) {
            makeToast(context, msg, Toast.LENGTH_LONG);
        } else {
            // Context and message are final so that this Runnable can use them later on the main
            // thread.
            HandlerUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    makeToast(context, msg, Toast.LENGTH_LONG);
                }
            });
        }
    }

    public static void showToast(String msg) {
        Context context = CommonMananger.getInstance().getContext();
        // Without a context from CommonMananger, nothing is shown.
        if (context == null) {
            return;
        }
        showToast(context, msg);
    }

    public static void showToast(final Context context, final String msg) {
        if (HandlerUtils.isMainThread()) {
            makeToast(context, msg, Toast.LENGTH_SHORT);
        } else {
            HandlerUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    makeToast(context, msg, Toast.LENGTH_SHORT);
                }
            });
        }
    }
}
