/*
 * Base model that keeps its presenter and a log tag taken from the concrete class's simple name.
 */
package com.m3839.sdk.common.model;

import com.m3839.sdk.common.interfaces.IBaseModel;

public abstract class AbstractModel<P> implements IBaseModel {
    public String TAG = getClass().getSimpleName();
    public P presenter;

    public AbstractModel(P presenter) {
        this.presenter = presenter;
    }
}
