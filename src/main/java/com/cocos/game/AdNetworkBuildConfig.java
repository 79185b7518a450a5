/*
 * Reads ad mediation settings by name. It checks the app's string or bool resources first and, if
 * the resource is absent, falls back to static fields on the app's BuildConfig class, found by
 * reflection. The context and package name are cached in static volatile fields. They are set by
 * bind or bindApplicationId, or lazily from GameActivityHolder's activity on the first read. Every
 * read catches failures, logs a warning and falls back, so the getters return "" or false instead
 * of throwing.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * 中介参数读取（两层 fallback）：
 * <ol>
 *   <li>strings.xml（首选）：{@code <string name="ad_*">...</string>}</li>
 *   <li>BuildConfig（兼容）：{@code BuildConfig.AD_*}</li>
 * </ol>
 * <p>BuildConfig 的类名由 {@code applicationId + ".BuildConfig"} 反射得到。</p>
 */
public final class AdNetworkBuildConfig {
    private static final String TAG = "AdNetworkBuildConfig";

    /** 目标 BuildConfig 所在包名；由 {@link #bind(Context)} / {@link #bindApplicationId(String)} 注入或取自 context.getPackageName()。 */
    private static volatile String applicationId;

    /** 运行时绑定的应用 Context，用于读取 strings.xml。 */
    private static volatile Context appContext;
    /** 只打一次 "context not bound" 的警告：避免日志刷爆。 */
    private static volatile boolean loggedMissingContext = false;

    private AdNetworkBuildConfig() {
    }

    /**
     * 绑定运行时 Context 并自动解析 {@code applicationId}。
     * 多次调用时后者覆盖前者。
     */
    public static void bind(Context context) {
        if (context == null) return;
        // Keeps the application context when there is one, so the static field does not hold the
        // Activity itself; otherwise it keeps the given context.
        Context appCtx = context.getApplicationContext();
        appContext = appCtx != null ? appCtx : context;
        String p = context.getPackageName();
        // A null or blank package name leaves any earlier applicationId unchanged.
        if (p != null && !p.trim().isEmpty()) {
            applicationId = p.trim();
        }
    }

    /**
     * Null or blank input is ignored; otherwise the trimmed name overrides what bind derived.
     */
    public static void bindApplicationId(String packageName) {
        if (packageName == null) {
            return;
        }
        String p = packageName.trim();
        if (p.isEmpty()) {
            return;
        }
        applicationId = p;
    }

    /* ============================================================
     * 以下 getter 的契约：
     *   - 字符串：strings.xml 优先，缺失则 BuildConfig，再缺失则 ""
     *   - 开关：res 中的 bool 优先，缺失则 BuildConfig，再缺失则 false
     * ============================================================ */

    public static String getAdCustomPreloadNetworks() {
        String v = readResString("ad_custom_preload_networks");
        // readResString trims its result, so a resource holding only spaces counts as empty and
        // falls through to BuildConfig, for example "  " for ad_networks leads to AD_NETWORKS.
        if (v != null && !v.isEmpty()) return v;
        return readBuildConfigString("AD_CUSTOM_PRELOAD_NETWORKS", "");
    }

    public static String getAdNetworkPriority() {
        String v = readResString("ad_network_priority");
        if (v != null && !v.isEmpty()) return v;
        return readBuildConfigString("AD_NETWORK_PRIORITY", "");
    }

    public static String getAdNetworks() {
        String v = readResString("ad_networks");
        if (v != null && !v.isEmpty()) return v;
        return readBuildConfigString("AD_NETWORKS", "");
    }

    public static boolean isDirichletMediation() {
        Boolean v = readResBoolean("ad_dirichlet_mediation");
        // A resource bool wins even when it is false; only a missing or unreadable resource falls
        // through to BuildConfig.
        if (v != null) return v;
        return readBuildConfigBoolean("DIRICHLET_MEDIATION", false);
    }

    /* ============================================================
     * 原子读取：读不到时返回空串 / null / defaultValue，不向上层抛异常。
     * ============================================================ */

