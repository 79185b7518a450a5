/*
 * Adds an environment marker to the User-Agent header when the SDK's API config is a dev or an
 * online-test config. The marker is put in front of the device's default user agent and the result
 * is written into the caller's headers map. For any other config, the map is left unchanged.
 */
package com.m3839.sdk.common.util;

import android.content.Context;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.StringBuilderHelper;
import com.m3839.sdk.common.env.ApiConfigDev;
import com.m3839.sdk.common.env.ApiConfigOnlineTest;

import java.util.Map;

public class AntiEnvUserAgentUtils {
    public static final String USER_AGENT_TEST = "Environment:lct;";
    public static final String USER_AGENT_OT = "Environment:ott;";

    /**
     * headers must be non-null and writable; any existing User-Agent entry is overwritten.
     */
    public static void setAntiEnvUA(Map<String, String> headers){
        Context context = CommonMananger.getInstance().getContext();
        // The config is checked for the dev type first, then for the online-test type. For a dev
        // config the header becomes "Environment:lct;" followed by the default user agent.
        if (GlobalManager.getInstance().getApiConfig() instanceof ApiConfigDev) {
            // 测试环境 环境柔性参数
            headers.put("User-Agent", StringBuilderHelper.newStringBuilder(USER_AGENT_TEST)
                    .append(UserAgentUtils.getDefaultUserAgent(context))
                    .toString());
        } else if (GlobalManager.getInstance().getApiConfig() instanceof ApiConfigOnlineTest) {
            // 线上测试环境 环境柔性参数
            headers.put("User-Agent", StringBuilderHelper.newStringBuilder(USER_AGENT_OT)
                    .append(UserAgentUtils.getDefaultUserAgent(context))
                    .toString());
        }
    }
}
