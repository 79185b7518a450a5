/*
 * Holds the IM manager together with one single-thread executor, so any tasks given to it run one
 * at a time, in the order they are submitted.
 */
package com.m3839.sdk.im;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 线程管理类: IM初始化在单独线程执行
 */
public final class ImTaskRunner {
    public final ImSdkManager manager;

    public final Executor executor = Executors.newSingleThreadExecutor();

    public ImTaskRunner(ImSdkManager manager) {
        this.manager = manager;
    }
}
