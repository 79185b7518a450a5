/*
 * Posts the alive check to the devsdk.php endpoint on the configured host and passes the result
 * through an AliveCheckListener that wraps the caller's CheckUserListener.
 */
package com.m3839.sdk.anti;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.interfaces.IBaseModel;

import org.json.JSONException;

public final class AntiCheckModel implements IBaseModel {
    /**
     * Built once when the class is first initialized, so the host is read from the API config only
     * at that moment.
     */
    public static final String devSdkUrl = GlobalManager.getInstance().getApiConfig().apiHykbHost().currentHost + "kuaibao/android/devsdk.php";

    public AntiCheckModel() {
    }

    public final void requestCheckUser(CheckUserListener checkUserListener) throws JSONException {
        GlobalManager.getInstance().getHttpManager().requestPost(devSdkUrl,
                AliveCheckRequest.buildCheckAliveParams(),
                new AliveCheckListener(checkUserListener));
    }
}
