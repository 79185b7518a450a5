/*
 * Keeps one process-wide alive flag for the script side and checks it before every message to
 * script and every game-thread task. markScriptAlive and markScriptDead flip the flag.
 * sendToScript and runOnGameThreadIfAlive drop work while the flag is false, so nothing is sent
 * before markScriptAlive is first called.
 */
package com.cocos.game;

import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.JsbBridge;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 统一门禁：脚本已释放时丢弃 sendToScript 和游戏线程任务。
 */
public final class ScriptBridgeGate {

    private ScriptBridgeGate() {}

    private static final String TAG = "ScriptBridgeGate";
    private static final AtomicBoolean SCRIPT_ALIVE = new AtomicBoolean(false);

    public static boolean isScriptAlive() {
        return SCRIPT_ALIVE.get();
    }

    public static void markScriptAlive() {
        SCRIPT_ALIVE.set(true);
    }

    public static void markScriptDead() {
        SCRIPT_ALIVE.set(false);
    }

    /**
     * 投递到游戏线程执行，投递时或执行时脚本已释放则跳过。
     */
    public static void runOnGameThreadIfAlive(Runnable r) {
        if (r == null) {
            return;
        }
        if (!SCRIPT_ALIVE.get()) {
            Log.w(TAG, "drop runOnGameThread (script dead)");
            return;
        }
        CocosHelper.runOnGameThread(() -> {
            // The flag is checked again at run time because the script may be released between
            // posting and running.
            if (!SCRIPT_ALIVE.get()) {
                Log.w(TAG, "skip queued game-thread task (script dead)");
                return;
            }
            r.run();
        });
    }

    public static boolean sendToScript(String event) {
        return sendToScript(event, null);
    }

    public static boolean sendToScript(String event, String msg) {
        if (event == null || event.isEmpty()) {
            return false;
        }
        if (!SCRIPT_ALIVE.get()) {
            Log.w(TAG, "drop sendToScript event=" + event);
            return false;
        }
        if (msg == null) {
            JsbBridge.sendToScript(event);
        } else {
            JsbBridge.sendToScript(event, msg);
        }
        // true means the call was handed to JsbBridge, not that a script listener received it.
        return true;
    }
}
