/*
 * Part of the SDK server stand-in (see SdkServer): the aux SDK's paths (game/forceSdk/config,
 * check, checkCode, pageTurn) and the environment check's (game/forceSdk/getCheckConfig). A game's
 * settings are what its developer would set on the server (Game's fields); the answers are
 * computed from them and from each request: the update type from the app's versionId, signatures
 * are checked, and the server keeps which codes exist and are used and which devices are activated.
 */
package standin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AuxsRoutes {
    /** The key the SDK signs with (its placeholder; the server must use the same). */
    static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /** One game's server-side settings and state. */
    public static final class Game {
        /** An installed versionCode below latestVersion gets an optional update, below forceVersion a forced one. */
        public long latestVersion;
        public long forceVersion;
        /** The update tip: content, cancelText, confirmText, kbLink, webLink, kbModule[{kbLink, h5Link}]. */
        public JSONObject update = new JSONObject();
        /** Code popups: state (1 on), popContent, giftCodeLink, btnKbLink, btnDesc, btnStatus. */
        public JSONObject activationCode = new JSONObject();
        public JSONObject giftBagCode = new JSONObject();
        public int fastCheck;
        /** Pages: pageId, title, content, button[{content, kbLink, h5Link}], kbModule[...]. */
        public JSONArray popup = new JSONArray();
        public JSONArray evaPopup = new JSONArray();
        /** Hykb pages: pageId, kbLink, h5Link; and the QQ group's join URI. */
        public JSONArray pageTurn = new JSONArray();
        public String qqKey = "";
        /** Environment check: checkApp/illegalApp [{packageName, appName}], checkTip, website, illegalAppTip. */
        public JSONObject check = new JSONObject();
        /** Paths this game's requests reached, in order. */
        public final List<String> requests = new CopyOnWriteArrayList<>();
        final Map<String, String> giftNames = new HashMap<>();
        final Map<String, Integer> codeTypes = new HashMap<>();
        final Set<String> used = new HashSet<>();
        final Set<String> activated = new HashSet<>();

        /** Issues a code of type 1 (activation) or 2 (gift) for this game. */
        public Game addCode(int type, String code, String giftName) {
            codeTypes.put(code, type);
            giftNames.put(code, giftName);
            return this;
        }
    }

    private static final Map<String, Game> GAMES = new ConcurrentHashMap<>();

    private AuxsRoutes() {
    }

    /** The game with this id, made on first use. */
    public static Game game(String gameId) {
        return GAMES.computeIfAbsent(gameId, id -> new Game());
    }

    static void register(SdkServer server) {
        server.route("game/forceSdk/config", AuxsRoutes::config);
        server.route("game/forceSdk/check", AuxsRoutes::check);
        server.route("game/forceSdk/checkCode", AuxsRoutes::checkCode);
        server.route("game/forceSdk/pageTurn", AuxsRoutes::pageTurn);
        server.route("game/forceSdk/getCheckConfig", AuxsRoutes::checkConfig);
    }

    /** The request's game, with the path logged; null for an unknown one. */
    private static Game find(SdkServer.Request r) {
        Game game = r.param("gameId") == null ? null : GAMES.get(r.param("gameId"));
        if (game != null) {
            game.requests.add(r.path);
        }
        return game;
    }

    private static Object config(SdkServer.Request r) throws Exception {
        Game game = find(r);
        if (game == null) return SdkServer.envelope(1001, "游戏不存在", null);
        long version = Long.parseLong(r.param("versionId"));
        JSONObject update = new JSONObject(game.update.toString())
                .put("updateType", version < game.forceVersion ? 2 : version < game.latestVersion ? 1 : 0);
        JSONObject data = new JSONObject()
                .put("forceUpdate", update)
                .put("activationCode", new JSONObject(game.activationCode.toString()).put("gameId", r.param("gameId")))
                .put("giftBagCode", new JSONObject(game.giftBagCode.toString()).put("gameId", r.param("gameId")))
                .put("fastCheck", game.fastCheck)
                .put("popup", game.popup)
                .put("evaPopup", game.evaPopup);
        return SdkServer.envelope(1000, "ok", data);
    }

    private static Object check(SdkServer.Request r) throws Exception {
        Game game = find(r);
        if (game == null) return SdkServer.envelope(1001, "游戏不存在", null);
        synchronized (game) {
            return game.activated.contains(r.param("device"))
                    ? SdkServer.envelope(113, "设备已激活", null)
                    : SdkServer.envelope(1000, "设备未激活", null);
        }
    }

    private static Object checkCode(SdkServer.Request r) throws Exception {
        Game game = find(r);
        if (game == null) return SdkServer.envelope(1001, "游戏不存在", null);
        int type = Integer.parseInt(r.param("type"));
        String code = r.param("code");
        String kind = type == 1 ? "激活码" : "礼包码";
        synchronized (game) {
            if (type == 1 && game.activationCode.optInt("state") != 1) {
                return SdkServer.envelope(117, "激活码功能已关闭", null);
            }
            Integer issued = game.codeTypes.get(code);
            if (issued == null || issued != type) return SdkServer.envelope(114, kind + "不存在", null);
            if (game.used.contains(code)) return SdkServer.envelope(115, kind + "已被使用", null);
            game.used.add(code);
            if (type == 1) game.activated.add(r.param("device"));
            return SdkServer.envelope(100, type == 1 ? "激活成功" : "兑换成功",
                    new JSONObject().put("giftbag_name", game.giftNames.get(code)));
        }
    }

    private static Object pageTurn(SdkServer.Request r) throws Exception {
        Game game = find(r);
        if (game == null) return SdkServer.envelope(1001, "游戏不存在", null);
        if (!signed(r, "game/forceSdk/pageTurn")) return SdkServer.envelope(2002, "签名错误", null);
        return SdkServer.envelope(1000, "ok", new JSONObject().put("pageTurn", game.pageTurn).put("qqKey", game.qqKey));
    }

    private static Object checkConfig(SdkServer.Request r) throws Exception {
        Game game = find(r);
        if (game == null) return SdkServer.envelope(1001, "游戏不存在", null);
        if (!signed(r, "game/forceSdk/getCheckConfig")) return SdkServer.envelope(2002, "签名错误", null);
        return SdkServer.envelope(1000, "ok", game.check);
    }

    /** sign = md5(gameId + "!0!" + path + "!" + time + "@" + key), hex chars 2 to 26. */
    private static boolean signed(SdkServer.Request r, String path) throws Exception {
        String text = r.param("gameId") + "!0!" + path + "!" + r.param("time") + "@" + SIGN_KEY;
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        String hex = String.format("%032x", new BigInteger(1, digest));
        return hex.substring(2, 26).equals(r.param("sign"));
    }
}
