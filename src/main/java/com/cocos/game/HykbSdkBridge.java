/*
 * Bridges the game's script layer to the HYKB login and anti-addiction SDK, reaching every SDK
 * class only by reflection, so no SDK type is referenced at compile time. init(Activity) must run
 * first, because every other entry point reads that stored Activity. The start entry points run on
 * the main thread and try HykbLogin first: init, then login, with results arriving through
 * dynamic-proxy listeners. When HykbLogin is not found, they fall back to scanning the UnionFcmSDK
 * entry classes. Every outcome passes through notifyJs, which records the code and extra in static
 * state and sends a JSON event to script. Static flags shared by the entry points and the
 * callbacks decide whether a call re-inits, waits, or answers from a cached success.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.cocos.lib.CocosJavascriptJavaBridge;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * 好游快爆（HYKB）联运 Android 侧接入。
 *
 * App Key：字符串资源 hykb_game_id（= 联运 appKey）
 */
public final class HykbSdkBridge {

    private static final String TAG = "HykbSdkBridge";
    /**
     * Sent to script on any successful login or verification. While it is the last recorded code
     * and sdkStarted is set, the start paths answer from cache instead of calling the SDK.
     */
    private static final int CODE_LOGIN_SUCCESS = 2000;
    /**
     * Default code for failures raised by the bridge, and for SDK failure callbacks whose first
     * argument is not a Number.
     */
    private static final int CODE_SDK_ERROR = 2007;
    /**
     * Sent whenever isConfigured() returns 0.
     */
    private static final int CODE_NOT_CONFIGURED = 2008;

    /**
     * Event name used both by ScriptBridgeGate.sendToScript and by the triggerEvent call in the
     * evalString fallback.
     */
    private static final String JS_EVENT_COMPLIANCE = "firesg_compliance";

    /** 注册尝试的 SDK 入口类（按优先级） */
    private static final String[] SDK_CLASS_CANDIDATES = {
            "com.m3839.sdk.single.UnionFcmSDK",
            "com.m3839.sdk.UnionFcmSDK",
            "com.m3839.sdk.fcm.UnionFcmSDK",
    };

    /**
     * Looked up by name on each use. A ClassNotFoundException for it is what selects the
     * UnionFcmSDK fallback path.
     */
    private static final String HYKB_LOGIN_CLASS = "com.m3839.sdk.login.HykbLogin";

    /**
     * Set only by init(Activity). While it is null, runOnMainThread drops every task and the start
     * paths report activity_null.
     */
    private static Activity activity;
    /**
     * Set when a UnionFcmSDK init call returns without throwing or when a HykbLogin user arrives.
     * Cleared by switchAccount and exitCompliance.
     */
    private static boolean sdkStarted;
    private static boolean fcmAttempted;
    /**
     * Guards ensureHykbLoginListeners so that the user and anti listeners are registered once per
     * process.
     */
    private static boolean loginListenersInstalled;
    /**
     * True from the HykbLogin init onSucceed callback until the next re-init begins.
     */
    private static boolean loginSdkInited;
    /**
     * Set while a HykbLogin.init call awaits its listener. A second start in that window returns
     * without re-initialising.
     */
    private static boolean loginFlowActive;
    /** true=init 后立即拉起登录；false=仅 init，不在 init 回调里自动 login */
    private static boolean autoLoginAfterInit = true;

    /**
     * Written by every notifyJs call, so it holds the latest outcome, not only the last success.
     * Volatile so that writes from SDK callbacks are visible to readers on other threads.
     */
    private static volatile int lastComplianceCode;
    private static volatile String lastComplianceExtra = "";
    /** 最近一次 HykbLogin 成功时的用户 ID */
    private static volatile String lastUserId = "";

    private HykbSdkBridge() {
    }

    /**
     * Only stores the reference; it must run before any other entry point.
     */
    public static void init(Activity act) {
        activity = act;
    }

    /**
     * Same as prepareLoginSdk: initialises HykbLogin without showing the login UI.
     */
    public static void initSdk() {
        prepareLoginSdk();
    }

    /**
     * Sets the auto-login flag before posting the task. If an init started by prepareLoginSdk is
     * still pending, its onSucceed then calls login. When tryStartHykbLogin returns false because
     * a class is missing, the UnionFcmSDK scan runs instead.
     */
    public static void startLogin() {
        autoLoginAfterInit = true;
        runOnMainThread(() -> {
            if (tryStartHykbLogin(true)) {
                return;
            }
            startFcmInternal();
        });
    }

