/*
 * Process-wide singleton holding the selected API environment config and the HTTP manager. It
 * starts in official mode, and the setApi methods can swap the config at any time. Readers get
 * whichever config is current when they call getApiConfig. handlerApiHeader adds request headers:
 * an environment header only in online-test mode, then the SDK version header.
 */
package com.m3839.sdk.common;

import android.util.Pair;

import com.m3839.sdk.common.env.ApiConfigDev;
import com.m3839.sdk.common.env.ApiConfigOfficial;
import com.m3839.sdk.common.env.ApiConfigOnlineTest;
import com.m3839.sdk.common.env.IApiConfig;
import com.m3839.sdk.common.http.base.HttpDefaultManager;
import com.m3839.sdk.common.http.base.IHttpManager;

import java.util.Map;

public class GlobalManager {
    private IApiConfig config;
    private IHttpManager httpManager;

    private GlobalManager() {
        // The official config is the default, so production needs no mode call.
        setApiOnlineOfficial();
        init();
    }

    public static GlobalManager getInstance() {
        return GlobalManagerHolder.instance;
    }

    public void init() {
        httpManager = HttpDefaultManager.getManager();
    }

    public static final class GlobalManagerHolder {
        public static final GlobalManager instance = new GlobalManager();
    }

    public IApiConfig getApiConfig() {
        return config;
    }

    public void setApiTestMode() {
        config = new ApiConfigDev();
    }

    public void setApiOnlineTestMode() {
        config = new ApiConfigOnlineTest();
    }

    public void setApiOnlineOfficial() {
        config = new ApiConfigOfficial();
    }

    public IHttpManager getHttpManager() {
        return httpManager;
    }

    private static final String OPERATE_SDK_VERSION = "operateSdkVersion";

    public void setHeaderOperateSdkVersion(Map<String, String> headerStr) {
        if (headerStr == null) {
            return;
        }
        headerStr.put(OPERATE_SDK_VERSION, "1.4.4.4");
    }

    public void handlerApiHeader(Map<String, String> headerStr) {
        if (headerStr == null) {
            return;
        }
        IApiConfig apiConfig = GlobalManager.getInstance().getApiConfig();
        // Only an ApiConfigOnlineTest config adds its host's envHeader pair; other configs add no
        // environment header.
        if (apiConfig instanceof ApiConfigOnlineTest) {
            Pair<String, String> envHeader = apiConfig.apiSDK3839Host().envHeader;
            headerStr.put(envHeader.first, envHeader.second);
        }
        // Runs in every mode, so any non-null map gets the version header.
        setHeaderOperateSdkVersion(headerStr);
    }

}
