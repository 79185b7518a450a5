package com.m3839.sdk.paid;

import com.m3839.sdk.common.interfaces.IBasePresenter;

/**
 * Presenter for the paid platform check screen (check view).
 */
public final class PaidPresenter implements IBasePresenter<HykbPaidView, PaidModel> {

    public HykbPaidView view;
    public PaidModel model;

    public PaidPresenter(HykbPaidView view) {
        this.view = view;
        // Each presenter builds its own model, and so its own HttpLoader.
        model = new PaidModel();
    }
}
