package com.m3839.sdk.paid;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.GlobalManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request factory — builds headers, body parameters, and paths for paid platform requests.
 */
public final class PaidRequestFactory {

    /**
     * Builds request headers for API calls.
     */
    public static HashMap buildHeaders() {
        HashMap<String, String> header = new HashMap<>();
        header.put("packageName", CommonMananger.getInstance().getContext().getPackageName());
        header.put("sdkVersion", "1.2.0.1");
        // handlerApiHeader receives the map after the fixed entries are set.
        GlobalManager.getInstance().handlerApiHeader(header);
        return header;
    }

    /**
     * Builds the request path for the game's config.
     *
     * @param gameId game ID
     */
    public static String buildCheckPath(String gameId) {
        // For gameId "123" this gives "cdn/android/game-sdk-1546-id-123.htm"; a null gameId makes
        // replace throw NullPointerException.
        return "cdn/android/game-sdk-1546-id-{appId}.htm".replace("{appId}", gameId);
    }


    /**
     * Builds the JSON body for licence verification; the joined fields are
     * RSA-encrypted with the session's public key.
     *
     * @param gameId game ID
     * @throws JSONException on JSON build error
     */
    public static JSONObject buildCheckBody(String gameId, String plainUid, String signMd5, String licenceCode,
                                            String plainText, String timestamp) throws JSONException {
        // Fields are joined in fixed order with "|", e.g. "u|s|l|p|t"; a field that itself
        // contains "|" cannot be told apart once joined.
        String cipherText = EncryptHelper.rsaEncode(plainUid + "|" + signMd5
                + "|" + licenceCode + "|" + plainText + "|" + timestamp, PaidSession.getPublicKey());
        // Only the encrypted content carries the user data; the other keys are fixed values plus
        // the game ID.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("c", "authgame");
        jsonObject.put("a", "check");
        jsonObject.put("v", "1546");
        jsonObject.put("app_id", gameId);
        jsonObject.put("content", cipherText);
        return jsonObject;
    }
}
