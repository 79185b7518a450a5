/*
 * Outcome of one heartbeat request: a parsed response, or an error code and message.
 */
package com.m3839.sdk.anti;

/**
 * 心跳接口结果
 */
public interface HeartbeatCallback {
    void onHeartbeatSuccess(AntiConfigResponse response);

    void onHeartbeatFailure(int code, String msg);
}
