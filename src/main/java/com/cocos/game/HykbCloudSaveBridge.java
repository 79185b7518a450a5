/*
 * Reads or writes one cloud save slot through an archives SDK that is reached only by reflection,
 * and reports each outcome to script as a JSON event. pullCloudSave and pushCloudSave go through
 * runOnMainThread, which needs the activity from HykbSdkBridge. invokeArchiveOp then checks login,
 * builds the archive object and passes it a proxy listener. Every outcome ends in notifyCloud,
 * which posts the JSON to the game thread through ScriptBridgeGate; the outcome may come from the
 * listener, a missing class, an exception, no login or no activity.
 */
package com.cocos.game;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.m3839.sdk.archives.v2.listener.HykbV2ArchivesListener;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 好游快爆 V2 云档：通过反射调用 HykbV2GameArchives。
 * 回调：{@code firesg_cloud_save} / {@code firesg_hykb_cloud}，JSON {op, ok, code, content, updatedAt, extra}。
 */
public final class HykbCloudSaveBridge {

    private HykbCloudSaveBridge() {}

    private static final String TAG = "HykbCloudSaveBridge";
    private static final String JS_EVENT = "firesg_cloud_save";
    private static final String JS_EVENT_LEGACY = "firesg_hykb_cloud";
    private static final String ARCHIVES_CLASS = "com.m3839.sdk.archives.v2.HykbV2GameArchives";
    private static final String LISTENER_CLASS = "com.m3839.sdk.archives.v2.listener.HykbV2ArchivesListener";

