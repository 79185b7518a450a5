/*
 * Marker contract extending IBasePresenter; it declares no methods of its own.
 */
package com.m3839.sdk.dlc;

import com.m3839.sdk.common.interfaces.IBasePresenter;

public interface DlcPresenterContract extends IBasePresenter {


}
