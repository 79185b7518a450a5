package com.m3839.sdk.common.interfaces;

/**
 * Result of a model request, handed back to its presenter.
 */
public interface OnRequestListener<T> {

    void loadSuccess(T t);

    /**
     * A failure carries a code and message instead of a data value.
     */
    void loadFailure(int code, String msg);
}
