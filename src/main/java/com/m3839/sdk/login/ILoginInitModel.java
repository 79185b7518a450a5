/*
 * Model contract for the init request and for telling whether the SDK runs in offline mode.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;

public interface ILoginInitModel extends IBaseModel {
    void requestInit(OnRequestListener listener);
    boolean isOfflineMode();
}