    private static String resolveApplicationId() {
        // Once cached, the id is reused and is only replaced by a later bind or bindApplicationId.
        if (applicationId != null && !applicationId.isEmpty()) return applicationId;
        Context ctx = resolveContext();
        if (ctx != null) {
            String p = ctx.getPackageName();
            if (p != null && !p.trim().isEmpty()) {
                applicationId = p.trim();
                return applicationId;
            }
        }
        return null;
    }

    /**
     * 解析可用的 Context：
     *   1. 优先显式注入
     *   2. 其次从 GameActivityHolder 取 Activity 并绑定
     */
    private static Context resolveContext() {
        if (appContext != null) return appContext;
        // bind caches both appContext and applicationId here, so later calls return at the first
        // check.
        Activity activity = GameActivityHolder.get();
        if (activity != null) {
            bind(activity);
            return appContext;
        }
        // The flag is never reset, so the warning is logged at most once per process even if a
        // context is bound later.
        if (!loggedMissingContext) {
            loggedMissingContext = true;
            Log.w(TAG, "context unset: cannot read ad network res/BuildConfig");
        }
        return null;
    }

    /** 读取 res/values/strings.xml 中指定名字的字符串；不存在时返回 ""（而非 null，避免后续 isEmpty 判空繁琐）。 */
    private static String readResString(String resName) {
        Context ctx = resolveContext();
        if (ctx == null) return "";
        try {
            // Resources are looked up in the context's own package, not in applicationId, so
            // bindApplicationId does not affect this lookup. getIdentifier returns 0 when no
            // resource of that name and type exists.
            int id = ctx.getResources().getIdentifier(resName, "string", ctx.getPackageName());
            if (id == 0) return "";
            String v = ctx.getString(id);
            return v == null ? "" : v.trim();
        } catch (Throwable t) {
            Log.w(TAG, "readResString " + resName + " failed: " + t.getClass().getSimpleName() + " " + t.getMessage());
            return "";
        }
    }

    /** 读取 res 中指定名字的 bool；不存在返回 null，由上层继续走 BuildConfig 兜底。 */
    private static Boolean readResBoolean(String resName) {
        Context ctx = resolveContext();
        if (ctx == null) return null;
        try {
            int id = ctx.getResources().getIdentifier(resName, "bool", ctx.getPackageName());
            if (id == 0) return null;
            return ctx.getResources().getBoolean(id);
        } catch (Throwable t) {
            Log.w(TAG, "readResBoolean " + resName + " failed: " + t.getClass().getSimpleName() + " " + t.getMessage());
            return null;
        }
    }

    private static String readBuildConfigString(String fieldName, String defaultValue) {
        String pkg = resolveApplicationId();
        try {
            if (pkg == null) return defaultValue;
            // A missing class or field throws, which is logged and answered with defaultValue.
            // getField only finds public fields.
            Class<?> buildConfig = Class.forName(pkg + ".BuildConfig");
            Field field = buildConfig.getField(fieldName);
            Object raw = field.get(null);
            // Non-string fields are converted by String.valueOf, so an int field holding 3 yields
            // "3".
            return raw == null ? defaultValue : String.valueOf(raw).trim();
        } catch (Throwable t) {
            Log.w(TAG, "readBuildConfigString " + fieldName + " failed: " + t.getClass().getSimpleName() + " " + t.getMessage());
            return defaultValue;
        }
    }

    private static boolean readBuildConfigBoolean(String fieldName, boolean defaultValue) {
        String pkg = resolveApplicationId();
        if (pkg == null) return defaultValue;
        try {
            Class<?> buildConfig = Class.forName(pkg + ".BuildConfig");
            Field field = buildConfig.getField(fieldName);
            Object raw = field.get(null);
            // A Boolean field is returned as is. Any other non-null value is parsed as text, so
            // the string "TRUE" gives true, while an Integer 1 gives "1" and so false, not
            // defaultValue.
            if (raw instanceof Boolean) return (Boolean) raw;
            return raw != null && Boolean.parseBoolean(String.valueOf(raw));
        } catch (Throwable t) {
            Log.w(TAG, "readBuildConfigBoolean " + fieldName + " failed: " + t.getClass().getSimpleName() + " " + t.getMessage());
            return defaultValue;
        }
    }
}
