/*
 * Marker type for the check presenter; it adds nothing to IBasePresenter.
 */
package com.m3839.sdk.check;

import com.m3839.sdk.common.interfaces.IBasePresenter;

public interface CheckPresenterApi extends IBasePresenter {
}
