/*
 * Presenter type that PaySubmitModel is bound to; it adds nothing to IBasePresenter.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.interfaces.IBasePresenter;

public interface PayPresenterContract extends IBasePresenter {
}
