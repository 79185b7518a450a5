/*
 * Turns the file processor's raw reply into the upload listener's outcome on the main thread. A
 * JSON reply whose code is not the success constant becomes a failure with the server's code and
 * message, and a success code becomes loadSuccess(true). A reply that cannot be parsed is logged
 * and delivered as loadSuccess(false) rather than as a failure.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.StringBuilderHelper;
import com.m3839.sdk.common.file.OnFileProcessListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.HandlerUtils;
import com.m3839.sdk.common.util.LogUtils;

import org.json.JSONObject;

public final class FileUploadListener implements OnFileProcessListener {
    public final OnRequestListener listener;

    public FileUploadListener(final UploadArchiveListener listener) {
        this.listener = listener;
    }

    /**
     * The processor reports on its request thread; the write lock the listener releases was taken
     * on the main thread, so the result is handed over there.
     */
    @Override
    public void onFailure(final int code, final String msg) {
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.loadFailure(code, msg);
                }
            }
        });
    }

    @Override
    public void onSuccess(final Object result) {
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                deliver(result);
            }
        });
    }

    private void deliver(Object result) {
        try {
            String response = (String) result;
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            // A non-success code goes back through onFailure, which posts a second task to the
            // main thread instead of calling the listener at once.
            if (code != Constant.HYKB_CODE_SUCCESS) {
                // failed
                onFailure(code, msg);
            } else {
                // success
                if (listener != null) {
                    listener.loadSuccess(true);
                }
            }
        } catch (Exception e) {
            // Reached on a non-string result, malformed JSON, or a missing code or msg field.
            LogUtils.i("SaveCloudApiImpl", StringBuilderHelper.newStringBuilder("uploadData e = ").append(e.getMessage()).toString());
            if (listener != null) {
                listener.loadSuccess(false);
            }
        }
    }

}
