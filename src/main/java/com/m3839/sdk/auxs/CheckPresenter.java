/*
 * Ties a flow callback to a new ForceSdkModel; CheckFlow passes itself in and reaches the model
 * through this presenter.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.interfaces.IBasePresenter;

public final class CheckPresenter implements IBasePresenter {

    public FlowCallback flow;
    public ForceSdkModel model;

    public CheckPresenter(FlowCallback flow) {
        this.flow = flow;
        // ForceSdkModel reads the API host in its constructor, so the global API config must be
        // ready before a presenter is built.
        this.model = new ForceSdkModel();
    }
}
