package com.m3839.sdk.paid;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.env.ApiConfigDev;
import com.m3839.sdk.common.env.ApiConfigOnlineTest;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.paid.ui.ActivityRefCallback;

public final class RemoteVerifier {

    public interface VerifyCallback {
    }

    /**
     * The pinged host follows the active API config: dev and online-test configs have their own
     * hosts, and any other config uses the production host.
     */
    public static void pingHost(ActivityRefCallback callback) {

        String host;
        if (GlobalManager.getInstance().getApiConfig() instanceof ApiConfigDev) {
            host = "test.api-host.example";
        } else if (GlobalManager.getInstance().getApiConfig() instanceof ApiConfigOnlineTest) {
            host = "ot.api-host.example";
        } else {
            host = "api-host.example";
        }
        NetworkUtils.ping(host, new PingResultHandler(callback));
    }

}
