/*
 * Part of the stand-in for the SDK's server (see SdkServer): the pay paths. It keeps each game's pay
 * settings as the developer console would (channels in their display order, the failure codes that
 * offer a retry, the feedback page, a maintenance notice, the single-payment limit) and the orders it
 * took; every answer is computed from the request and from these records. No payment service is
 * here: an order is paid only when a test's own call to markPaid says so.
 *
 *   pay/config  form gameId,time,sign,qqWx; header KBU        -> 1000 {serviceOnline,channels[],retries[]}
 *               / 2102 {maintenanceContent} / 2003 signed in elsewhere / 1004 not signed in / 1003 sign
 *   pay/submit  form gameId,cpOrderId,money,userName,server,goodsName,payType,ext,time,sign,qqWx; KBU
 *               -> 1000 {orderId,payType,payParams} / 2106 money over the limit {tips,content,link,buttons}
 *               / 2102 / 2003 / 1004 / 2101 channel not offered / 1003
 *   pay/search  form gameId,orderId,type ("orderId", or "mark" for applet) -> 1000 paid / 2199 not paid / 2104
 *   pay/notify  form gameId,orderId,content,version           -> 1000, the content kept on the order
 *   pay/log     form cpOrderId,gameId,time,version[,money,goodsName | pay_callback] -> 1000, kept in logs
 *   pay/h5/<orderId>                                          -> the H5 cashier page the H5 channels open
 * The sign is md5(gameId!uid!path!time@key).substring(2,26), uid from the KBU header.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class PayRoutes {
    static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
    /** The QQ wallet app id the console holds (the app's callback scheme is "qwallet" + it). */
    public static final String QQ_APP_ID = "1100000001";

    /** A game's pay settings as the console holds them. */
    public static final class Settings {
        public final List<String> channels = new CopyOnWriteArrayList<>(Arrays.asList("alipay", "wechatH5", "qqWallet", "applet", "alipayH5"));
        public final List<String> retries = new CopyOnWriteArrayList<>(Arrays.asList("6001", "2199"));
        public String serviceOnline = "https://example.invalid/pay/feedback";
        /** Non-null: pay is in maintenance with this notice. */
        public String maintenance;
        /** The most one payment may be, in yuan. */
        public BigDecimal limit = new BigDecimal("500");
    }

    /** An order taken by pay/submit. */
    public static final class Order {
        public final String orderId;
        public final String gameId;
        public final String uid;
        public final String cpOrderId;
        public final String money;
        public final String goodsName;
        public final String payType;
        /** The applet's search key (payParams.ext). */
        public String mark;
        public volatile boolean paid;
        public final AtomicInteger searches = new AtomicInteger();
        /** pay/notify contents, in arrival order. */
        public final List<String> notices = new CopyOnWriteArrayList<>();

        Order(String orderId, SdkServer.Request r, String uid) {
            this.orderId = orderId;
            this.gameId = r.param("gameId");
            this.uid = uid;
            this.cpOrderId = r.param("cpOrderId");
            this.money = r.param("money");
            this.goodsName = r.param("goodsName");
            this.payType = r.param("payType");
        }
    }

    private static PayRoutes routes;
    private final SdkServer server;
    private final AtomicInteger seq = new AtomicInteger();
    public final Map<String, Settings> games = new ConcurrentHashMap<>();
    /** Orders by orderId, in the order taken. */
    public final Map<String, Order> orders = new java.util.concurrent.ConcurrentSkipListMap<>();
    /** pay/log reports, their fields in arrival order. */
    public final List<Map<String, String>> logs = new CopyOnWriteArrayList<>();

    private PayRoutes(SdkServer server) {
        this.server = server;
    }

    /** Called once by SdkServer. */
    static void register(SdkServer server) {
        routes = new PayRoutes(server);
        server.route("pay/config", routes::config);
        server.route("pay/submit", routes::submit);
        server.route("pay/search", routes::search);
        server.route("pay/notify", routes::notify);
        server.route("pay/log", r -> {
            routes.logs.add(r.fields);
            return SdkServer.envelope(1000, "ok", null);
        });
        server.route("pay/h5/", routes::cashier);
    }

    /** The routes of the running server. */
    public static PayRoutes get() {
        SdkServer.start();
        return routes;
    }

    /** The game's pay settings (created with the defaults). */
    public Settings game(String gameId) {
        return games.computeIfAbsent(gameId, id -> new Settings());
    }

    /** A test's own call: the payment service reports this order paid. */
    public void markPaid(String orderId) {
        orders.get(orderId).paid = true;
    }

    /** The newest order for this cp order id, or null. */
    public Order order(String cpOrderId) {
        Order found = null;
        for (Order o : orders.values()) {
            if (o.cpOrderId != null && o.cpOrderId.equals(cpOrderId)) found = o;
        }
        return found;
    }

    /** uid|type|token from the KBU header, or null. */
    private static String[] kbu(SdkServer.Request r) {
        String kbu = r.headers.get("KBU");
        if (kbu == null || kbu.trim().isEmpty()) return null;
        String[] state = new String(Base64.getDecoder().decode(kbu.trim()), StandardCharsets.UTF_8).split("\\|");
        return state.length == 3 ? state : null;
    }

    /** The signed-in check both signed paths make: null when fine, else the answer. */
    private static Object refuse(SdkServer.Request r, String[] state, String path) throws Exception {
        String gameId = r.param("gameId"), time = r.param("time");
        if (state == null || gameId == null || time == null
                || !LoginRoutes.sign(gameId, state[0], path, time, SIGN_KEY).equals(r.param("sign"))) {
            return SdkServer.envelope(1003, "签名错误", null);
        }
        LoginRoutes.Account account = LoginRoutes.get().account(state[0]);
        if (account != null && !account.revoked && account.oldTokens.contains(state[2])) {
            return SdkServer.envelope(2003, "你的账号已在其他设备登录，请重新登录", null);
        }
        if (account == null || account.revoked || !state[2].equals(account.token)) {
            return SdkServer.envelope(1004, "登录信息已失效，请重新登录", null);
        }
        return null;
    }

    private Object config(SdkServer.Request r) throws Exception {
        Object refused = refuse(r, kbu(r), "pay/config");
        if (refused != null) return refused;
        Settings game = game(r.param("gameId"));
        if (game.maintenance != null) {
            return SdkServer.envelope(2102, "维护中", new JSONObject().put("maintenanceContent", game.maintenance));
        }
        return SdkServer.envelope(1000, "ok", new JSONObject().put("serviceOnline", game.serviceOnline)
                .put("channels", new JSONArray(game.channels)).put("retries", new JSONArray(game.retries))
                .put("moneyRate", 1).put("moneyName", "元").put("contact", ""));
    }

    private Object submit(SdkServer.Request r) throws Exception {
        String[] state = kbu(r);
        Object refused = refuse(r, state, "pay/submit");
        if (refused != null) return refused;
        Settings game = game(r.param("gameId"));
        if (game.maintenance != null) {
            return SdkServer.envelope(2102, "维护中", new JSONObject().put("maintenanceContent", game.maintenance));
        }
        String payType = r.param("payType");
        if (!game.channels.contains(payType)) return SdkServer.envelope(2101, "支付方式不可用", new JSONObject());
        BigDecimal money = new BigDecimal(r.param("money"));
        if (money.compareTo(game.limit) > 0) {
            return SdkServer.envelope(2106, "超出单笔充值限额", new JSONObject()
                    .put("tips", "单笔充值不能超过" + game.limit.toPlainString() + "元")
                    .put("content", "<p>根据相关规定，本次充值<b>" + money.toPlainString() + "元</b>超出单笔限额。完善实名信息后可按年龄段调整限额。</p>")
                    .put("link", new JSONObject().put("name", "查看充值规则").put("url", "https://example.invalid/pay/rules"))
                    .put("buttons", new JSONArray()
                            .put(new JSONObject().put("name", "取消").put("action", "exit_popup"))
                            .put(new JSONObject().put("name", "完善实名信息").put("action", "wssfxx"))));
        }
        Order order = new Order(String.format("%d%06d", System.currentTimeMillis() / 1000, seq.incrementAndGet()), r, state[0]);
        JSONObject params = new JSONObject();
        switch (payType) {
            case "wechatH5":
            case "alipayH5":
                params.put("url", server.baseUrl() + "pay/h5/" + order.orderId);
                break;
            case "alipay":
                String biz = new JSONObject().put("out_trade_no", order.orderId).put("total_amount", money.toPlainString())
                        .put("subject", order.goodsName).toString();
                String unsigned = "app_id=" + r.param("gameId") + "&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay";
                params.put("params", unsigned + "&sign=" + LoginRoutes.sign(order.orderId, state[0], "alipay", r.param("time"), SIGN_KEY));
                break;
            case "applet":
                order.mark = UUID.randomUUID().toString().replace("-", "");
                params.put("openlink", "weixin://dl/business/?t=" + order.mark).put("ext", order.mark);
                break;
            default: // qqWallet
                String nonce = UUID.randomUUID().toString().replace("-", "");
                long time = System.currentTimeMillis() / 1000;
                params.put("appId", QQ_APP_ID).put("timeStamp", time).put("partnerId", "1900000001")
                        .put("prepayId", "qq" + order.orderId).put("nonceStr", nonce).put("packageValue", "prepay")
                        .put("extData", order.orderId).put("packageName", r.headers.get("packageName"))
                        .put("qqSign", LoginRoutes.sign(QQ_APP_ID, nonce, order.orderId, String.valueOf(time), SIGN_KEY))
                        .put("qqSignType", "HMAC-SHA1").put("transaction", order.orderId)
                        .put("sign", LoginRoutes.sign(QQ_APP_ID, state[0], order.orderId, String.valueOf(time), SIGN_KEY));
                break;
        }
        orders.put(order.orderId, order);
        return SdkServer.envelope(1000, "ok", new JSONObject().put("orderId", order.orderId).put("payType", payType)
                .put("payParams", params));
    }

    /** The order the request names: by orderId, or by the applet's mark ("type" mark, or pay/notify's orderId). */
    private Order find(SdkServer.Request r) {
        String key = r.param("orderId");
        if (key == null) return null;
        if (!"mark".equals(r.param("type")) && orders.containsKey(key)) return orders.get(key);
        for (Order o : orders.values()) {
            if (key.equals(o.mark)) return o;
        }
        return null;
    }

    private Object search(SdkServer.Request r) throws Exception {
        Order order = find(r);
        if (order == null || !order.gameId.equals(r.param("gameId"))) return SdkServer.envelope(2104, "订单不存在", null);
        order.searches.incrementAndGet();
        return order.paid ? SdkServer.envelope(1000, "支付成功", null) : SdkServer.envelope(2199, "订单未支付", null);
    }

    private Object notify(SdkServer.Request r) throws Exception {
        Order order = find(r);
        if (order == null) return SdkServer.envelope(2104, "订单不存在", null);
        order.notices.add(r.param("content"));
        return SdkServer.envelope(1000, "ok", null);
    }

    private Object cashier(SdkServer.Request r) {
        Order order = orders.get(r.path.substring("pay/h5/".length()));
        String body = order == null ? "<p>订单不存在</p>"
                : "<p>" + order.goodsName + " ¥" + order.money + "</p><p>" + (order.paid ? "已支付" : "待支付") + "</p>";
        return "<html><body>" + body + "</body></html>";
    }
}