    public static void switchAccount() {
        runOnMainThread(() -> {
            // Clearing the cached code and sdkStarted stops the start paths from answering with a
            // stale success for the previous account.
            lastComplianceCode = 0;
            lastComplianceExtra = "";
            lastUserId = "";
            sdkStarted = false;
            fcmAttempted = false;
            try {
                Class<?> loginClass = Class.forName(HYKB_LOGIN_CLASS);
                // Listeners are installed first so that the onSwitchUser callback reaches
                // onHykbUserReady.
                ensureHykbLoginListeners(loginClass);
                loginClass.getMethod("switchAccount", Activity.class).invoke(null, activity);
                Log.i(TAG, "HykbLogin.switchAccount invoked");
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "HykbLogin missing, fallback startLogin");
                // With HykbLogin absent, startLogin's own lookup fails as well, and it continues
                // into startFcmInternal.
                startLogin();
            } catch (Throwable e) {
                Log.e(TAG, "switchAccount failed", e);
                notifyJs(CODE_SDK_ERROR, "switch_failed:" + e.getMessage());
            }
        });
    }

    public static void exitCompliance() {
        // Resets bridge state on the calling thread, then asks the SDK to log out. loginSdkInited
        // is left as it is, so the next start path still re-inits.
        lastComplianceCode = 0;
        lastComplianceExtra = "";
        lastUserId = "";
        sdkStarted = false;
        fcmAttempted = false;
        loginFlowActive = false;
        clearHykbLoginCache();
    }

    /**
     * 纯初始化：仅调用 HykbLogin.init，不弹出登录界面。
     */
    public static void prepareLoginSdk() {
        // The field is set here and again inside tryStartHykbLogin(false). The init listener reads
        // it at callback time, so a later startLogin or triggerLogin can still turn this init into
        // a login.
        autoLoginAfterInit = false;
        runOnMainThread(() -> tryStartHykbLogin(false));
    }

    public static void triggerLogin() {
        runOnMainThread(() -> triggerHykbLoginOnly());
    }

    /** 重新 init 并在成功后立即 login；HykbLogin 缺失时回退到 UnionFcmSDK。 */
    private static void triggerHykbLoginOnly() {
        if (activity == null) {
            notifyJs(CODE_SDK_ERROR, "activity_null");
            return;
        }
        if (isConfigured() != 1) {
            notifyJs(CODE_NOT_CONFIGURED, "not_configured");
            return;
        }
        // Example: after onHykbUserReady stored the id "123", a second trigger sends
        // CODE_LOGIN_SUCCESS with "123" without calling the SDK. An empty id is reported as
        // "cached".
        if (sdkStarted && lastComplianceCode == CODE_LOGIN_SUCCESS) {
            notifyJs(CODE_LOGIN_SUCCESS, lastUserId.isEmpty() ? "cached" : lastUserId);
            return;
        }

        try {
            Class<?> loginClass = Class.forName(HYKB_LOGIN_CLASS);
            ensureHykbLoginListeners(loginClass);
            // Dropping the init flag here means tryStartHykbLogin sees an uninitialised SDK and
            // goes straight to a fresh init, without logging out a second time.
            if (loginSdkInited) {
                Log.i(TAG, "HykbLogin re-init for retry safety (triggerLogin)");
                loginSdkInited = false;
                loginFlowActive = false;
                clearHykbLoginCache();
            }
            // Set before the call so that, if an init is already in flight and tryStartHykbLogin
            // returns early, that init's onSucceed still calls login.
            autoLoginAfterInit = true;
            tryStartHykbLogin(true);
        } catch (ClassNotFoundException e) {
            // Reached when the HykbLogin class or one of its listener interface classes is not
            // found; the UnionFcmSDK path then runs.
            startFcmInternal();
        } catch (Throwable e) {
            Log.e(TAG, "triggerLogin failed", e);
            notifyJs(CODE_SDK_ERROR, "login_trigger_failed:" + e.getMessage());
        }
    }

    /**
     * Returns 1 only when the bool resource hykb_sdk_enabled is true (a missing resource counts as
     * false) and the trimmed hykb_game_id is non-empty and does not start with YOUR_. For example,
     * enabled with key YOUR_KEY gives 0.
     */
    public static int isConfigured() {
        if (activity == null) {
            return 0;
        }
        String appKey = getResString(activity, "hykb_game_id");
        boolean enabled = getResBoolean(activity, "hykb_sdk_enabled", false);
        return enabled && appKey != null && !appKey.trim().isEmpty()
                      && !appKey.startsWith("YOUR_") ? 1 : 0;
    }

    /** 是否已完成 HykbLogin.init（可安全调用 login/switchAccount）。 */
    public static int isLoginSdkPrepared() {
        return loginSdkInited ? 1 : 0;
    }

    /**
     * Reads the last code without clearing it, unlike consumeLastComplianceCode.
     */
    public static int peekLastComplianceCode() {
        return lastComplianceCode;
    }

    /**
     * Resets to 0 after reading, so a second consume with no event in between returns 0.
     */
    public static int consumeLastComplianceCode() {
        int code = lastComplianceCode;
        lastComplianceCode = 0;
        return code;
    }

    public static String getLoggedInUserId() {
        return lastUserId != null ? lastUserId : "";
    }

    public static String getChannelId() {
        return "hykb";
    }

    /**
     * Parses the trimmed string resource hykb_cloud_archive_id. A missing Activity, a missing or
     * empty resource, or non-integer text all give 1. So "7" yields 7 and "abc" yields 1.
     */
    public static int getCloudArchiveId() {
        if (activity == null) {
            return 1;
        }
        String configured = getResString(activity, "hykb_cloud_archive_id");
        if (configured.isEmpty()) {
            return 1;
        }
        try {
            return Integer.parseInt(configured);
        } catch (NumberFormatException ignored) {
            return 1;
        }
    }

    public static void onActivityResumed() {
        // Re-sends the stored success with its extra on each resume. The condition needs a
        // nonblank lastUserId, which only onHykbUserReady sets to a real id, and notifyJs rewrites
        // the same values, so state does not change.
        if (lastComplianceCode == CODE_LOGIN_SUCCESS
                && lastUserId != null
                && !lastUserId.trim().isEmpty()) {
            Log.i(TAG, "onActivityResumed re-notify compliance success");
            notifyJs(CODE_LOGIN_SUCCESS, lastComplianceExtra);
        }
    }

    public static void exitApp() {
        // Finishes the Activity on the main thread; it does nothing if init was never called.
        runOnMainThread(() -> {
            if (activity != null) {
                activity.finish();
            }
        });
    }

    private static void startFcmInternal() {
        // Fallback over the UnionFcmSDK classes. After the same guard checks as the HykbLogin
        // path, it first tries the builder-based UnionFcmParam init. Then it scans each class in
        // SDK_CLASS_CANDIDATES for an init-like method, stopping at the first call that returns
        // without throwing.
        Activity act = activity;
        if (act == null) {
            Log.e(TAG, "startFcm: activity is null");
            notifyJs(CODE_SDK_ERROR, "activity_null");
            return;
        }
        if (isConfigured() != 1) {
            Log.e(TAG, "startFcm: hykb game id missing, see hykb-sdk.properties");
            notifyJs(CODE_NOT_CONFIGURED, "not_configured");
            return;
        }
        if (sdkStarted && lastComplianceCode == CODE_LOGIN_SUCCESS) {
            Log.i(TAG, "startFcm: already verified");
            notifyJs(CODE_LOGIN_SUCCESS, "cached");
            return;
        }

        fcmAttempted = true;
        String appKey = getResString(act, "hykb_game_id");
        int screenOrientation = getScreenPortraitConstant();
        Throwable lastLibraryError = null;

        // 优先尝试 UnionFcmParam + init(Activity, param, listener)
        try {
            InitResult result = invokeUnionFcmInit(act, appKey, screenOrientation);
            // Success here only means the init call returned. The verification result arrives
            // later through the listener proxy, which reports CODE_LOGIN_SUCCESS with an empty
            // extra.
            if (result.succeeded) {
                sdkStarted = true;
                Log.i(TAG, "HYKB fcm started via UnionFcmParam#" + result.methodName);
                return;
            }
            lastLibraryError = result.error;
            Log.w(TAG, "HYKB UnionFcmParam init miss: " + result.message);
        } catch (Throwable e) {
            lastLibraryError = e;
            Log.e(TAG, "HYKB UnionFcmParam init failed", e);
        }

        for (String className : SDK_CLASS_CANDIDATES) {
            try {
                Class<?> sdkClass = Class.forName(className);
                InitResult result = invokeInit(sdkClass, act, appKey, screenOrientation);
                if (result.succeeded) {
                    sdkStarted = true;
                    Log.i(TAG, "HYKB fcm started via " + className + "#" + result.methodName);
                    return;
                }
                // A class with no init-like method keeps the error of an earlier entry point.
                lastLibraryError = result.error != null ? result.error : lastLibraryError;
                Log.w(TAG, "HYKB init miss on " + className + ": " + result.message);
            } catch (ClassNotFoundException ignored) {
                Log.w(TAG, "HYKB class missing: " + className);
            } catch (Throwable e) {
                lastLibraryError = e;
                Log.e(TAG, "HYKB init failed on " + className, e);
            }
        }

        // invokeUnionFcmInit records a missing UnionFcmSDK or builder class as an error. So
        // init_method_not_found is sent only when those classes load, neither of their init
        // methods exists, and no candidate scan records an error. That case also logs the classes
        // and init-like methods that were found.
        if (lastLibraryError != null) {
            String reason = lastLibraryError.getMessage();
            // Uses the exception's simple class name when it carries no message.
            if (reason == null) {
                reason = lastLibraryError.getClass().getSimpleName();
            }
            notifyJs(CODE_SDK_ERROR, "init_failed:" + reason);
        } else {
            logAvailableSdkClasses();
            for (String className : SDK_CLASS_CANDIDATES) {
                try {
                    logInitMethods(Class.forName(className));
                } catch (ClassNotFoundException ignored) {
                }
            }
            notifyJs(CODE_SDK_ERROR, "init_method_not_found");
        }
    }

    /**
     * 优先使用 com.m3839.sdk.login.HykbLogin。
     * 流程：init → login → onLoginSucceed → onHykbUserReady（缓存 userId）。
     *
     * @param autoLoginAfterInit true=init 成功后立即 login；
     *                           false=仅 init，不弹登录框
     * @return false 表示 HykbLogin 不在 APK 中，需回退到 UnionFcmSDK
     */
    private static boolean tryStartHykbLogin(boolean autoLoginAfterInit) {
        // Returns false only when a ClassNotFoundException escapes the try block, whether for
        // HykbLogin or for a listener interface. Every other outcome returns true, including
        // failures already reported to script, so callers do not start the UnionFcmSDK path.
        Activity act = activity;
        if (act == null) {
            notifyJs(CODE_SDK_ERROR, "activity_null");
            return true;
        }
        if (isConfigured() != 1) {
            notifyJs(CODE_NOT_CONFIGURED, "not_configured");
            return true;
        }
        if (sdkStarted && lastComplianceCode == CODE_LOGIN_SUCCESS) {
            notifyJs(CODE_LOGIN_SUCCESS, lastUserId.isEmpty() ? "cached" : lastUserId);
            return true;
        }

        try {
            Class<?> loginClass = Class.forName(HYKB_LOGIN_CLASS);
            ensureHykbLoginListeners(loginClass);
            // Discards any earlier successful init and logs the SDK out. Each call after a
            // successful init therefore runs a fresh init instead of calling login directly.
            if (loginSdkInited) {
                Log.i(TAG, "HykbLogin re-init for retry safety");
                loginSdkInited = false;
                loginFlowActive = false;
                clearHykbLoginCache();
            }
            // The flag is still set here only when an init has not yet called back. This caller's
            // request then rides on that init, through whatever value autoLoginAfterInit holds
            // when onSucceed runs.
            if (loginFlowActive) {
                Log.i(TAG, "HykbLogin init already in progress");
                return true;
            }
            loginFlowActive = true;
            // The parameter shadows the static field, so the class name is needed to store the
            // value where the init listener reads it.
            HykbSdkBridge.autoLoginAfterInit = autoLoginAfterInit;

            String appKey = getResString(act, "hykb_game_id");
            int screenOrientation = getScreenPortraitConstant();

            // The listener is a dynamic proxy over the SDK interface. It handles onSucceed and
            // onFailed by name and returns null for every other method.
            Class<?> initListenerClass = Class.forName("com.m3839.sdk.login.listener.HykbV2InitListener");
            Object initListener = Proxy.newProxyInstance(
                    initListenerClass.getClassLoader(),
                    new Class<?>[]{initListenerClass},
                    (proxy, method, args) -> {
                        String name = method.getName();
                        if ("onSucceed".equalsIgnoreCase(name)) {
                            Log.i(TAG, "HykbLogin init succeed");
                            loginSdkInited = true;
                            loginFlowActive = false;
                            // Read at callback time rather than captured, so the latest request
                            // decides whether login follows.
                            if (HykbSdkBridge.autoLoginAfterInit) {
                                try {
                                    invokeHykbLogin(Class.forName(HYKB_LOGIN_CLASS));
                                } catch (ClassNotFoundException e) {
                                    notifyJs(CODE_SDK_ERROR, "login_class_missing");
                                }
                            } else {
                                Log.i(TAG, "HykbLogin init ready, waiting for triggerLogin");
                            }
                        } else if ("onFailed".equalsIgnoreCase(name)) {
                            loginFlowActive = false;
                            int code = CODE_SDK_ERROR;
                            // Example: onFailed(1001, "net") reports code 1001 with extra
                            // init_failed:net. A non-Number first argument keeps CODE_SDK_ERROR,
                            // and a missing second argument gives an empty message.
                            if (args != null && args.length > 0 && args[0] instanceof Number) {
                                code = ((Number) args[0]).intValue();
                            }
                            String msg = (args != null && args.length > 1 && args[1] != null)
                                    ? String.valueOf(args[1]) : "";
                            Log.w(TAG, "HykbLogin init failed code=" + code + " msg=" + msg);
                            notifyJs(code, "init_failed:" + msg);
                        }
                        return null;
                    });

            // Resolved with the exact signature (Activity, String, int, listener). A differing SDK
            // signature throws NoSuchMethodException, which is reported as login_start_failed.
            loginClass.getMethod("init", Activity.class, String.class, int.class, initListenerClass)
                    .invoke(null, act, appKey, screenOrientation, initListener);
            Log.i(TAG, "HykbLogin.init invoked appKey=" + appKey);
            return true;
        } catch (ClassNotFoundException e) {
            Log.i(TAG, "HykbLogin not in APK, fallback UnionFcmSDK");
            return false;
        } catch (Throwable e) {
            // Clearing the flag lets the next start try again instead of waiting on an init that
            // never began.
            loginFlowActive = false;
            Log.e(TAG, "HykbLogin start failed", e);
            notifyJs(CODE_SDK_ERROR, "login_start_failed:" + e.getMessage());
            return true;
        }
    }

    private static void invokeHykbLogin(Class<?> loginClass) throws Exception {
        // Called from the init listener after onSucceed. The login outcome arrives through the
        // user listener installed by ensureHykbLoginListeners.
        Activity act = activity;
        if (act == null) {
            notifyJs(CODE_SDK_ERROR, "activity_null");
            return;
        }
        loginClass.getMethod("login", Activity.class).invoke(null, act);
        Log.i(TAG, "HykbLogin.login invoked");
    }

    /**
     * 注册 HykbUserListener / HykbAntiListener（只装一次，进程内常驻）。
     */
    private static void ensureHykbLoginListeners(Class<?> loginClass) throws Exception {
        // The flag is set only after both setters return. If any lookup or registration throws,
        // the next call builds and registers both listeners again.
        if (loginListenersInstalled) {
            return;
        }
        Class<?> userListenerClass = Class.forName("com.m3839.sdk.login.listener.HykbUserListener");
        Object userListener = Proxy.newProxyInstance(
                userListenerClass.getClassLoader(),
                new Class<?>[]{userListenerClass},
                (proxy, method, args) -> {
                    String name = method.getName();
                    // A first login and an account switch both carry the user object as the first
                    // argument and are handled the same way.
                    if ("onLoginSucceed".equalsIgnoreCase(name)
                            || "onSwitchUser".equalsIgnoreCase(name)) {
                        if (args != null && args.length > 0 && args[0] != null) {
                            onHykbUserReady(args[0], name);
                        }
                    } else if ("onLoginFailed".equalsIgnoreCase(name)) {
                        int code = CODE_SDK_ERROR;
                        if (args != null && args.length > 0 && args[0] instanceof Number) {
                            code = ((Number) args[0]).intValue();
                        }
                        String msg = (args != null && args.length > 1 && args[1] != null)
                                ? String.valueOf(args[1]) : "";
                        Log.w(TAG, "HykbLogin failed code=" + code + " msg=" + msg);
                        notifyJs(code, "login_failed:" + msg);
                    }
                    return null;
                });
        loginClass.getMethod("setUserListener", userListenerClass).invoke(null, userListener);

        Class<?> antiListenerClass = Class.forName("com.m3839.sdk.login.listener.HykbAntiListener");
        Object antiListener = Proxy.newProxyInstance(
                antiListenerClass.getClassLoader(),
                new Class<?>[]{antiListenerClass},
                (proxy, method, args) -> {
                    // Forwards the SDK's code and message unchanged as event code and extra. A
                    // later start then sees that code rather than CODE_LOGIN_SUCCESS and no longer
                    // answers from cache.
                    if ("onAnti".equalsIgnoreCase(method.getName())) {
                        int code = CODE_SDK_ERROR;
                        if (args != null && args.length > 0 && args[0] instanceof Number) {
                            code = ((Number) args[0]).intValue();
                        }
                        String msg = (args != null && args.length > 1 && args[1] != null)
                                ? String.valueOf(args[1]) : "";
                        Log.i(TAG, "HykbLogin anti code=" + code + " msg=" + msg);
                        notifyJs(code, msg);
                    }
                    return null;
                });
        loginClass.getMethod("setAntiListener", antiListenerClass).invoke(null, antiListener);

        loginListenersInstalled = true;
        Log.i(TAG, "HykbLogin listeners installed");
    }

    /** HykbUserListener 成功：缓存 userId 并上报登录成功。 */
    private static void onHykbUserReady(Object user, String source) {
        // Setting sdkStarted together with the success code recorded by notifyJs makes later start
        // calls answer from cache with this id.
        String userId = extractHykbUserId(user);
        lastUserId = userId != null ? userId : "";
        sdkStarted = true;
        Log.i(TAG, "HykbLogin user ready source=" + source + " userId=" + lastUserId);
        notifyJs(CODE_LOGIN_SUCCESS, lastUserId);
    }

    private static String extractHykbUserId(Object user) {
        // Reads the id through a public no-argument getUserId on the runtime class. A missing
        // method or a throwing call yields an empty id and a logged warning; the login is still
        // reported as a success.
        if (user == null) {
            return "";
        }
        try {
            Method getUserId = user.getClass().getMethod("getUserId");
            Object value = getUserId.invoke(user);
            return value == null ? "" : String.valueOf(value);
        } catch (Throwable e) {
            Log.w(TAG, "extractHykbUserId failed", e);
            return "";
        }
    }

    /**
     * 登出/重新初始化时尝试清理 HykbLogin 的登录缓存（best-effort）。
     * 若 SDK 暴露 logout(Activity) / logout()，自动调用；否则仅清理桥接侧状态。
     */
    private static void clearHykbLoginCache() {
        // Does nothing without an Activity. logout(Activity) is tried before logout(), and only
        // NoSuchMethodException moves on to the next form. Any other failure, including a missing
        // class, is logged and swallowed by the outer catch.
        if (activity == null) {
            return;
        }
        try {
            Class<?> loginClass = Class.forName(HYKB_LOGIN_CLASS);
            try {
                loginClass.getMethod("logout", Activity.class).invoke(null, activity);
                Log.i(TAG, "HykbLogin.logout(Activity) invoked to clear cache");
                return;
            } catch (NoSuchMethodException ignore) {
            }
            try {
                loginClass.getMethod("logout").invoke(null);
                Log.i(TAG, "HykbLogin.logout() invoked to clear cache");
                return;
            } catch (NoSuchMethodException ignore) {
            }
            Log.w(TAG, "HykbLogin has no logout API; bridge state cleared only");
        } catch (Throwable e) {
            Log.w(TAG, "clearHykbLoginCache best-effort failed", e);
        }
    }

    private static void runOnMainThread(Runnable task) {
        // Runs the task inline when already on the main looper, so main-thread callers see its
        // effects before returning; otherwise it posts the task with runOnUiThread. With no
        // Activity, the task is dropped after a log line.
        Activity act = activity;
        if (act == null) {
            Log.e(TAG, "runOnMainThread: activity is null");
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
            return;
        }
        act.runOnUiThread(task);
    }

    // ─── 反射调用辅助 ───

    private static final class InitResult {
        /**
         * True once one candidate call has returned without throwing.
         */
        boolean succeeded;
        String methodName = "";
        String message = "";
        /**
         * Exception from the last failed call. It is kept even when message is later replaced by
         * the list of tried signatures.
         */
        Throwable error;
    }

    private static InitResult invokeInit(Class<?> sdkClass, Activity act, String appKey, int screenOrientation) throws Exception {
        // Fills each parameter by its type. It invokes only methods that have 2 to 5 parameters,
        // at least one listener parameter, and no unfillable parameter. The first call that
        // returns normally wins; otherwise the last error comes back with the tried list.
        InitResult result = new InitResult();
        List<String> tried = new ArrayList<>();
        List<Method> methods = new ArrayList<>();

        // Public methods include inherited ones, and declared methods add the class's own
        // non-public ones. Method.equals keeps a public declared method from appearing twice.
        for (Method m : sdkClass.getMethods()) {
            methods.add(m);
        }
        for (Method m : sdkClass.getDeclaredMethods()) {
            if (!methods.contains(m)) {
                methods.add(m);
            }
        }

        candidates:
        for (Method method : methods) {
            String methodName = method.getName();
            if (!isInitLikeMethod(methodName)) {
                continue;
            }
            if (!Modifier.isPublic(method.getModifiers()) && !Modifier.isProtected(method.getModifiers())) {
                continue;
            }

            Class<?>[] paramTypes = method.getParameterTypes();
            if (paramTypes.length < 2 || paramTypes.length > 5) {
                continue;
            }

            Object[] args = new Object[paramTypes.length];
            Object proxy = null;

            // Example: init(Activity, String, SomeListener) gets the Activity, the app key and a
            // proxy. Every int receives the orientation and every boolean TRUE, whatever the
            // parameter means. A parameter such as a long abandons the whole method.
            for (int i = 0; i < paramTypes.length; i++) {
                Class<?> type = paramTypes[i];
                if (Activity.class.isAssignableFrom(type) || Context.class.isAssignableFrom(type)) {
                    args[i] = act;
                } else if (type == String.class && appKey != null) {
                    args[i] = appKey;
                } else if (type == int.class || type == Integer.class) {
                    args[i] = screenOrientation;
                } else if (type == boolean.class || type == Boolean.class) {
                    args[i] = Boolean.TRUE;
                } else if (type.isInterface() || isListenerType(type)) {
                    proxy = createListenerProxy(type);
                    args[i] = proxy;
                } else if (type.getName().contains("UnionFcmParam")) {
                    args[i] = buildUnionFcmParam(appKey, screenOrientation);
                } else {
                    // 无法填充的参数类型：跳过该方法
                    continue candidates;
                }
            }

            // A method with no listener parameter is skipped, so only calls whose outcome comes
            // back through a proxy are attempted.
            if (proxy == null) {
                continue;
            }

            tried.add(method.toGenericString());

            try {
                method.setAccessible(true);
                if (Modifier.isStatic(method.getModifiers())) {
                    method.invoke(null, args);
                } else {
                    // Instance methods need a public no-argument constructor; a failure here is
                    // caught below like a failing call.
                    Object instance = sdkClass.getConstructor().newInstance();
                    method.invoke(instance, args);
                }
                result.succeeded = true;
                result.methodName = methodName;
                return result;
            } catch (Throwable e) {
                result.error = e;
                result.message = method.toGenericString() + " -> " + e.getMessage();
            }
        }

        // Overwrites any per-call message; error still holds the last failure.
        result.message = "tried: " + tried;
        return result;
    }

    private static boolean isInitLikeMethod(String name) {
        // Accepts init in any case, initSDK exactly, any name containing fcm in any case, or
        // exactly start, open or verify ignoring case. For example, initFcm and START match, but
        // initialize does not.
        if ("init".equalsIgnoreCase(name) || "initSDK".equals(name)) {
            return true;
        }
        String lower = name.toLowerCase();
        return lower.contains("fcm") || "start".equals(lower) || "open".equals(lower) || "verify".equals(lower);
    }

    private static boolean isListenerType(Class<?> type) {
        // Every interface counts. A class counts when any public method name contains succeed,
        // success or fail, ignoring case.
        if (type.isInterface()) {
            return true;
        }
        for (Method m : type.getMethods()) {
            String n = m.getName().toLowerCase();
            if (n.contains("succeed") || n.contains("success") || n.contains("failed") || n.contains("fail")) {
                return true;
            }
        }
        return false;
    }

    /** 联运 SDK：UnionFcmParam.Builder().setGameId(appKey).setOrientation(...).build() */
    private static Object buildUnionFcmParam(String appKey, int orientation) throws Exception {
        // Loads only the builder nested in the single package; a missing class throws to the
        // caller, which stores it as an init error.
        Class<?> builderClass = Class.forName("com.m3839.sdk.single.UnionFcmParam$Builder");
        Object builder = builderClass.getConstructor().newInstance();
        // 链式 setter 返回非空时沿用其返回值
        Object next = builderClass.getMethod("setGameId", String.class).invoke(builder, appKey);
        // A void setter makes invoke return null, which keeps the current builder.
        if (next != null) {
            builder = next;
        }
        next = builderClass.getMethod("setOrientation", int.class).invoke(builder, orientation);
        if (next != null) {
            builder = next;
        }
        return builderClass.getMethod("build").invoke(builder);
    }

    private static InitResult invokeUnionFcmInit(Activity act, String appKey, int screenOrientation) {
        // Never throws: a missing class or a failing call is stored in the result. The lookup uses
        // the param's runtime class, so the SDK method must declare exactly that type.
        InitResult result = new InitResult();
        try {
            Class<?> unionFcmSdkClass = Class.forName("com.m3839.sdk.single.UnionFcmSDK");
            Object param = buildUnionFcmParam(appKey, screenOrientation);
            Class<?> paramClass = param.getClass();
            List<String> tried = new ArrayList<>();

            // UnionFcmSDK.init / initSDK(activity, param, listener)
            String[][] listenerCandidates = new String[][]{
                    {"init", "com.m3839.sdk.single.UnionV2FcmListener"},
                    {"initSDK", "com.m3839.sdk.single.UnionFcmListener"},
            };
            // Tries init with the V2 listener first, then initSDK with the older one. An absent
            // method is skipped silently, while an absent listener class or a throwing call
            // overwrites the stored error.
            for (String[] pair : listenerCandidates) {
                String methodName = pair[0];
                String listenerClassName = pair[1];
                try {
                    Class<?> listenerClass = Class.forName(listenerClassName);
                    Object listener = createListenerProxy(listenerClass);
                    Method m = unionFcmSdkClass.getMethod(methodName, Activity.class, paramClass, listenerClass);
                    tried.add(m.toGenericString());
                    m.invoke(null, act, param, listener);
                    result.succeeded = true;
                    result.methodName = methodName;
                    return result;
                } catch (NoSuchMethodException ignored) {
                } catch (Throwable e) {
                    result.error = e;
                    result.message = methodName + " -> " + e.getMessage();
                }
            }
            result.message = "tried: " + tried;
        } catch (Throwable e) {
            result.error = e;
            result.message = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
        }
        return result;
    }

    /** 动态代理：兼容回调参数个数变化，通过方法名分发 */
    private static Object createListenerProxy(Class<?> listenerClass) {
        // Matches success and failure callbacks by name, whatever their parameter count.
        return Proxy.newProxyInstance(
                listenerClass.getClassLoader(),
                new Class<?>[]{listenerClass},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if ("onSucceed".equalsIgnoreCase(name) || "onSuccess".equalsIgnoreCase(name)) {
                        Log.i(TAG, "HYKB fcm succeed via " + listenerClass.getSimpleName());
                        notifyJs(CODE_LOGIN_SUCCESS, "");
                        return null;
                    } else if ("onFailed".equalsIgnoreCase(name) || "onFail".equalsIgnoreCase(name)) {
                        int code = CODE_SDK_ERROR;
                        String msg = "";
                        if (args != null && args.length > 0 && args[0] instanceof Number) {
                            code = ((Number) args[0]).intValue();
                        }
                        if (args != null && args.length > 1 && args[1] != null) {
                            msg = String.valueOf(args[1]);
                        }
                        Log.w(TAG, "HYKB fcm failed code=" + code + " msg=" + msg);
                        notifyJs(code, msg);
                        return null;
                    }
                    // Other methods, including hashCode and equals, get a zero or false matching
                    // their primitive return type, because a proxy returning null for a primitive
                    // return type throws NullPointerException. toString and methods returning
                    // objects get null.
                    Class<?> ret = method.getReturnType();
                    if (ret == boolean.class) {
                        return false;
                    }
                    if (ret == int.class) {
                        return 0;
                    }
                    if (ret == long.class) {
                        return 0L;
                    }
                    if (ret == float.class) {
                        return 0f;
                    }
                    if (ret == double.class) {
                        return 0d;
                    }
                    return null;
                });
    }

    private static void logInitMethods(Class<?> sdkClass) {
        // Diagnostic only, used after the scan finds nothing to call. It lists public methods
        // using the same name filter as invokeInit.
        Log.e(TAG, "Public methods on " + sdkClass.getName() + ":");
        for (Method m : sdkClass.getMethods()) {
            if (isInitLikeMethod(m.getName())) {
                Log.e(TAG, "  " + m.toGenericString());
            }
        }
    }

    private static void logAvailableSdkClasses() {
        // Logs which candidate entry classes load and which are absent.
        StringBuilder found = new StringBuilder("HYKB SDK classes in APK: ");
        for (String className : SDK_CLASS_CANDIDATES) {
            try {
                Class.forName(className);
                found.append(className).append("(ok) ");
            } catch (ClassNotFoundException ignored) {
                found.append(className).append("(missing) ");
            }
        }
        Log.e(TAG, found.toString());
        Log.e(TAG, "请确认 libs-hykb/ 含完整防沉迷 SDK（不仅是 imsdk-plus.aar）");
    }

    private static int getScreenPortraitConstant() {
        // Takes the static int SCREEN_PORTRAIT from the first listed class that loads and has it.
        // Any failure moves on to the next name, and when none works it returns 1.
        String[] ctxClasses = {
                "com.m3839.sdk.HykbContext",
                "com.m3839.sdk.single.HykbContext",
                "com.m3839.sdk.common.HykbContext",
        };
        for (String className : ctxClasses) {
            try {
                Class<?> ctx = Class.forName(className);
                return ctx.getField("SCREEN_PORTRAIT").getInt(null);
            } catch (Throwable ignored) {
            }
        }
        Log.w(TAG, "HykbContext.SCREEN_PORTRAIT not found, fallback 1");
        return 1;
    }

    private static boolean getResBoolean(Activity act, String key, boolean defaultValue) {
        // A resource id of 0 means the resource is missing and yields defaultValue.
        int id = act.getResources().getIdentifier(key, "bool", act.getPackageName());
        if (id == 0) {
            return defaultValue;
        }
        return act.getResources().getBoolean(id);
    }

    private static String getResString(Activity act, String key) {
        // Returns an empty string for a missing resource, otherwise the trimmed value, so callers
        // never receive null.
        int id = act.getResources().getIdentifier(key, "string", act.getPackageName());
        if (id == 0) {
            return "";
        }
        String v = act.getString(id);
        return v == null ? "" : v.trim();
    }

    private static void notifyJs(int code, String extra) {
        // Records the code and extra before sending, so peek, consume and the cached-success
        // checks reflect the event even if no script receives it.
        lastComplianceCode = code;
        lastComplianceExtra = extra == null ? "" : extra;

        // Example: CODE_NOT_CONFIGURED with extra not_configured gives
        // {"code":2008,"extra":"not_configured"}.
        final String jsonData = "{\"code\":" + code + ",\"extra\":\"" + escapeJson(lastComplianceExtra) + "\"}";
        ScriptBridgeGate.runOnGameThreadIfAlive(() -> {
            try {
                // When sendToScript returns false, nothing more is tried. The evalString route
                // runs only after an exception, and only while ScriptBridgeGate.isScriptAlive()
                // returns true.
                if (ScriptBridgeGate.sendToScript(JS_EVENT_COMPLIANCE, jsonData)) {
                    Log.i(TAG, "notifyJs via JsbBridge code=" + code + " extra=" + extra);
                    return;
                }
            } catch (Throwable e) {
                if (ScriptBridgeGate.isScriptAlive()) {
                    Log.w(TAG, "JsbBridge failed, fallback evalString", e);
                    try {
                        notifyJsViaEval(jsonData, code);
                    } catch (Exception e2) {
                        Log.e(TAG, "notifyJs failed code=" + code, e2);
                    }
                }
            }
        });
    }

    private static void notifyJsViaEval(String jsonData, int code) {
        // 数据嵌入单引号 JS 字符串，需额外转义单引号
        String escaped = escapeJson(jsonData).replace("'", "\\'");
        // The script looks for a compliance handler under two global names, on globalThis and then
        // window, and calls it with code and extra. Only when none exists does it fire the bridge
        // event. Any script error is swallowed.
        String js = "(function(d){"
                + "try{"
                + "var p=JSON.parse(d);"
                + "var fn=(typeof globalThis!=='undefined'&&globalThis.__firesgOnCompliance)"
                + "||(typeof window!=='undefined'&&window.__firesgOnCompliance)"
                + "||(typeof globalThis!=='undefined'&&globalThis.__firesgOnTapCompliance)"
                + "||(typeof window!=='undefined'&&window.__firesgOnTapCompliance);"
                + "if(fn){fn(p.code,p.extra||'');return;}"
                + "if(typeof jsb!=='undefined'&&jsb.jsbBridgeWrapper){"
                + "jsb.jsbBridgeWrapper.triggerEvent('" + JS_EVENT_COMPLIANCE + "',d);"
                + "}"
                + "}catch(e){}"
                + "})('" + escaped + "')";
        CocosJavascriptJavaBridge.evalString(js);
        Log.i(TAG, "notifyJs via evalString code=" + code);
    }

    private static String escapeJson(String s) {
        if (s == null) {
            return "";
        }
        // Backslashes are escaped first, so the backslashes added for quotes and line breaks are
        // not doubled again.
        return s.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    static Activity getActivityRef() {
        // Package-private access to the stored Activity; it is null until init runs.
        return activity;
    }

}
