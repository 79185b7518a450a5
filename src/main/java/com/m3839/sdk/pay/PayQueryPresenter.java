/*
 * Holds the query view and a PayReporter, which DialogPresenterImpl uses to report results.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.interfaces.IBasePresenter;

public final class PayQueryPresenter implements IBasePresenter {

    public PayQueryView view;
    public PayReporter reporter;

    public PayQueryPresenter(PayQueryView view) {
        this.view = view;
        this.reporter = new PayReporter();
    }
}
