/*
 * View contract for the game init step: success, error, or a maintenance state that still carries
 * the init info.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.interfaces.IBaseView;

public interface LoginInitView extends IBaseView {
    void onInitSuccess(GameInitInfo data);

    void onInitError(int code, String msg);

    void onMaintenance(GameInitInfo data);
}
