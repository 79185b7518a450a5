/*
 * Presenter contract for the game init step, with no methods beyond the base presenter.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.interfaces.IBasePresenter;

public interface ILoginInitPresenter extends IBasePresenter {
}
