package com.m3839.sdk.paid;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.interfaces.IBaseModel;

import java.util.Map;

/**
 * Data and logic model for the paid platform check screen (check view).
 */
public final class PaidModel implements IBaseModel {

    public final HttpLoader httpLoader;

    public PaidModel() {
        // The host is read once, when the model is built; this instance keeps using that value.
        httpLoader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiHykbHost());
    }

    /**
     * Requests the game's configuration from the paid platform backend.
     *
     * @param gameId      platform-assigned game ID
     */
    public final void loadCheckConfig(String gameId, CheckRequestListener requestListener) {
        String urlPath = PaidRequestFactory.buildCheckPath(gameId);
        Map headers = PaidRequestFactory.buildHeaders();
        // A GET with no query parameters; the game ID travels only in the path.
        httpLoader.requestGet(urlPath, null, headers, new LicenseResponseListener(requestListener));
    }
}
