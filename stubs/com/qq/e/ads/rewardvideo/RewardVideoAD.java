/*
 * Stand-in for the GDT ad SDK's rewarded video (the ad service is not rebuilt here). A load
 * answers loaded and cached; a show plays a video of VIDEO_MS on the main looper's clock, then
 * grants the reward (carrying the verification options) and closes. See README, "Stand-ins".
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
    public static final long VIDEO_MS = 15_000L;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String posId;
    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions options;
    private boolean loaded;

    /**
     * context and volumeOn are ignored here, unlike the SDK, where volumeOn decides whether the
     * video plays with sound.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void loadAD() {
        main.post(() -> {
            if (!GDTAdSdk.isStarted()) {
                listener.onError(new AdError(5001, "sdk not started"));
            } else if (posId == null || posId.isEmpty()) {
                listener.onError(new AdError(5002, "no placement id"));
            } else {
                loaded = true;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD() {
        if (!loaded) {
            main.post(() -> listener.onError(new AdError(4014, "ad not loaded")));
            return;
        }
        loaded = false;
        main.post(() -> {
            listener.onADShow();
            listener.onADExpose();
        });
        main.postDelayed(() -> {
            listener.onVideoComplete();
            Map<String, Object> reward = new HashMap<>();
            reward.put("posId", posId);
            if (options != null) {
                reward.put("customData", options.customData);
                reward.put("userId", options.userId);
            }
            listener.onReward(reward);
            listener.onADClose();
        }, VIDEO_MS);
    }
}
