package com.m3839.sdk.common.flow;

/**
 * For callers that only need the data: the code and message are dropped.
 */
public abstract class SimpleFlowFinishListener<T> implements IFlowFinishListener<T> {

    @Override
    public void onFlowFinish(T data, int code, String msg) {
        onFlowEnd(data);
    }

    /**
     * Called for every finish whatever its code, so subclasses cannot tell a failure apart.
     */
    public abstract void onFlowEnd(T data);
}
