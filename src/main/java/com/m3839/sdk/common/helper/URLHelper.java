package com.m3839.sdk.common.helper;

import com.m3839.sdk.common.env.EnvConfig;

/**
 * The SDK's pages, on the host of the one setting (EnvConfig.host()). Callers append the query.
 */
public class URLHelper {
    /**
     * Holds no state. Each getter reads EnvConfig.host() at call time, and that host must end with
     * a slash.
     */
    private static final URLHelper HELPER = new URLHelper();

    public static URLHelper getHelper() {
        return HELPER;
    }

    public String loginH5() {
        return EnvConfig.host() + "h5/login.html";
    }

    public String realNameH5() {
        return EnvConfig.host() + "h5/realname.html";
    }

    public String downloadHykbApp() {
        return EnvConfig.host() + "h5/download.html";
    }
}
