/*
 * What a presenter needs from its screen: whether it is finishing, and a way to show the
 * network-bad dialog.
 */
package com.m3839.sdk.common.interfaces;

import com.m3839.sdk.common.bean.ErrorBean;

public interface IBaseView {

    boolean isFinishing();

    void showNetworkBadDialog(ErrorBean errorBean);
}
