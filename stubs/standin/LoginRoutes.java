/*
 * Part of the stand-in for the SDK's server (see SdkServer): the sign-in paths of login and
 * single. It keeps the games the developer console would hold (registered by the launcher or a
 * test) and the accounts its sign-in page issues; every answer is computed from the request and
 * from these records. A new sign-in of an account gives it a new token, so a session still holding
 * the old one is "robbed" (2003) and no longer alive.
 *
 *   game/init                  form gameId,time,sign (uid "0")       -> 1000 game / 1102 maintenance / 1101 no game
 *   game/init/loginSwitch      form gameId,time,sign (uid "0")       -> 1000 policy / 1101 no game
 *   user/grant                 form gameId,time,sign; header KBU     -> 1000 {fcm} / 2002 banned / 2003 robbed / 1004
 *   user/info                  form gameId,time,sign; header KBU     -> 1000 {age} / 1004
 *   kuaibao/android/devsdk.php JSON {c,a,v,app_id,uid,type,user_token}, by "a":
 *       getAccessToken -> 100 {result.access_token} / 5001;  checkAlive -> 100 {result.alive} / 5001
 *     other modules add their actions to DEVSDK_ACTIONS.
 */
package standin;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class LoginRoutes {
    /** The keys the SDK signs with (login and single). */
    static final String SDK_SECRET = "YOUR_SDK_SECRET";
    static final String APP_KEY = "YOUR_APP_KEY";

    /** A game as the console holds it. */
    public static final class Game {
        public final String id;
        public String name;
        public String icon;
        public int validity = 7;
        public int ejection = 1;
        public int offlineMode = 1;
        public int fcm = 1;
        /** Non-null: the game is in maintenance with this notice. */
        public String maintenance;
        public String policy = "<p>请阅读并同意<a href=\"https://example.invalid/agreement\">《用户协议》</a>"
                + "和<a href=\"https://example.invalid/privacy\">《隐私政策》</a>后登录游戏</p>";
        public int policyValidity = 7;

        Game(String id, String name) {
            this.id = id;
            this.name = name;
            this.icon = "https://example.invalid/icon/" + id + ".png";
        }
    }

    /** An account the sign-in page issued. */
    public static final class Account {
        public final String userId;
        public final String nick;
        public final String type = "1";
        public String token;
        public int ageStage;
        /** Non-null: the account is banned with this text. */
        public String banned;
        /** The server no longer accepts this account's sessions. */
        public boolean revoked;
        public String accessToken;
        final List<String> oldTokens = new ArrayList<>();

        Account(String userId, String nick) {
            this.userId = userId;
            this.nick = nick;
        }

        /** The page's answer: the json the login page passes to HykbJsInterface. */
        public String pageJson() throws Exception {
            return new JSONObject().put("userId", userId).put("nick", nick).put("token", token)
                    .put("loginType", type).toString();
        }
    }

    /** kuaibao/android/devsdk.php actions by "a". */
    public static final Map<String, SdkServer.Handler> DEVSDK_ACTIONS = new ConcurrentHashMap<>();

    private static LoginRoutes routes;
    public final Map<String, Game> games = new ConcurrentHashMap<>();
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Each grant answered: "uid code". */
    public final List<String> grants = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Called once by SdkServer. */
    static void register(SdkServer server) {
        routes = new LoginRoutes();
        server.route("game/init", routes::gameInit);
        server.route("game/init/loginSwitch", routes::loginSwitch);
        server.route("user/grant", routes::grant);
        server.route("user/info", routes::info);
        server.route("kuaibao/android/devsdk.php", r -> {
            String action = r.param("a");
            SdkServer.Handler handler = action == null ? null : DEVSDK_ACTIONS.get(action);
            return handler == null ? new JSONObject().put("code", 1001).put("msg", "unknown action " + action) : handler.handle(r);
        });
        DEVSDK_ACTIONS.put("getAccessToken", routes::accessToken);
        DEVSDK_ACTIONS.put("checkAlive", routes::checkAlive);
    }

    /** The routes of the running server. */
    public static LoginRoutes get() {
        SdkServer.start();
        return routes;
    }

    /** Puts a game on the console (again: the same record). */
    public Game game(String gameId, String name) {
        return games.computeIfAbsent(gameId, id -> new Game(id, name));
    }

    /** The sign-in page signs this nick in: a new account, or the same account with a new token. */
    public synchronized Account signIn(String nick) {
        Account account = null;
        for (Account a : accounts.values()) {
            if (a.nick.equals(nick)) account = a;
        }
        if (account == null) {
            account = new Account(String.valueOf(30000001 + accounts.size()), nick);
            accounts.put(account.userId, account);
        } else {
            account.oldTokens.add(account.token);
        }
        account.token = UUID.randomUUID().toString().replace("-", "");
        return account;
    }

    public Account account(String userId) {
        return accounts.get(userId);
    }

    static String sign(String gameId, String uid, String path, String time, String key) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(
                (gameId + "!" + uid + "!" + path + "!" + time + "@" + key).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : md5) hex.append(String.format("%02x", b));
        return hex.substring(2, 26);
    }

    private static boolean signed(SdkServer.Request r, String uid, String path, String key) throws Exception {
        String gameId = r.param("gameId"), time = r.param("time"), sign = r.param("sign");
        return gameId != null && time != null && sign(gameId, uid, path, time, key).equals(sign);
    }

    /** uid|type|token from the KBU header, or null. */
    private static String[] kbu(SdkServer.Request r) {
        String kbu = r.headers.get("KBU");
        if (kbu == null) return null;
        String[] state = new String(Base64.getDecoder().decode(kbu.trim()), StandardCharsets.UTF_8).split("\\|");
        return state.length == 3 ? state : null;
    }

    public Object gameInit(SdkServer.Request r) throws Exception {
        if (!signed(r, "0", "game/init", SDK_SECRET)) return SdkServer.envelope(1003, "签名错误", null);
        Game game = games.get(r.param("gameId"));
        if (game == null) return SdkServer.envelope(1101, "游戏不存在", null);
        if (game.maintenance != null) {
            return SdkServer.envelope(1102, "维护中", new JSONObject().put("maintenanceContent", game.maintenance)
                    .put("maintenanceStartTime", "").put("maintenanceEndTime", ""));
        }
        return SdkServer.envelope(1000, "ok", new JSONObject().put("gameName", game.name).put("gameIcon", game.icon)
                .put("validity", game.validity).put("ejection", game.ejection).put("offlineMode", game.offlineMode));
    }

    private Object loginSwitch(SdkServer.Request r) throws Exception {
        if (!signed(r, "0", "game/init/loginSwitch", APP_KEY)) return SdkServer.envelope(1003, "签名错误", null);
        Game game = games.get(r.param("gameId"));
        if (game == null) return SdkServer.envelope(1101, "游戏不存在", null);
        return SdkServer.envelope(1000, "ok", new JSONObject().put("validity", game.policyValidity)
                .put("contentNet", game.policy).put("content", game.policy).put("status", 1));
    }

    private Object grant(SdkServer.Request r) throws Exception {
        String[] state = kbu(r);
        if (state == null || !signed(r, state[0], "user/grant", SDK_SECRET)) return SdkServer.envelope(1003, "签名错误", null);
        Game game = games.get(r.param("gameId"));
        if (game == null) return SdkServer.envelope(1101, "游戏不存在", null);
        Account account = accounts.get(state[0]);
        Object answer;
        if (account == null || account.revoked || !account.type.equals(state[1])
                || (!state[2].equals(account.token) && !account.oldTokens.contains(state[2]))) {
            answer = SdkServer.envelope(1004, "登录信息已失效，请重新登录", null);
        } else if (account.banned != null) {
            answer = SdkServer.envelope(2002, "账号已被封禁", new JSONObject().put("content", account.banned));
        } else if (!state[2].equals(account.token)) {
            answer = SdkServer.envelope(2003, "你的账号已在其他设备登录，请重新登录", null);
        } else {
            answer = SdkServer.envelope(1000, "ok", new JSONObject().put("fcm", game.fcm));
        }
        grants.add(state[0] + " " + ((JSONObject) answer).getInt("code"));
        return answer;
    }

    private Object info(SdkServer.Request r) throws Exception {
        String[] state = kbu(r);
        if (state == null || !signed(r, state[0], "user/info", SDK_SECRET)) return SdkServer.envelope(1003, "签名错误", null);
        Account account = accounts.get(state[0]);
        if (account == null || !state[2].equals(account.token) || account.revoked) {
            return SdkServer.envelope(1004, "登录信息已失效，请重新登录", null);
        }
        return SdkServer.envelope(1000, "ok", new JSONObject().put("age", account.ageStage));
    }

    /** The account the JSON body names when its token is its current one, else null. */
    private Account session(SdkServer.Request r) {
        Account account = accounts.get(String.valueOf(r.param("uid")));
        return account != null && account.type.equals(r.param("type")) && account.token.equals(r.param("user_token"))
                ? account : null;
    }

    private Object accessToken(SdkServer.Request r) throws Exception {
        Account account = session(r);
        if (account == null || account.revoked || !games.containsKey(String.valueOf(r.param("app_id")))) {
            return new JSONObject().put("code", 5001).put("msg", "登录已过期");
        }
        account.accessToken = UUID.randomUUID().toString().replace("-", "");
        return new JSONObject().put("code", 100).put("msg", "ok")
                .put("result", new JSONObject().put("access_token", account.accessToken));
    }

    private Object checkAlive(SdkServer.Request r) throws Exception {
        Account account = accounts.get(String.valueOf(r.param("uid")));
        if (account == null) return new JSONObject().put("code", 5001).put("msg", "登录已过期");
        boolean alive = session(r) != null && !account.revoked;
        return new JSONObject().put("code", 100).put("msg", "ok").put("result", new JSONObject().put("alive", alive));
    }
}
