package com.m3839.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // null when no network is active, for example in airplane mode.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Pings the host once on a worker thread. The callback gets ping's output, or "" when the host
     * does not answer or ping cannot run; it is called on that worker thread.
     */
    public static void ping(final String host, final PingCallback callback) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                String output = "";
                try {
                    // One echo (-c 1) and at most 3 seconds overall (-w 3), so the worker is not
                    // held for long.
                    Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-w", "3", host});
                    // Output is read to its end before waitFor, so a full pipe cannot stall the
                    // process.
                    String text = StringUtils.streamToString(process.getInputStream());
                    // A non-zero exit means no reply or an error. The output is then dropped.
                    if (process.waitFor() == 0) {
                        output = text;
                    }
                } catch (Exception e) {
                    LogUtils.e("NetworkUtils", "ping e = " + e.getMessage());
                }
                if (callback != null) {
                    callback.result(output);
                }
            }
        });
    }

    public interface PingCallback {
        void result(String output);
    }
}
