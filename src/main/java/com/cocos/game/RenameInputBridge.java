/*
 * Shows a native single-line text dialog on the UI thread and blocks a background caller until it
 * resolves. promptTextInput builds the dialog in a Runnable posted to the activity stored by init.
 * A CountDownLatch plus an AtomicReference carry the outcome back: OK stores the trimmed text,
 * while Cancel, back or a build error only release the latch and leave null.
 */
package com.cocos.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 原生文本输入框（用于改名）。
 */
public final class RenameInputBridge {

    private RenameInputBridge() {}

    private static final String TAG = "RenameInputBridge";
    private static final long DIALOG_TIMEOUT_MS = 120_000L;

    private static volatile Activity sActivity;

    public static void init(Activity activity) {
        sActivity = activity;
    }

    private static String safe(String s) {
        return s == null ? "" : s;
    }

    /**
     * 调用线程阻塞直至用户确认、取消或超时；系统返回键视为取消。
     *
     * @return 去除首尾空白后的文本；取消、失败或超时返回 null；无 Activity 时返回初始文本
     */
    public static String promptTextInput(final String title, final String initialText, final int maxLength) {
        final Activity act = sActivity;
        if (act == null) {
            return safe(initialText);
        }

        final AtomicReference<String> result = new AtomicReference<>(null);
        final CountDownLatch latch = new CountDownLatch(1);
        // Lengths below 1 are raised to 1, so a maxLength of 0 or -5 still allows one character.
        final int cap = Math.max(1, maxLength);

        Runnable task = () -> {
            try {
                EditText et = new EditText(act);
                et.setSingleLine(true);
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(cap)});
                String init = safe(initialText);
                if (!TextUtils.isEmpty(init)) {
                    et.setText(init);
                    et.setSelection(et.getText().length());
                }
                new AlertDialog.Builder(act)
                        .setTitle(safe(title))
                        .setView(et)
                        .setPositiveButton(android.R.string.ok, (d, w) -> {
                            result.set(et.getText().toString().trim());
                            latch.countDown();
                        })
                        .setNegativeButton(android.R.string.cancel, (d, w) -> latch.countDown())
                        .setOnCancelListener(d -> latch.countDown())
                        .show();
            } catch (Throwable t) {
                Log.e(TAG, "promptTextInput failed", t);
                latch.countDown();
            }
        };

        // The main thread cannot wait for the buttons it would itself run, so a call made there
        // shows no dialog and returns null at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return null;
        } else {
            act.runOnUiThread(task);
        }

        try {
            // After the 120-second timeout the dialog is not dismissed and null is returned; a
            // later OK sets a reference that nobody reads.
            if (!latch.await(DIALOG_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                Log.w(TAG, "promptTextInput timeout");
            }
        } catch (InterruptedException e) {
            // The interrupt status is restored so the caller can still see it; the result returned
            // then is null unless OK had already fired.
            Thread.currentThread().interrupt();
            Log.w(TAG, "promptTextInput interrupted", e);
        }

        return result.get();
    }
}
