/*
 * Static entry point that forwards each request to the class that handles it. Login, compliance
 * and account calls go to HykbSdkBridge, cloud saves to HykbCloudSaveBridge, reward ads to
 * GdtAdBridge, and ad network settings to AdNetworkBuildConfig. MGPlugin calls go to MangoAdBridge
 * and privacy state to PrivacyConsentGate. Methods with no backing class return fixed values (0,
 * -1, 1 or an empty string) or do nothing. Yes-or-no queries answer with int 1 or 0 rather than
 * boolean.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Intent;

/**
 * 渠道 + jsb 桥接入口。
 */
public final class TapChannelBridge {

    private TapChannelBridge() {}

    // ---------------- 渠道 ----------------

    /** 渠道入口恒开启。 */
    public static int isChannelEnabled() {
        return 1;
    }

    public static String getChannelId() {
        return HykbSdkBridge.getChannelId();
    }

    // ---------------- hykb SDK ----------------

    public static void init(Activity activity) {
        HykbSdkBridge.init(activity);
    }

    public static void onActivityResumed() {
        HykbSdkBridge.onActivityResumed();
    }

    /**
     * The intent is ignored; nothing is forwarded.
     */
    public static void onNewIntent(Intent intent) {}

    public static void prepareLoginSdk() {
        HykbSdkBridge.prepareLoginSdk();
    }

    public static void initSdk() {
        HykbSdkBridge.initSdk();
    }

    public static void triggerLogin() {
        HykbSdkBridge.triggerLogin();
    }

    public static void startLogin() {
        HykbSdkBridge.startLogin();
    }

    public static void switchAccount() {
        HykbSdkBridge.switchAccount();
    }

    public static void exitCompliance() {
        HykbSdkBridge.exitCompliance();
    }

    public static void exitApp() {
        HykbSdkBridge.exitApp();
    }

    public static int consumeLastComplianceCode() {
        return HykbSdkBridge.consumeLastComplianceCode();
    }

    public static int peekLastComplianceCode() {
        return HykbSdkBridge.peekLastComplianceCode();
    }

    public static int isLoginSdkPrepared() {
        return HykbSdkBridge.isLoginSdkPrepared();
    }

    public static int isConfigured() {
        return HykbSdkBridge.isConfigured();
    }

    public static String getLoggedInUserId() {
        return HykbSdkBridge.getLoggedInUserId();
    }

    // ---------------- V2 云档 ----------------

    public static int getCloudArchiveId() {
        return HykbSdkBridge.getCloudArchiveId();
    }

    /**
     * Returns 1 only when the archives class is present and a user is logged in, otherwise 0.
     */
    public static int isCloudSaveAvailable() {
        return HykbCloudSaveBridge.isAvailable();
    }

    /**
     * Returns without a result. The outcome arrives only as the firesg_cloud_save and
     * firesg_hykb_cloud script events, including failures such as no login (401).
     */
    public static void pullCloudSave(int archiveId) {
        HykbCloudSaveBridge.pullCloudSave(archiveId);
    }

    public static void pushCloudSave(int archiveId, String payload, String archivesTitle) {
        HykbCloudSaveBridge.pushCloudSave(archiveId, payload, archivesTitle);
    }

    // ---------------- 广告 ----------------

    public static int isAdConfigured() {
        return GdtAdBridge.isGdtAdConfigured();
    }

    public static void initAdSdk() {
        GdtAdBridge.initGdtAdSdk();
    }

    /**
     * Each interstitial method is fixed: preload and cancel do nothing, and show and configured
     * checks return 0.
     */
    public static void preloadInterstitialAd() {}

    public static int showInterstitialAd() {
        return 0;
    }

    public static int isInterstitialConfigured() {
        return 0;
    }

    public static String getAdNetworks() {
        return AdNetworkBuildConfig.getAdNetworks();
    }

    public static String getAdNetworkPriority() {
        return AdNetworkBuildConfig.getAdNetworkPriority();
    }

    public static String getAdCustomPreloadNetworks() {
        return AdNetworkBuildConfig.getAdCustomPreloadNetworks();
    }

    public static String peekLastInterstitialActivityName() {
        return "";
    }

    /**
     * Returns -1, while the neighbouring interstitial getters return 0 or an empty string.
     */
    public static int peekLastInterstitialShowToOnAdShowMs() {
        return -1;
    }

    public static int peekInterstitialDidShow() {
        return 0;
    }

    public static int peekLastInterstitialDurationMs() {
        return 0;
    }

    public static void cancelTapAdnInterstitialAd() {}

    public static void forceCloseInterstitialAd(String placement) {}

    public static void preloadStaminaRewardAd() {
        GdtAdBridge.preloadGdtRewardAd();
    }

    public static int showStaminaRewardAd(String rewardVerifyToken) {
        // Takes the same path as showRewardAd, with the placement fixed to "stamina".
        return GdtAdBridge.showGdtRewardAd("stamina", rewardVerifyToken);
    }

    public static int showRewardAd(String placement, String rewardVerifyToken) {
        return GdtAdBridge.showGdtRewardAd(placement, rewardVerifyToken);
    }

    public static void cancelRewardedAd() {
        GdtAdBridge.cancelGdtRewardedAd();
    }

    /**
     * Every DirichletMed method here, like isBattleLoadEnabled below, does nothing or returns 0
     * whatever its input.
     */
    public static void cancelDirichletMedInterstitialAd() {}

    public static void preloadDirichletMedInterstitialAd() {}

    public static int showDirichletMedInterstitialAd() {
        return 0;
    }

    public static int isDirichletMedInterstitialConfigured() {
        return 0;
    }

    public static int isDirichletMediationEnabled() {
        return 0;
    }

    public static void initDirichletMedSdk() {}

    public static int isDirichletMedConfigured() {
        return 0;
    }

    public static int isBattleLoadEnabled() {
        return 0;
    }

    public static void preloadDirichletMedStaminaRewardAd() {}

    /**
     * The placement is resolved to a space id by GdtAdBridge, the same bridge that shows the
     * reward ads.
     */
    public static String getRewardedSpaceId(String placement) {
        return GdtAdBridge.getGdtRewardedSpaceId(placement);
    }

    public static int showDirichletMedStaminaRewardAd(String rewardVerifyToken) {
        return 0;
    }

    public static int showDirichletMedRewardAd(String placement, String rewardVerifyToken) {
        return 0;
    }

    // ---------------- MGPlugin ----------------

    /** 芒果 MGPlugin 是否已启用 */
    public static int isMangoAdConfigured() {
        return MangoAdBridge.isMangoAdConfigured();
    }

    public static void initMangoAdSdk() {
        MangoAdBridge.initMangoAdSdk();
    }

    public static void preloadMangoRewardAd() {
        MangoAdBridge.preloadMangoRewardAd();
    }

    /**
     * The argument is named as a reward token here but arrives at MangoAdBridge as its placement
     * parameter, which ignores it and returns 0.
     */
    public static int showMangoRewardAd(String rewardVerifyToken) {
        return MangoAdBridge.showMangoRewardAd(rewardVerifyToken);
    }

    // ---------------- 隐私弹窗同意 ----------------

    /**
     * 用户同意隐私协议后调用，记录同意状态。
     */
    public static void markPrivacyAccepted() {
        PrivacyConsentGate.markAccepted();
    }

    public static int isPrivacyAccepted() {
        // Reads the in-memory flag only, so it returns 0 until bind finds a stored acceptance or
        // markPrivacyAccepted runs in this process.
        return PrivacyConsentGate.isAccepted() ? 1 : 0;
    }
}
