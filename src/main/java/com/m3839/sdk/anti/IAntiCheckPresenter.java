/*
 * Marker presenter type for the user-status check; it adds nothing to IBasePresenter.
 */
package com.m3839.sdk.anti;

import com.m3839.sdk.common.interfaces.IBasePresenter;

public interface IAntiCheckPresenter extends IBasePresenter {
}
