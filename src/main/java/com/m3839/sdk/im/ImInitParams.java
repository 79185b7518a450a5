package com.m3839.sdk.im;

/**
 * IM初始化参数
 */
public final class ImInitParams {
    /**
     * The setting the IM app id comes from: system property "hykb.im.sdkappid"; unset it is 0,
     * which the IM SDK refuses.
     */
    public static final String APP_ID_PROPERTY = "hykb.im.sdkappid";

    /**
     * 腾讯IM SDKAppID
     */
    public int appId;
}
