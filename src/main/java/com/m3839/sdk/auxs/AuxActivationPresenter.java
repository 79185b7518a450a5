/*
 * Links a view to a new AuxActivationModel; callers reach the model through the presenter and cast
 * the view back to GiftDialogHolder.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.interfaces.IBasePresenter;

public final class AuxActivationPresenter implements IBasePresenter {
    public AuxView view;
    public AuxActivationModel model;

    public AuxActivationPresenter(AuxView view) {
        this.view = view;
        this.model = new AuxActivationModel();
    }
}
