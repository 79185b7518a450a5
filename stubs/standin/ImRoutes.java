/*
 * Part of the stand-in for the SDK's server (see SdkServer): IM's path. The server signs the
 * user in to the IM service: it imports the account there (with its nick when it is an account
 * the sign-in page issued, LoginRoutes) and hands out a userSig that service issues for the IM
 * app id setting (ImInitParams.APP_ID_PROPERTY), so the IM client accepts it.
 *
 *   config/user/init   form gameId,openId,clientToken   -> 1000 {config:{userId,userSig}}
 *                                                          / 1002 no openId / 1003 no IM app id
 */
package standin;

import com.m3839.sdk.im.ImInitParams;
import com.tencent.imsdk.v2.ImCloud;

import org.json.JSONObject;

public final class ImRoutes {
    /** How long a userSig holds, in seconds. */
    static final long USER_SIG_EXPIRE = 7 * 24 * 3600;

    private ImRoutes() {
    }

    public static void register(SdkServer server) {
        server.route("config/user/init", ImRoutes::userInit);
    }

    private static Object userInit(SdkServer.Request request) throws Exception {
        String openId = request.param("openId");
        if (openId == null || openId.isEmpty()) return SdkServer.envelope(1002, "openId empty", null);
        int sdkAppId = Integer.getInteger(ImInitParams.APP_ID_PROPERTY, 0);
        if (sdkAppId <= 0) return SdkServer.envelope(1003, "IM is not enabled", null);
        LoginRoutes.Account account = LoginRoutes.get().accounts.get(openId);
        ImCloud.importAccount(openId, account == null ? null : account.nick, null);
        JSONObject config = new JSONObject().put("userId", openId).put("userSig", ImCloud.genUserSig(sdkAppId, openId, USER_SIG_EXPIRE));
        return SdkServer.envelope(1000, "ok", new JSONObject().put("config", config));
    }
}
