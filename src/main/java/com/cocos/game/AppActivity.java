package com.cocos.game;

import android.os.Bundle;

import com.cocos.lib.CocosActivity;

/**
 * 启动 Activity：接好各原生桥（脚本之外无人调用它们的 init）。
 */
public class AppActivity extends CocosActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs on every instance, including one that returns early below without
        // wiring any bridge.
        super.onCreate(savedInstanceState);
        // A second instance started on top of the task would re-init the bridges; the template
        // keeps only the task root.
        if (!isTaskRoot()) {
            return;
        }
        AndroidCrashBreadcrumb.install(this);
        // Only the task root reaches this point, so each bridge is bound to one activity.
        GameActivityHolder.attach(this);
        PrivacyConsentGate.bind(this);
        TapChannelBridge.init(this);
        AndroidHapticBridge.init(this);
        RenameInputBridge.init(this);
        AndroidSystemShareBridge.init(this);
        AndroidShareCaptureBridge.init(this);
        AndroidPerfBridge.init(this);
        // Marked alive only after every bridge above is set up; onDestroy clears it before the
        // engine is released.
        ScriptBridgeGate.markScriptAlive();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TapChannelBridge.onActivityResumed();
    }

    @Override
    protected void onDestroy() {
        // The script is released with the engine in super.onDestroy, so nothing may reach it after.
        ScriptBridgeGate.markScriptDead();
        super.onDestroy();
    }
}
