/*
 * Connects a game script to the GDT rewarded video SDK. It reads an enable flag, an app id and
 * per-placement ids from Android resources, starts the SDK after privacy consent, then loads and
 * shows ads and sends results back to the script as JSON events. A show round starts in
 * showGdtRewardAd. On the main thread it then presents a cached ad loaded for the same placement,
 * loads an ad that presents itself on load, or waits for the SDK start callback to resume it. The
 * end paths of a round call finishShow, which times the show from markShowStarted, may rewrite the
 * reason, and schedules a stamina preload. The main thread and SDK callbacks share state through
 * static volatile fields.
 */
package com.cocos.game;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * Tencent GDT / 优量汇 激励视频桥接。
 * 凭证来自 string / bool 资源（gdt_ad_enabled、gdt_app_id、gdt_*_placement_id）。
 */
public final class GdtAdBridge {

    private static final String TAG = "GdtAdBridge";

    /**
     * 回传给脚本的 network 字段。
     */
    private static final String NETWORK_ID = "gdt";

    /**
     * 发送给脚本的事件名。
     */
    private static final String JS_EVENT_REWARDED = "firesg_rewarded_ad";

    /**
     * Used only to delay the preload that follows a finished show.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set true only by onStartSuccess and cleared by onStartFailed, so it means the SDK actually
     * started, not merely that init was requested.
     */
    private static volatile boolean adSdkInited = false;
    /**
     * Most recently constructed ad, shared by preloads and shows; each new load replaces it, and
     * listener callbacks act on this field.
     */
    private static volatile RewardVideoAD pendingAd;
    /**
     * Placement of the latest load or show request; showRewardAdInternal compares it to decide
     * cache reuse, and onStartSuccess reads it to resume a deferred show.
     */
    private static volatile String pendingPlacement = "";
    private static volatile String pendingUserId = "";
    /**
     * True from onADLoad until the next load, error or finished show, marking pendingAd as
     * presentable.
     */
    private static volatile boolean cachedReady = false;
    /**
     * Makes showGdtRewardAd return -1 and suppresses preloads while a round is running.
     */
    private static volatile boolean showInProgress = false;
    /**
     * Set by the first finishShow of a round; later calls in that round take the resend-or-ignore
     * branch.
     */
    private static volatile boolean showResultSent = false;
    /**
     * Set by onReward and read at onADClose to choose completed or skipped.
     */
    private static volatile boolean rewardVerified = false;

    /**
     * 广告真正展示的时刻，用作展示时长的起点；0 表示本轮尚未展示。
     */
    private static volatile long showStartedAtMs = 0L;

    /**
     * 未验证奖励时，展示时长达到此阈值（毫秒）则把 skipped / load_failed / show_failed
     * 结果改为 duration_met_no_reward（completed=false）。
     */
    private static final long DURATION_MET_NO_REWARD_MS = 25_000L;

    private GdtAdBridge() {
    }

    /**
     * 展示前绑定服务端验证参数（custom data 与 user id）。
     */
    private static void applyServerSideOptions(RewardVideoAD ad, String userId) {
        if (ad == null) {
            return;
        }
        // A failure here is only logged; the caller still shows the ad without verification
        // options.
        try {
            ServerSideVerificationOptions.Builder b = new ServerSideVerificationOptions.Builder()
                    .setCustomData("firesg");
            // A null or empty user id leaves the SDK user id unset.
            if (userId != null && !userId.isEmpty()) {
                b.setUserId(userId);
            }
            ad.setServerSideVerificationOptions(b.build());
        } catch (Throwable t) {
            Log.w(TAG, "setServerSideVerificationOptions failed", t);
        }
    }

    /**
     * With a round running and not yet reported, this reports "cancelled", which
     * maybeDurationMetReason never rewrites. Otherwise it only clears the flags so the next
     * showGdtRewardAd is not refused as busy.
     */
    public static void cancelGdtRewardedAd() {
        if (showInProgress && !showResultSent) {
            runOnMainThread(() -> finishShow(false, "cancelled"));
        } else {
            showInProgress = false;
            showStartedAtMs = 0L;
        }
    }

