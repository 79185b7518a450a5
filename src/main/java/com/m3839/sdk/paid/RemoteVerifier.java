package com.m3839.sdk.paid;

import android.net.Uri;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.paid.ui.ActivityRefCallback;

public final class RemoteVerifier {

    public interface VerifyCallback {
    }

    /**
     * The pinged host is the host of the active API config's Hykb API (dev, online-test and
     * production each name their own), the host the check's requests go to.
     */
    public static void pingHost(ActivityRefCallback callback) {

        String host = Uri.parse(GlobalManager.getInstance().getApiConfig().apiHykbHost().currentHost).getHost();
        NetworkUtils.ping(host, new PingResultHandler(callback));
    }

}
