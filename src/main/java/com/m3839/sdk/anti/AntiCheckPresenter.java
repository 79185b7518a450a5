/*
 * Holds the model and the view that CheckUserListener reports alive-check results to; the view is
 * set once in the constructor.
 */
package com.m3839.sdk.anti;

public final class AntiCheckPresenter implements IAntiCheckPresenter {
    public static final String TAG = "d0";

    public AntiCheckModel model = new AntiCheckModel();
    public IAntiCheckView view;

    public AntiCheckPresenter(IAntiCheckView iAntiCheckView) {
        this.view = iAntiCheckView;
    }
}
