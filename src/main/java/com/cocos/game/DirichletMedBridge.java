/*
 * Gives callers the ad entry points they expect while doing nothing: no SDK is loaded, nothing is
 * preloaded or shown, and no call has side effects.
 */
package com.cocos.game;

/**
 * 兼容桩：所有静态方法为空实现。
 *
 * <p>Each method returns a fixed "off" value: 0, an empty string, or -1 for the timing query.
 * Callers therefore see ads as unconfigured and never shown.
 */
public final class DirichletMedBridge {

    private DirichletMedBridge() {}

    public static void initAdSdk() {}

    public static int isAdConfigured() {
        return 0;
    }

    public static int isMediationEnabled() {
        return 0;
    }

    public static int isBattleLoadEnabled() {
        return 0;
    }

    public static int isInterstitialConfigured() {
        return 0;
    }

    /**
     * The fallback argument is ignored; the result is an empty string, not the caller's fallback.
     */
    public static String getRewardedSpaceId(String fallback) {
        return "";
    }

    public static void preloadStaminaRewardAd() {}

    public static int showStaminaRewardAd(String placementId) {
        return 0;
    }

    public static void preloadInterstitialAd() {}

    public static int showInterstitialAd() {
        return 0;
    }

    public static void cancelInterstitialAd() {}

    public static void forceCloseInterstitialAd(String reason) {}

    public static int peekInterstitialDidShow() {
        return 0;
    }

    public static String peekLastInterstitialActivityName() {
        return "";
    }

    public static int peekLastInterstitialDurationMs() {
        return 0;
    }

    public static int peekLastInterstitialShowToOnAdShowMs() {
        return -1;
    }

    public static void onHostActivityResumed() {}

    public static void cancelRewardedAd() {}

    /**
     * Both arguments are ignored, so no placement or priority changes the 0 result.
     */
    public static int showRewardAd(String placementId, String priority) {
        return 0;
    }
}
