/*
 * Runnable that builds the IM init parameters and hands them to the runner's manager; the app id
 * comes from a system property and falls back to 0 when it is unset or not a number.
 */
package com.m3839.sdk.im;

/**
 * 初始化任务: 读取IM参数并初始化sdk
 */
public final class InitTask implements Runnable {
    public final ImTaskRunner runner;

    public InitTask(ImTaskRunner runner) {
        this.runner = runner;
    }

    @Override
    public void run() {
        ImInitParams params = new ImInitParams();
        params.appId = Integer.getInteger(ImInitParams.APP_ID_PROPERTY, 0);
        runner.manager.initSdk(params);
    }
}