    private static String escapeJson(String s) {
        if (s == null) {
            return "";
        }
        // Backslashes are escaped first so that the backslashes added for quotes and newlines are
        // not doubled; for example a"b becomes a\"b.
        return s.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    private static void notifyCloud(String op, boolean ok, int code, String content, String updatedAt, String extra) {
        // Null fields become empty strings and ok and code stay unquoted, so op read, ok true,
        // code 0 and content abc give
        // {"op":"read","ok":true,"code":0,"content":"abc","updatedAt":"","extra":""}.
        String json = "{\"op\":\"" + escapeJson(op) + "\",\"ok\":" + ok + ",\"code\":" + code
                + ",\"content\":\"" + escapeJson(content != null ? content : "") + "\""
                + ",\"updatedAt\":\"" + escapeJson(updatedAt != null ? updatedAt : "") + "\""
                + ",\"extra\":\"" + escapeJson(extra != null ? extra : "") + "\"}";
        ScriptBridgeGate.runOnGameThreadIfAlive(() -> {
            try {
                // The legacy event is sent only when the primary send returned true, so while the
                // script is dead neither event goes out.
                if (ScriptBridgeGate.sendToScript(JS_EVENT, json)) {
                    ScriptBridgeGate.sendToScript(JS_EVENT_LEGACY, json);
                    Log.i(TAG, "notifyCloud " + op + " ok=" + ok + " code=" + code);
                }
            } catch (Throwable t) {
                // The evalString fallback runs only after a throw and only while the script is
                // alive. The JSON is escaped again and its single quotes are escaped so it fits
                // inside a single-quoted JavaScript literal.
                if (ScriptBridgeGate.isScriptAlive()) {
                    Log.w(TAG, "JsbBridge cloud failed, fallback evalString", t);
                    try {
                        CocosJavascriptJavaBridge.evalString(
                                "(function(d){try{if(typeof jsb!=='undefined'&&jsb.jsbBridgeWrapper){"
                                        + "jsb.jsbBridgeWrapper.triggerEvent('" + JS_EVENT + "',d);"
                                        + "jsb.jsbBridgeWrapper.triggerEvent('" + JS_EVENT_LEGACY + "',d);}}catch(e){}})('"
                                        + escapeJson(json).replace("'", "\\'") + "')");
                    } catch (Exception e) {
                        Log.e(TAG, "notifyCloud failed", e);
                    }
                }
            }
        });
    }

    /**
     * A missing getter, any failure in the call, or a null value all yield an empty string, so
     * callers cannot tell these cases apart.
     */
    private static String stringFromBean(Object bean, String getterName) {
        try {
            Method m = bean.getClass().getMethod(getterName);
            Object v = m.invoke(bean);
            return v == null ? "" : String.valueOf(v);
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Any op other than "read" saves. The outcome reaches script later through the listener. Setup
     * errors report 404 when a class is absent and 500 otherwise, with the exception message or
     * "error" as extra.
     */
    private static void invokeArchiveOp(String op, int archiveId, String content, String archivesTitle) {
        if (HykbSdkBridge.getLoggedInUserId().isEmpty()) {
            notifyCloud(op, false, 401, "", "", "not_logged_in");
            return;
        }
        try {
            Class<?> archivesCls = Class.forName(ARCHIVES_CLASS);
            Object archive = archivesCls.getConstructor().newInstance();
            archivesCls.getMethod("setArchivesId", int.class).invoke(archive, archiveId);
            if ("write".equals(op)) {
                if (archivesTitle != null && !archivesTitle.isEmpty()) {
                    archivesCls.getMethod("setArchivesTitle", String.class).invoke(archive, archivesTitle);
                }
                archivesCls.getMethod("setArchivesContent", String.class).invoke(archive, content);
            }
            // Callbacks are matched by method name, ignoring case; any other method is ignored,
            // and every call returns null.
            Object listener = Proxy.newProxyInstance(
                    HykbV2ArchivesListener.class.getClassLoader(),
                    new Class<?>[]{HykbV2ArchivesListener.class},
                    (proxy, method, args) -> {
                        String name = method.getName();
                        if ("onSuccess".equalsIgnoreCase(name)) {
                            String outContent = "";
                            String updatedAt = "";
                            // Only a read success copies the content and update time from the
                            // first argument; a write success reports both as empty.
                            if ("read".equals(op) && args != null && args.length > 0 && args[0] != null) {
                                Object first = args[0];
                                outContent = stringFromBean(first, "getArchivesContent");
                                updatedAt = stringFromBean(first, "getUpdateTime");
                            }
                            notifyCloud(op, true, 0, outContent, updatedAt, "");
                        } else if ("onFailed".equalsIgnoreCase(name)) {
                            int code = -1;
                            String msg = "";
                            // The code defaults to -1 unless the first argument is a Number, and
                            // the message defaults to empty; args (1001, "x") report code 1001
                            // with extra x.
                            if (args != null && args.length > 0 && args[0] instanceof Number) {
                                code = ((Number) args[0]).intValue();
                            }
                            if (args != null && args.length > 1 && args[1] != null) {
                                msg = String.valueOf(args[1]);
                            }
                            Log.w(TAG, op + " failed code=" + code + " msg=" + msg);
                            notifyCloud(op, false, code, "", "", msg);
                        }
                        return null;
                    });
            if ("read".equals(op)) {
                archivesCls.getMethod("readArchive", Class.forName(LISTENER_CLASS)).invoke(archive, listener);
            } else {
                archivesCls.getMethod("saveArchive", Class.forName(LISTENER_CLASS)).invoke(archive, listener);
            }
            // This is logged once the SDK call returns, before any callback, so it does not mean
            // the operation succeeded.
            Log.i(TAG, op + " archive invoked id=" + archiveId);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "HykbV2GameArchives not in APK");
            notifyCloud(op, false, 404, "", "", "archive_sdk_missing");
        } catch (Throwable e) {
            Log.e(TAG, op + " archive error", e);
            notifyCloud(op, false, 500, "", "", e.getMessage() != null ? e.getMessage() : "error");
        }
    }

    /**
     * Returns 1 only when the archives class loads and a user is logged in. The activity is not
     * checked, so a pull or push may still report 400.
     */
    public static int isAvailable() {
        try {
            Class.forName(ARCHIVES_CLASS);
            return HykbSdkBridge.getLoggedInUserId().isEmpty() ? 0 : 1;
        } catch (ClassNotFoundException ignored) {
            return 0;
        }
    }

    public static void pullCloudSave(int archiveId) {
        runOnMainThread("read", () -> invokeArchiveOp("read", archiveId, null, null));
    }

    public static void pushCloudSave(int archiveId, String payload, String archivesTitle) {
        runOnMainThread("write", () -> invokeArchiveOp("write", archiveId, payload, archivesTitle));
    }

    /**
     * With no activity, this reports the op with code 400.
     */
    private static void runOnMainThread(String op, Runnable r) {
        Activity act = HykbSdkBridge.getActivityRef();
        if (act == null) {
            Log.e(TAG, "activity is null");
            notifyCloud(op, false, 400, "", "", "activity_null");
            return;
        }
        // On the main thread the SDK call runs inline; from any other thread it is queued to the
        // UI thread and the caller returns first.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            act.runOnUiThread(r);
        }
    }
}
