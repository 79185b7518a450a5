/*
 * Marker view for AuxActivationPresenter, adding nothing to IBaseView.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.interfaces.IBaseView;

public interface AuxView extends IBaseView {

}
