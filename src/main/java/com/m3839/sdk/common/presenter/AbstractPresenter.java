/*
 * Base presenter that keeps its view, the model returned by initModel(), and a log tag taken from
 * the concrete class name.
 */
package com.m3839.sdk.common.presenter;

import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.IBasePresenter;
import com.m3839.sdk.common.interfaces.IBaseView;

public abstract class AbstractPresenter implements IBasePresenter {
    public String TAG = getClass().getSimpleName();
    public IBaseView view;
    public IBaseModel model;

    public AbstractPresenter(IBaseView view) {
        this.view = view;
        // initModel runs inside this constructor, before the subclass's own fields are set, so it
        // must not rely on them.
        this.model = initModel();
    }

    public abstract IBaseModel initModel();
}
