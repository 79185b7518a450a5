/*
 * Part of the stand-in for the SDK's server (see SdkServer): the paid game's licence paths. It
 * keeps the paid games the developer console would hold, each with the RSA key pair the console
 * makes for it (the developer is given the public key), and records every licence check it is
 * asked. The licence server's stand-in always refuses: none of its answers carries code 100.
 *
 *   cdn/android/game-sdk-1546-id-{gameId}.htm  GET -> 100 {result:{type,appname,icon}} / 1101 no game
 *   cdn/android/game-fcm-1546.htm              GET -> 100 {result:{content,tips}}
 *   kuaibao/android/devsdk.php a=check  JSON {c,a,v,app_id,content}, content = Base64(RSA(public
 *       key, "uid|type|token|sha1|timestamp")); the whole answer is Base64(RSA(private key, code)):
 *       2002 content unreadable / 1001 timestamp more than 5 minutes off / 5001 the sign-in is not
 *       the account's current one / "103|uid" not bought. A game it does not hold: HTTP 404.
 */
package standin;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

public final class PaidRoutes {

    /** A paid game as the console holds it. */
    public static final class Game {
        public final String id;
        public final String name;
        /** 1: redeemed (兑换) with a code; otherwise bought. */
        public final int type;
        public final String icon;
        final KeyPair keys;

        Game(String id, String name, int type) throws Exception {
            this.id = id;
            this.name = name;
            this.type = type;
            this.icon = "https://example.invalid/icon/" + id + ".png";
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            this.keys = generator.generateKeyPair();
        }

        /** The key the console gives the developer: Base64 of the X.509 public key. */
        public String publicKey() {
            return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        }
    }

    /** A licence check as asked: the request's fields, what its content decrypted to, the code answered. */
    public static final class Check {
        public String gameId, c, v, plain, code;
    }

    private static PaidRoutes routes;
    public final Map<String, Game> games = new ConcurrentHashMap<>();
    public final List<Check> checks = new CopyOnWriteArrayList<>();
    /** The texts of the network-bad dialog the console publishes. */
    public String networkBadContent = "网络连接异常，请检查网络后重试";
    public String networkBadTips = "如有疑问请联系客服";

    /** Called once by SdkServer. */
    static void register(SdkServer server) {
        routes = new PaidRoutes();
        server.route("cdn/android/", routes::cdn);
        LoginRoutes.DEVSDK_ACTIONS.put("check", routes::check);
    }

    /** The routes of the running server. */
    public static PaidRoutes get() {
        SdkServer.start();
        return routes;
    }

    /** Puts a paid game on the console (again: the same record). */
    public Game game(String gameId, String name, int type) throws Exception {
        Game game = games.get(gameId);
        if (game == null) {
            game = new Game(gameId, name, type);
            games.put(gameId, game);
        }
        return game;
    }

    private Object cdn(SdkServer.Request r) throws Exception {
        if (r.path.equals("cdn/android/game-fcm-1546.htm")) {
            return new JSONObject().put("code", 100).put("msg", "ok").put("result",
                    new JSONObject().put("content", networkBadContent).put("tips", networkBadTips));
        }
        String prefix = "cdn/android/game-sdk-1546-id-";
        if (!r.path.startsWith(prefix) || !r.path.endsWith(".htm")) return new SdkServer.Response(404, "no route " + r.path);
        Game game = games.get(r.path.substring(prefix.length(), r.path.length() - ".htm".length()));
        if (game == null) return new JSONObject().put("code", 1101).put("msg", "游戏不存在");
        return new JSONObject().put("code", 100).put("msg", "ok").put("result",
                new JSONObject().put("type", game.type).put("appname", game.name).put("icon", game.icon));
    }

    private Object check(SdkServer.Request r) throws Exception {
        Game game = games.get(String.valueOf(r.param("app_id")));
        if (game == null) return new SdkServer.Response(404, "游戏不存在");
        Check check = new Check();
        check.gameId = game.id;
        check.c = r.param("c");
        check.v = r.param("v");
        String[] fields = null;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, game.keys.getPrivate());
            check.plain = new String(cipher.doFinal(Base64.getDecoder().decode(r.param("content"))), StandardCharsets.UTF_8);
            fields = check.plain.split("\\|");
        } catch (Exception e) {
            check.plain = null;
        }
        if (fields == null || fields.length != 5) {
            check.code = "2002";
        } else if (!fresh(fields[4])) {
            check.code = "1001";
        } else {
            LoginRoutes.Account account = LoginRoutes.get().account(fields[0]);
            boolean current = account != null && account.type.equals(fields[1]) && account.token.equals(fields[2]);
            // Refuses whoever asks: a current sign-in is told the game is not bought.
            check.code = current ? "103|" + fields[0] : "5001";
        }
        checks.add(check);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, game.keys.getPrivate());
        return Base64.getEncoder().encodeToString(cipher.doFinal(check.code.getBytes(StandardCharsets.UTF_8)));
    }

    /** A timestamp in seconds within 5 minutes of now. */
    private static boolean fresh(String seconds) {
        try {
            return Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(seconds)) <= 300;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
