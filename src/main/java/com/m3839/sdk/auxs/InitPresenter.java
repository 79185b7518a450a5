/*
 * Links an InitView to a newly created InitModel; InitFlow and the listeners reach the model and
 * the view through these public fields.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.interfaces.IBasePresenter;

/**
 *兼容第一次打闪类
 */
public final class InitPresenter implements IBasePresenter {

    public InitView view;
    public InitModel model;

    public InitPresenter(InitView view) {
        this.view = view;
        this.model = new InitModel();
    }

}
