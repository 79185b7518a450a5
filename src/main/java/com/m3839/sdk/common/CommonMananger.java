/*
 * Holds process-wide SDK state in a lazily created singleton. That state covers the application
 * context, game identity strings, status and channel flags, the init flag and cached message
 * strings. setContext is the entry point: it stores the application context, starts the crash
 * handler and, on its first use, shows a toast when GlobalManager is in dev or online-test mode.
 * The message getters fall back to string resources only once a context is set, so they return
 * null before that.
 */
package com.m3839.sdk.common;

import android.content.Context;
import android.text.TextUtils;

import com.m3839.sdk.common.enumerate.AntiEnvEnum;
import com.m3839.sdk.common.env.ApiConfigDev;
import com.m3839.sdk.common.env.ApiConfigOnlineTest;
import com.m3839.sdk.common.env.IApiConfig;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.ToastUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class CommonMananger {
    /**
     * Defaults to PAY in the constructor until setAntiEnvEnum replaces it.
     */
    private AntiEnvEnum antiEnvEnum;

    private Context context;
    private String device;
    private String gameIcon;
    private String gameId;
    private String hykbGameId;
    private String gameName;

    /**
     * serverError and networkBadContent are filled lazily from resources by their getters;
     * networkBadTips has no resource fallback.
     */
    private String serverError;
    private String networkBadTips;
    private String networkBadContent;

    private String qqGroupUrl;

    private int antiStatus;
    private int election;
    private int channelType;

    /**
     * An AtomicBoolean, so the flag written by setInitOk is visible to other threads calling
     * isInitOk.
     */
    private AtomicBoolean isInitSucceed = new AtomicBoolean(false);
    /**
     * Guards checkEnv so the environment toast appears only on the first setContext with a
     * non-null context.
     */
    private boolean hasCheckEnv;

    /**
     * Static, unlike the other fields, though it is read and written only through the instance
     * methods below.
     */
    private static int orientation;

    private boolean isPaidAndLoginAnit;

    private CommonMananger() {
        antiEnvEnum = AntiEnvEnum.PAY;
        isPaidAndLoginAnit = false;
    }

    /**
     * Holder idiom: the instance is created on first access to CommonManangerHolder, and JVM class
     * initialization makes that thread-safe.
     */
    public static CommonMananger getInstance() {
        return CommonManangerHolder.instance;
    }

    public static final class CommonManangerHolder {
        public static final CommonMananger instance = new CommonMananger();
    }

    public boolean isPaidAndLoginAnit() {
        return isPaidAndLoginAnit;
    }

    public void setPaidAndLoginAnit(boolean paidAndLoginAnit) {
        isPaidAndLoginAnit = paidAndLoginAnit;
    }
    public AntiEnvEnum getAntiEnvEnum() {
        return antiEnvEnum;
    }

    public void setAntiEnvEnum(AntiEnvEnum antiEnvEnum) {
        this.antiEnvEnum = antiEnvEnum;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // A null context is ignored entirely: no crash handler is set up and no environment toast
        // appears.
        if (context != null) {
            // Only the application context is stored; the crash handler still receives the
            // argument as passed.
            this.context = context.getApplicationContext();
            CrashHandler.getInstance().init(context);
            // checkEnv reads GlobalManager's current API config, so switch API mode before the
            // first setContext or the toast reflects the old mode.
            checkEnv();
        }
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public int getElection() {
        return election;
    }

    public void setElection(int election) {
        this.election = election;
    }

    public int getAntiStatus() {
        return antiStatus;
    }

    public void setAntiStatus(int antiStatus) {
        this.antiStatus = antiStatus;
    }

    /**
     * GlobalManager sends the same literal as the operateSdkVersion header.
     */
    public String getSDKVersion() {
        return "1.4.4.4";
    }

    public void setLog(boolean isShowLog) {
        LogUtils.setLog(isShowLog);
    }

    public void setInitOk(boolean isOk) {
        isInitSucceed.set(isOk);
    }

    public boolean isInitOk() {
        return isInitSucceed.get();
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setHykbGameId(String hykbGameId) {
        this.hykbGameId = hykbGameId;
    }

    public String getHykbGameId() {
        return hykbGameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getGameName() {
        return gameName;
    }

    public String getServerErrorContent() {
        // Resolved once: after the first non-empty read the cached string is returned without
        // touching resources; with no context it stays null.
        if (TextUtils.isEmpty(serverError) && context != null) {
            serverError = context.getResources().getString(ResourceIds.string.hykb_common_sever_error_content);
        }
        return serverError;
    }

    public String getNetworkBadTips() {
        return networkBadTips;
    }

    public void setNetworkBadTips(String networkBadTips) {
        this.networkBadTips = networkBadTips;
    }

    public String getNetworkBadContent() {
        // Same lazy rule as getServerErrorContent, but a value set through setNetworkBadContent
        // takes precedence over the resource.
        if (TextUtils.isEmpty(networkBadContent) && context != null) {
            networkBadContent = context.getResources().getString(ResourceIds.string.hykb_common_network_bad_content);
        }
        return networkBadContent;
    }

    public void setNetworkBadContent(String networkBadContent) {
        this.networkBadContent = networkBadContent;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        CommonMananger.orientation = orientation;
    }

    public void setQqGroupUrl(String qqGroupUrl) {
        this.qqGroupUrl = qqGroupUrl;
    }

    public String getQqGroupUrl() {
        return qqGroupUrl;
    }


    /**
     * Only the dev and online-test configs show a toast; the official config shows nothing but
     * still sets hasCheckEnv.
     */
    private void checkEnv() {
        if (!hasCheckEnv) {
            hasCheckEnv = true;
            IApiConfig config = GlobalManager.getInstance().getApiConfig();
            if (config instanceof ApiConfigDev) {
                ToastUtil.showToast("当前是测试环境");
            } else if (config instanceof ApiConfigOnlineTest) {
                ToastUtil.showToast("当前是OT环境");
            }
        }
    }
}
