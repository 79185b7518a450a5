/*
 * Part of the stand-in for the SDK's server (see SdkServer): the paths of the DLC host. It keeps
 * each game's DLC settings as the developer console would (the secret the game was given, its skus
 * with price and line price, the redeem codes it issued) and each user's orders, granted skus and
 * exchanges; every answer is computed from the request and from these records.
 *
 *   api/init/getTime                                    -> 1000 {time} (seconds)
 *   api/init/config        gameId                       -> 1000 {props[{barrier,price,linePrice}]}
 *   api/order/getOrderId   gameId,userId,price,barrier  -> 1000 {cpOrderId} / 1002 no such sku or not its price
 *   api/order/records      gameId,userId                -> 1000 {list[{barrier,status}]}, every sku of the game
 *   api/order/search       gameId,userId,barrier        -> 1000 {skuId,status}
 *   api/activation/active  gameId,userId,barrier,code   -> 1000 {skuId,status: the sku id}; an owned sku keeps
 *                                                          code (the game's extension) as an exchange / 1005 not owned
 *   api/activation/trigger gameId,userId,code           -> 1000 {skuId,status: the count granted, 1}: the code's
 *                                                          sku granted, the code used up / 1002 a code the game was
 *                                                          not given
 * Every path but getTime also takes time and sign: sign = md5 of "key=value" over the params in
 * ascending key order, then the game's secret (from its settings here, never from the request):
 * 1007 when it differs, 1003 when time is more than 5 minutes off, 1101 for a game with no DLC
 * settings, 1004 for a user the sign-in page never issued.
 * search's and records' status: 1 the user owns the sku (bought: a DLC order of it whose pay order, same
 * game, user and money, was marked paid by a test's own call to PayRoutes.markPaid; or granted by a code),
 * else 0. Every status is sent encrypted: base64(AES/CBC/NoPadding(key: the secret's first 16 chars, a random IV)
 * (the decimal status padded with spaces to 16 bytes) + one separator byte ':' + the 16-byte IV).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DlcRoutes {

    /** A game's DLC settings as the console holds them. */
    public static final class Game {
        public final String secret;
        /** Skus by id (barrier): {price, linePrice}. */
        public final Map<Integer, String[]> skus = new ConcurrentSkipListMap<>();
        /** Redeem codes the game was given, to the sku each grants; a used code is removed. */
        public final Map<String, Integer> codes = new ConcurrentHashMap<>();

        Game(String secret) {
            this.secret = secret;
        }

        public Game sku(int barrier, String price, String linePrice) {
            skus.put(barrier, new String[]{price, linePrice});
            return this;
        }
    }

    /** An order taken by getOrderId. */
    static final class Order {
        final String gameId, userId, price;
        final int barrier;

        Order(String gameId, String userId, int barrier, String price) {
            this.gameId = gameId;
            this.userId = userId;
            this.barrier = barrier;
            this.price = price;
        }
    }

    private static DlcRoutes routes;
    private final AtomicInteger seq = new AtomicInteger();
    public final Map<String, Game> games = new ConcurrentHashMap<>();
    /** DLC orders by cpOrderId. */
    final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** "gameId|userId" to the skus granted by codes. */
    final Map<String, Set<Integer>> granted = new ConcurrentHashMap<>();
    /** "gameId|userId|barrier" to the extensions the game exchanged the sku with, in order. */
    public final Map<String, List<String>> exchanges = new ConcurrentHashMap<>();

    /** Called once by SdkServer. */
    static void register(SdkServer server) {
        routes = new DlcRoutes();
        server.route("api/init/getTime", r -> SdkServer.envelope(1000, "ok",
                new JSONObject().put("time", System.currentTimeMillis() / 1000)));
        server.route("api/init/config", r -> routes.signed(r, false, routes::config));
        server.route("api/order/getOrderId", r -> routes.signed(r, true, routes::orderId));
        server.route("api/order/records", r -> routes.signed(r, true, routes::records));
        server.route("api/order/search", r -> routes.signed(r, true, routes::search));
        server.route("api/activation/active", r -> routes.signed(r, true, routes::active));
        server.route("api/activation/trigger", r -> routes.signed(r, true, routes::trigger));
    }

    /** The routes of the running server. */
    public static DlcRoutes get() {
        SdkServer.start();
        return routes;
    }

    /** Gives a game DLC settings with this secret (replacing any it had). */
    public Game game(String gameId, String secret) {
        Game game = new Game(secret);
        games.put(gameId, game);
        return game;
    }

    private interface Path {
        Object answer(SdkServer.Request r, Game game, String user) throws Exception;
    }

    /** Checks the game, sign, time and (when the path names one) the user, then answers. */
    private Object signed(SdkServer.Request r, boolean withUser, Path path) throws Exception {
        Game game = r.param("gameId") == null ? null : games.get(r.param("gameId"));
        if (game == null) return SdkServer.envelope(1101, "游戏不存在", null);
        TreeMap<String, String> params = new TreeMap<>(r.query);
        String sign = params.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) text.append(e.getKey()).append('=').append(e.getValue());
        if (!md5(text + game.secret).equals(sign)) return SdkServer.envelope(1007, "签名错误", null);
        String time = r.param("time");
        if (time == null || !time.matches("\\d{1,12}") || Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(time)) > 300) {
            return SdkServer.envelope(1003, "时间异常", null);
        }
        String user = null;
        if (withUser) {
            String userId = r.param("userId");
            if (userId == null || LoginRoutes.get().account(userId) == null) return SdkServer.envelope(1004, "用户未登录", null);
            user = r.param("gameId") + "|" + userId;
        }
        return path.answer(r, game, user);
    }

    private Object config(SdkServer.Request r, Game game, String user) throws Exception {
        JSONArray props = new JSONArray();
        for (Map.Entry<Integer, String[]> sku : game.skus.entrySet()) {
            props.put(new JSONObject().put("barrier", sku.getKey()).put("price", sku.getValue()[0])
                    .put("linePrice", sku.getValue()[1]));
        }
        return SdkServer.envelope(1000, "ok", new JSONObject().put("props", props));
    }

    private Object orderId(SdkServer.Request r, Game game, String user) throws Exception {
        int barrier = Integer.parseInt(r.param("barrier"));
        String[] sku = game.skus.get(barrier);
        if (sku == null || !sku[0].equals(r.param("price"))) return SdkServer.envelope(1002, "商品不存在或价格不符", null);
        String cpOrderId = "dlc" + System.currentTimeMillis() + seq.incrementAndGet();
        orders.put(cpOrderId, new Order(r.param("gameId"), r.param("userId"), barrier, sku[0]));
        return SdkServer.envelope(1000, "ok", new JSONObject().put("cpOrderId", cpOrderId));
    }

    /** 1 when the user owns the sku: granted by a code, or a DLC order of it was paid through pay. */
    private int status(String user, int barrier) {
        if (granted.getOrDefault(user, Collections.<Integer>emptySet()).contains(barrier)) return 1;
        for (Map.Entry<String, Order> e : orders.entrySet()) {
            Order o = e.getValue();
            if (o.barrier != barrier || !(o.gameId + "|" + o.userId).equals(user)) continue;
            PayRoutes.Order paid = PayRoutes.get().order(e.getKey());
            if (paid != null && paid.paid && o.gameId.equals(paid.gameId) && o.userId.equals(paid.uid)
                    && new BigDecimal(o.price).compareTo(new BigDecimal(paid.money)) == 0) {
                return 1;
            }
        }
        return 0;
    }

    private Object records(SdkServer.Request r, Game game, String user) throws Exception {
        JSONArray list = new JSONArray();
        for (int barrier : game.skus.keySet()) {
            list.put(new JSONObject().put("barrier", barrier).put("status", encrypt(status(user, barrier), game.secret)));
        }
        return SdkServer.envelope(1000, "ok", new JSONObject().put("list", list));
    }

    private Object search(SdkServer.Request r, Game game, String user) throws Exception {
        int barrier = Integer.parseInt(r.param("barrier"));
        return sku(barrier, status(user, barrier), game);
    }

    private Object active(SdkServer.Request r, Game game, String user) throws Exception {
        int barrier = Integer.parseInt(r.param("barrier"));
        if (status(user, barrier) != 1) return SdkServer.envelope(1005, "未拥有该商品", null);
        exchanges.computeIfAbsent(user + "|" + barrier, k -> new CopyOnWriteArrayList<>()).add(r.param("code"));
        return sku(barrier, barrier, game);
    }

    private Object trigger(SdkServer.Request r, Game game, String user) throws Exception {
        String code = r.param("code");
        Integer barrier = code == null ? null : game.codes.remove(code);
        if (barrier == null) return SdkServer.envelope(1002, "兑换码无效", null);
        granted.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet()).add(barrier);
        return sku(barrier, 1, game);
    }

    private static Object sku(int barrier, int status, Game game) throws Exception {
        return SdkServer.envelope(1000, "ok", new JSONObject().put("skuId", barrier).put("status", encrypt(status, game.secret)));
    }

    /** The status as the SDK's AesCodeDecoder reads it (see the top of this file). */
    public static String encrypt(int status, String secret) throws Exception {
        byte[] plain = String.format("%-16s", status).getBytes(StandardCharsets.UTF_8);
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(cipher.doFinal(plain));
        out.write(':');
        out.write(iv);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