    /**
     * 计算"本轮 show 累计时长"毫秒数。
     * 没有真正 show 过（showStartedAtMs=0）返回 -1，方便上层判断是否要把该字段塞进 payload。
     */
    private static long computeShowDurationMs() {
        // The volatile field is read once so the check and the subtraction use the same value.
        long startedAt = showStartedAtMs;
        if (startedAt <= 0L) {
            return -1L;
        }
        // Clamped to 0 in case the wall clock moved backwards during the show.
        return Math.max(0L, System.currentTimeMillis() - startedAt);
    }

    private static String escapeJson(String s) {
        if (s == null) {
            return "";
        }
        // Backslashes are replaced first so the backslashes added for quotes and line breaks are
        // not escaped again; null becomes an empty string.
        return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    private static void finishShow(boolean completed, String reason) {
        // Duration is taken before any branch clears showStartedAtMs.
        long durationMs = computeShowDurationMs();
        if (showResultSent) {
            // 已发过结果：仅当结果为 completed 或升级为 duration_met_no_reward 时补发；其余丢弃。
            String nextReason = completed ? "completed" : maybeDurationMetReason(false, reason, durationMs);
            // For example, a round already reported as "cancelled" that later gets onADClose after
            // onReward sends a second result with completed=true.
            if (completed || "duration_met_no_reward".equals(nextReason)) {
                Log.w(TAG, "finishShow upgrade→" + nextReason + " after prior result durationMs=" + durationMs);
                notifyRewardedResult(completed, nextReason, durationMs);
            } else {
                Log.i(TAG, "finishShow ignored (already sent) reason=" + reason + " durationMs=" + durationMs);
            }
            showStartedAtMs = 0L;
            return;
        }
        // The flags are set before notifying so any callback arriving afterwards takes the
        // already-sent branch.
        showResultSent = true;
        showInProgress = false;
        // The shown ad is consumed, so it must not be reused for the next show.
        cachedReady = false;
        showStartedAtMs = 0L;
        // Example: onADClose without reward after 30000 ms turns "skipped" into
        // duration_met_no_reward, while 12000 ms keeps "skipped"; completed stays false either
        // way.
        String finalReason = maybeDurationMetReason(completed, reason, durationMs);
        if ("duration_met_no_reward".equals(finalReason) && !"duration_met_no_reward".equals(reason)) {
            Log.i(TAG, "duration met without reward verify, durationMs=" + durationMs + " fromReason=" + reason);
        } else {
            Log.i(TAG, "finishShow completed=" + completed + " reason=" + finalReason + " durationMs=" + durationMs);
        }
        notifyRewardedResult(completed, finalReason, durationMs);
        // The preload runs 300 ms later on the main looper, and preloadGdtRewardAdInternal skips
        // it if a new round has started by then.
        if (GameActivityHolder.get() != null && adSdkInited) {
            // 延迟预加载下一条广告。
            mainHandler.postDelayed(() -> preloadGdtRewardAdInternal(), 300L);
        }
    }

    /**
     * placement 映射到对应 gdt_*_placement_id 资源值；无 Activity 时返回空串。
     */
    public static String getGdtRewardedSpaceId(String placement) {
        Activity activity = GameActivityHolder.get();
        if (activity == null) {
            return "";
        }
        // A null placement and any unknown placement both resolve to the stamina id.
        return resolvePlacementId(activity, placement != null ? placement : "stamina");
    }

    private static boolean getResBoolean(Activity activity, String name, boolean defaultValue) {
        // getIdentifier returns 0 when no resource of that name and type exists, which selects the
        // default.
        int id = activity.getResources().getIdentifier(name, "bool", activity.getPackageName());
        if (id == 0) {
            return defaultValue;
        }
        return activity.getResources().getBoolean(id);
    }

    private static String getResString(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "string", activity.getPackageName());
        if (id == 0) {
            return "";
        }
        // A missing resource gives an empty string; found values are trimmed, so surrounding
        // spaces never count as filled.
        String value = activity.getString(id);
        if (value == null) {
            return "";
        }
        return value.trim();
    }

    public static void initGdtAdSdk() {
        // Work is routed to the main thread; with no activity the request is dropped after a log.
        runOnMainThread(() -> initGdtAdSdkInternal());
    }

