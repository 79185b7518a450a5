/*
 * Every method is a no-op, and the two int queries return 0 whatever their input.
 */
package com.cocos.game;

/**
 * 芒果 MGPlugin 广告桥接（当前未启用，全部为空实现）。
 */
public final class MangoAdBridge {

    private MangoAdBridge() {}

    public static int isMangoAdConfigured() {
        return 0;
    }

    public static void initMangoAdSdk() {
    }

    public static int showMangoRewardAd(String placement) {
        return 0;
    }

    public static void preloadMangoRewardAd() {
    }
}
