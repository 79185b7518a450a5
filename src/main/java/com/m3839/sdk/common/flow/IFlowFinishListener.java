/*
 * Receives a flow's result data together with its code and message.
 */
package com.m3839.sdk.common.flow;

public interface IFlowFinishListener<T> {

    void onFlowFinish(T data, int code, String msg);
}