    /**
     * @return false when it returned without starting the SDK (no activity, privacy, config or app id)
     */
    private static boolean initGdtAdSdkInternal() {
        // Returns true either when the SDK is already started or when start was requested;
        // readiness is known only after onStartSuccess sets adSdkInited.
        Activity activity = GameActivityHolder.get();
        if (activity == null) {
            Log.e(TAG, "initGdtAdSdk: activity is null");
            return false;
        }
        // 隐私门禁：未同意前不调用 GDTAdSdk.init/start。
        if (!PrivacyConsentGate.ensureAcceptedOrLog(TAG, "initGdtAdSdk")) {
            return false;
        }
        // Requires the enable flag, a filled app id and at least one filled placement id.
        if (isGdtAdConfigured() != 1) {
            // 凭证没填齐只打 Log，不回调脚本。
            Log.w(TAG, "initGdtAdSdk: credentials missing, see GDT_* in channel props");
            return false;
        }
        // Checked after the config gate, so a build with ads disabled returns false even after an
        // earlier start.
        if (adSdkInited) {
            return true;
        }
        final String appId = getResString(activity, "gdt_app_id");
        if (appId.isEmpty() || appId.startsWith("YOUR_")) {
            Log.w(TAG, "initGdtAdSdk: appId placeholder, ignored");
            return false;
        }
        try {
            // The SDK is given the application context, not the activity.
            GDTAdSdk.initWithoutStart(activity.getApplicationContext(), appId);
            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                @Override
                public void onStartFailed(Exception e) {
                    // Falls back to the exception class name when there is no message, and to
                    // "null" when the exception itself is null.
                    String msg = e == null ? "null" : (e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage());
                    Log.w(TAG, "GDTAdSdk.start onStartFailed: " + msg);
                    // 若激励广告正在等待 SDK 启动，主动结束本轮 show。
                    if (showInProgress) {
                        finishShow(false, "sdk_start_failed:" + msg);
                    }
                    // Cleared after finishShow, which does not depend on this flag for the report
                    // itself.
                    adSdkInited = false;
                }

                @Override
                public void onStartSuccess() {
                    Log.i(TAG, "GDTAdSdk.start onStartSuccess appId=" + appId);
                    adSdkInited = true;
                    // show 在等待 SDK 启动时：用当前 Activity 恢复加载。
                    if (showInProgress && pendingPlacement != null && !pendingPlacement.isEmpty()) {
                        final String placement = pendingPlacement;
                        final String unitId = resolvePlacementId(activity, placement);
                        Log.i(TAG, "onStartSuccess resuming pending show placement=" + placement
                                + " posId=" + (unitId.isEmpty() ? "(empty)" : "(set)"));
                        if (!unitId.isEmpty()) {
                            showRewardAdInternal(activity, placement, unitId, pendingUserId);
                        } else {
                            finishShow(false, "no_unit_id");
                        }
                    }
                }
            });
        } catch (Throwable t) {
            Log.e(TAG, "GDTAdSdk init failed", t);
            // init 异常时同样主动结束正在进行的 show。
            if (showInProgress) {
                String msg = t.getMessage() == null ? t.getClass().getSimpleName() : t.getMessage();
                // This reports the round right away, even though the method still returns true
                // below.
                finishShow(false, "sdk_init_throw:" + msg);
            }
        }
        return true;
    }

    private static boolean isFilled(String value) {
        // Rejects null, empty, YOUR_-prefixed and "0" values, so "0" counts as unset.
        return value != null && !value.isEmpty() && !value.startsWith("YOUR_") && !value.equals("0");
    }

    /**
     * Returns 1 when usable and 0 otherwise, as an int for the script side.
     */
    public static int isGdtAdConfigured() {
        Activity activity = GameActivityHolder.get();
        if (activity == null) {
            Log.w(TAG, "isGdtAdConfigured: activity null");
            return 0;
        }
        if (!getResBoolean(activity, "gdt_ad_enabled", false)) {
            Log.w(TAG, "isGdtAdConfigured: gdt_ad_enabled=false (check GDT_AD_ENABLED in channel props)");
            return 0;
        }
        String appId = getResString(activity, "gdt_app_id");
        String staminaPlacementId = getResString(activity, "gdt_stamina_placement_id");
        String dailyDealPlacementId = getResString(activity, "gdt_shop_daily_deal_placement_id");
        String goldPackPlacementId = getResString(activity, "gdt_shop_gold_pack_placement_id");
        String techRespecPlacementId = getResString(activity, "gdt_tech_respec_placement_id");
        int placementCount = 0;
        if (isFilled(staminaPlacementId)) {
            placementCount++;
        }
        if (isFilled(dailyDealPlacementId)) {
            placementCount++;
        }
        if (isFilled(goldPackPlacementId)) {
            placementCount++;
        }
        if (isFilled(techRespecPlacementId)) {
            placementCount++;
        }
        if (!isFilled(appId) || placementCount == 0) {
            // Ids longer than 8 characters are masked, e.g. "abcdefghijkl" logs as "abcd***ijkl";
            // shorter ones are logged whole.
            String appLabel = appId.isEmpty()
                    ? "(empty)"
                    : (appId.length() > 8 ? appId.substring(0, 4) + "***" + appId.substring(appId.length() - 4) : appId);
            Log.w(TAG, "isGdtAdConfigured: incomplete — appId=" + appLabel
                    + " placementFilled=" + placementCount + "/4 (stamina/daily/gold/tech)");
            return 0;
        }
        Log.i(TAG, "isGdtAdConfigured: ok appId=" + appId + " placementFilled=" + placementCount + "/4");
        return 1;
    }

    /**
     * Entry used by preloads: no user id, and failures are reported only when the load was meant
     * to present.
     */
    private static void loadRewardAd(String placement, boolean autoPresentOnSuccess) {
        Activity activity = GameActivityHolder.get();
        if (activity == null) {
            if (autoPresentOnSuccess) {
                finishShow(false, "load_failed");
            }
            return;
        }
        final String unitId = resolvePlacementId(activity, placement);
        if (!isFilled(unitId)) {
            if (autoPresentOnSuccess) {
                finishShow(false, "no_unit_id");
            }
            return;
        }
        loadRewardAd(placement, autoPresentOnSuccess, unitId, "");
    }

    /**
     * 记录"广告真正进入展示"的时刻作为时长起点。
     * 幂等：一轮 show 内只会被第一次调用生效（常见时序 onADLoad 自动 present / onADShow 事件都可能命中）。
     */
    private static void markShowStarted(String tag) {
        // No timer is armed once the round has been reported, so late callbacks cannot restart
        // timing.
        if (showResultSent) {
            return;
        }
        // The first of "present", "present_auto" or "onADShow" wins; later calls keep that start
        // time.
        if (showStartedAtMs > 0L) {
            return;
        }
        showStartedAtMs = System.currentTimeMillis();
        Log.i(TAG, "reward ad show timer armed via=" + tag);
    }

    /**
     * 未完成时：若累计时长已过阈值则把结果改为 duration_met_no_reward（completed=false）；
     * 否则保留原始 reason。
     */
    private static String maybeDurationMetReason(boolean completed, String proposedReason, long durationMs) {
        if (completed) {
            return proposedReason;
        }
        if (durationMs < DURATION_MET_NO_REWARD_MS) {
            return proposedReason;
        }
        // 仅覆盖 "skipped" / "load_failed" / "show_failed"；其它 reason 保留原值。
        if ("skipped".equals(proposedReason) || "load_failed".equals(proposedReason) || "show_failed".equals(proposedReason)) {
            return "duration_met_no_reward";
        }
        return proposedReason;
    }

    /**
     * 发送给 JS 的载荷：{@code { completed, reason, network, duration_ms? }}。
     * duration_ms 仅在真实触发过 show（showStartedAtMs &gt; 0）时写入；纯 load 失败路径不带该字段。
     */
    private static void notifyRewardedResult(boolean completed, String reason, long durationMs) {
        // Example output:
        // {"completed":false,"reason":"skipped","network":"gdt","duration_ms":12000}; duration_ms
        // is left out when durationMs is -1.
        StringBuilder sb = new StringBuilder(128);
        sb.append("{\"completed\":").append(completed);
        sb.append(",\"reason\":\"").append(escapeJson(reason)).append('"');
        sb.append(",\"network\":\"").append(NETWORK_ID).append('"');
        if (durationMs >= 0L) {
            sb.append(",\"duration_ms\":").append(durationMs);
        }
        sb.append('}');
        String json = sb.toString();
        // Delivery is handed to ScriptBridgeGate; a throw while sending is only logged, and
        // nothing is retried.
        ScriptBridgeGate.runOnGameThreadIfAlive(() -> {
            try {
                ScriptBridgeGate.sendToScript(JS_EVENT_REWARDED, json);
            } catch (Throwable t) {
                Log.e(TAG, "notifyRewardedResult failed", t);
            }
        });
    }

    public static void preloadGdtRewardAd() {
        // Preloads always use the stamina placement. One asked for during a show is skipped, as
        // the shared ad is the show's; the show's end preloads again.
        runOnMainThread(() -> preloadGdtRewardAdInternal());
    }

    private static void preloadGdtRewardAdInternal() {
        // Checked when the posted runnable runs, not when it was requested.
        if (!showInProgress) {
            loadRewardAd("stamina", false);
        }
    }

    /**
     * Placement -> getString(resId) 映射；未知 placement 使用 stamina。
     */
    private static String resolvePlacementId(Activity activity, String placement) {
        String p = placement != null ? placement : "stamina";
        final String resName;
        // Unknown placement strings fall to the default case and share the stamina resource.
        switch (p) {
            case "shop_daily_deal":
                resName = "gdt_shop_daily_deal_placement_id";
                break;
            case "shop_gold_pack":
                resName = "gdt_shop_gold_pack_placement_id";
                break;
            case "tech_respec":
                resName = "gdt_tech_respec_placement_id";
                break;
            case "stamina":
            default:
                resName = "gdt_stamina_placement_id";
                break;
        }
        return getResString(activity, resName);
    }

    private static void runOnMainThread(Runnable r) {
        Activity activity = GameActivityHolder.get();
        if (activity == null) {
            Log.e(TAG, "runOnMainThread: activity is null");
            return;
        }
        // Runs inline when already on the main looper, otherwise posts via runOnUiThread; with no
        // activity the runnable is dropped.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            activity.runOnUiThread(r);
        }
    }

    /**
     * @return 1 已配置并已触发展示；0 未配置或缺少该 placement 的 ID；-1 忙
     */
    public static int showGdtRewardAd(String placement, String userId) {
        // Checks run in order: configuration, busy, then the placement's own id. State changes
        // only after all pass, so a 0 or -1 return leaves the current round untouched.
        Activity activity = GameActivityHolder.get();
        if (activity == null || isGdtAdConfigured() != 1) {
            return 0;
        }
        if (showInProgress) {
            return -1;
        }
        final String unitId = resolvePlacementId(activity, placement);
        if (!isFilled(unitId)) {
            return 0;
        }
        // Flags are set on the calling thread before posting, so a second call before the runnable
        // runs already gets -1.
        showInProgress = true;
        rewardVerified = false;
        showResultSent = false;
        showStartedAtMs = 0L;
        pendingUserId = userId != null ? userId : "";
        // pendingUserId is read when the runnable runs, not when it is posted. A null placement
        // goes on as stamina, the placement whose id it resolved to.
        runOnMainThread(() -> showRewardAdInternal(activity, placement != null ? placement : "stamina", unitId, pendingUserId));
        // 1 means a round started; the outcome arrives later as the script event, not through this
        // return value.
        return 1;
    }

    private static void showRewardAdInternal(Activity activity, String placement, String unitId, String userId) {
        // The placement the cached ad (if any) was loaded for.
        final String loadedPlacement = pendingPlacement;
        pendingPlacement = placement;
        pendingUserId = userId != null ? userId : "";
        // SDK 未就绪时先尝试初始化
        if (!adSdkInited) {
            Log.i(TAG, "showRewardAdInternal: sdk not inited, will defer loadAD until onStartSuccess placement=" + placement);
            // Init returned without starting the SDK: no start callback will come, so the round
            // is closed here.
            if (!initGdtAdSdkInternal()) {
                finishShow(false, "sdk_not_ready");
                return;
            }
            // Start was requested but has not yet succeeded; onStartSuccess resumes the show or
            // onStartFailed reports it.
            if (!adSdkInited) {
                // init 未就绪不立刻 finishShow(false)，依赖 onStartSuccess resume
                Log.i(TAG, "showRewardAdInternal: deferring to onStartSuccess (placement=" + placement + ")");
                return;
            }
        }
        // The user id is bound immediately before presenting so each show carries its own round's
        // id.
        if (cachedReady && pendingAd != null && placement.equals(loadedPlacement)) {
            try {
                applyServerSideOptions(pendingAd, userId);
                pendingAd.showAD();
                // 已缓存直接展示：立即锚定时长起点。
                markShowStarted("present");
            } catch (Throwable t) {
                Log.e(TAG, "showAD failed", t);
                finishShow(false, "show_failed");
            }
            return;
        }
        // No presentable ad for this placement: load one and present it from onADLoad.
        loadRewardAd(placement, true, unitId, userId);
    }

    private static void loadRewardAd(final String placement, final boolean autoPresentOnSuccess, final String unitId, final String userId) {
        final Activity activity = GameActivityHolder.get();
        if (activity == null) {
            if (autoPresentOnSuccess) {
                finishShow(false, "load_failed");
            }
            return;
        }
        // adSdkInited only becomes true in onStartSuccess, so if start has not succeeded by the
        // next check, the request ends and a show reports sdk_not_ready.
        if (!adSdkInited) {
            initGdtAdSdkInternal();
        }
        if (!adSdkInited) {
            if (autoPresentOnSuccess) {
                finishShow(false, "sdk_not_ready");
            }
            return;
        }
        // The cache flag is cleared before pendingAd is replaced, so the old ad is not shown for
        // the new placement.
        cachedReady = false;
        pendingPlacement = placement;

        final String adUserId = userId != null ? userId : "";

        final RewardVideoADListener listener = new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Log.i(TAG, "reward ad loaded placement=" + pendingPlacement);
                // A preload only marks the ad as ready; a show-triggered load presents it at once.
                cachedReady = true;
                if (autoPresentOnSuccess) {
                    try {
                        applyServerSideOptions(pendingAd, adUserId);
                        pendingAd.showAD();
                        // 自动展示：以 present 调用时刻作为时长起点，与 onADShow 合并只生效第一次。
                        markShowStarted("present_auto");
                    } catch (Throwable t) {
                        Log.e(TAG, "auto show failed", t);
                        finishShow(false, "show_failed");
                    }
                }
            }

            @Override
            public void onVideoCached() {
                Log.i(TAG, "onVideoCached");
            }

            @Override
            public void onVideoComplete() {
                Log.i(TAG, "onVideoComplete");
            }

            @Override
            public void onADExpose() {
                Log.i(TAG, "onADExpose");
            }

            @Override
            public void onReward(Map map) {
                Log.i(TAG, "onReward");
                // Only records the reward; the result is sent when the ad closes.
                rewardVerified = true;
            }

            @Override
            public void onADClick() {
                Log.i(TAG, "onADClick");
            }

            @Override
            public void onADShow() {
                // 再锚一次起点；markShowStarted 幂等不会覆盖已记录的值。
                markShowStarted("onADShow");
                Log.i(TAG, "reward ad show");
            }

            @Override
            public void onADClose() {
                Log.i(TAG, "onADClose verified=" + rewardVerified);
                // 按 rewardVerified 决定 completed/skipped；skipped 在时长达标时会改为 duration_met_no_reward。
                finishShow(rewardVerified, rewardVerified ? "completed" : "skipped");
            }

            @Override
            public void onError(AdError adError) {
                // A null error is reported with code -1 and message "null_error".
                int code = adError == null ? -1 : adError.getErrorCode();
                String msg = adError == null ? "null_error" : adError.getErrorMsg();
                Log.w(TAG, "reward error code=" + code + " msg=" + msg);
                cachedReady = false;
                // 已展示后的 onError：不立即结束，等 onADClose 按实际 rewardVerified 收尾。
                if (showStartedAtMs > 0L) {
                    Log.w(TAG, "reward error after present (defer finish until close)");
                    return;
                }
                // 尚未展示：直接收尾为失败。
                if (autoPresentOnSuccess || showInProgress) {
                    finishShow(false, "load_error:" + code);
                }
            }
        };

        try {
            pendingAd = new RewardVideoAD(activity, unitId, listener, true);
        } catch (Throwable t) {
            Log.e(TAG, "new RewardVideoAD failed", t);
            if (autoPresentOnSuccess || showInProgress) {
                // The reason carries the exception message, which may be the text "null".
                finishShow(false, "sdk_init_failed:" + t.getMessage());
            }
            return;
        }
        try {
            // Load results arrive through the listener above; only a synchronous throw is handled
            // here.
            pendingAd.loadAD();
        } catch (Throwable t) {
            Log.e(TAG, "loadAD failed", t);
            if (autoPresentOnSuccess || showInProgress) {
                finishShow(false, "load_failed:" + t.getMessage());
            }
        }
    }

}
