/*
 * Part of the stand-in for the SDK's server (see SdkServer): the achievement paths. A game's
 * achievements are defined with define(); each user's progress is kept per game and achievement
 * and the completion state is computed from the steps. Users are told apart by the KBU header
 * (Base64 of "uid|type|token") the SDK sends after a sign-in, and every request's sign is checked.
 */
package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AchievementRoutes {
    /** The key the SDK signs achievement requests with (AchievementRequestParams). */
    static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /** "gameId|achievementId" -> {name, steps}. */
    private static final Map<String, JSONObject> CATALOGUE = new ConcurrentHashMap<>();
    /** "gameId|uid|achievementId" -> steps reached. */
    private static final Map<String, Integer> PROGRESS = new ConcurrentHashMap<>();
    /** Games whose panel opens in the Hykb app (canApp 1). */
    private static final Set<String> OPEN_IN_APP = ConcurrentHashMap.newKeySet();

    private AchievementRoutes() {
    }

    static void register(SdkServer server) {
        server.route("achievement/achievement/init", AchievementRoutes::init);
        server.route("achievement/achievement/increment", AchievementRoutes::increment);
        server.route("achievement/achievement/list", AchievementRoutes::list);
        server.route("achievement/icon/", AchievementRoutes::icon);
        server.route("achievement-static/index.html", AchievementRoutes::page);
        server.route("online-test/achievement-static/index.html", AchievementRoutes::page);
    }

    /** Defines an achievement of a game that completes after `steps` steps. */
    public static void define(String gameId, String achievementId, String name, int steps) {
        try {
            CATALOGUE.put(gameId + "|" + achievementId, new JSONObject().put("name", name).put("steps", steps));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Lets a game's panel open in the Hykb app (init answers canApp 1). */
    public static void openInApp(String gameId) {
        OPEN_IN_APP.add(gameId);
    }

    /** The uid of the KBU header, "" when the request carries none. */
    static String uid(SdkServer.Request r) {
        String kbu = r.headers.get("KBU");
        if (kbu == null || kbu.isEmpty()) return "";
        return new String(Base64.getDecoder().decode(kbu), StandardCharsets.UTF_8).split("\\|")[0];
    }

    /** md5(gameId!uid!path!time@key), hex, characters 2..25: the SDK's request sign. */
    static String sign(String gameId, String uid, String path, String time) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5")
                .digest((gameId + "!" + uid + "!" + path + "!" + time + "@" + SIGN_KEY).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) hex.append(String.format("%02x", b));
        return hex.substring(2, 26);
    }

    private static boolean signed(SdkServer.Request r) throws Exception {
        return sign(r.param("gameId"), uid(r), r.path, r.param("time")).equals(r.param("sign"));
    }

    private static Object init(SdkServer.Request r) throws Exception {
        if (!signed(r)) return SdkServer.envelope(1001, "签名错误", null);
        String gameId = r.param("gameId");
        return SdkServer.envelope(1000, "ok", new JSONObject().put("kbGameId", gameId)
                .put("canApp", OPEN_IN_APP.contains(gameId) ? 1 : 0));
    }

    private static Object increment(SdkServer.Request r) throws Exception {
        if (!signed(r)) return SdkServer.envelope(1001, "签名错误", null);
        String uid = uid(r);
        if (uid.isEmpty()) return SdkServer.envelope(1002, "用户未登录", null);
        String gameId = r.param("gameId");
        String id = r.param("extralId");
        JSONObject achievement = CATALOGUE.get(gameId + "|" + id);
        if (achievement == null) return SdkServer.envelope(1003, "成就不存在", null);
        int step = Integer.parseInt(r.param("step"));
        if (step <= 0) return SdkServer.envelope(1004, "步数错误", null);
        int steps = achievement.getInt("steps");
        int current = PROGRESS.merge(gameId + "|" + uid + "|" + id, step, (a, b) -> Math.min(steps, a + b));
        return SdkServer.envelope(1000, "ok", progress(r, gameId, id, achievement, current));
    }

    private static JSONObject progress(SdkServer.Request r, String gameId, String id, JSONObject achievement, int current)
            throws Exception {
        int steps = achievement.getInt("steps");
        return new JSONObject().put("id", id).put("name", achievement.getString("name")).put("steps", steps)
                .put("currentStep", Math.min(current, steps)).put("state", current >= steps ? 1 : 0)
                .put("icon", "http://" + r.headers.get("Host") + "/achievement/icon/" + gameId + "/" + id + ".png");
    }

    /** The panel page's list: every achievement of the game with the user's progress. */
    private static Object list(SdkServer.Request r) throws Exception {
        String uid = uid(r);
        if (uid.isEmpty()) return SdkServer.envelope(1002, "用户未登录", null);
        String gameId = r.param("gameId");
        JSONArray items = new JSONArray();
        for (Map.Entry<String, JSONObject> e : CATALOGUE.entrySet()) {
            if (!e.getKey().startsWith(gameId + "|")) continue;
            String id = e.getKey().substring(gameId.length() + 1);
            items.put(progress(r, gameId, id, e.getValue(), PROGRESS.getOrDefault(gameId + "|" + uid + "|" + id, 0)));
        }
        return SdkServer.envelope(1000, "ok", items);
    }

    /** A 64x64 PNG in a colour of its own for each achievement. */
    private static Object icon(SdkServer.Request r) throws Exception {
        String key = r.path.substring("achievement/icon/".length()).replace(".png", "").replace('/', '|');
        if (!CATALOGUE.containsKey(key)) return new SdkServer.Response(404, "no such icon");
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((key.hashCode() & 0xff) / 255f, 0.7f, 0.9f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The panel page: reads the user through HykbUserJsInterface, lists the progress, closes through HykbCommonJsInterface. */
    private static Object page(SdkServer.Request r) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>成就</title></head>"
                + "<body style=\"background:#fff\"><button id=\"close\" onclick=\"HykbCommonJsInterface.close()\">关闭</button>"
                + "<ul id=\"list\"></ul><script>\n"
                + "var q = new URLSearchParams(location.search);\n"
                + "var x = new XMLHttpRequest();\n"
                + "x.open('GET', '/achievement/achievement/list?gameId=' + encodeURIComponent(q.get('gameId')));\n"
                + "x.setRequestHeader('KBU', HykbUserJsInterface.getUserState());\n"
                + "x.onload = function () {\n"
                + "  (JSON.parse(x.responseText).data || []).forEach(function (a) {\n"
                + "    var li = document.createElement('li');\n"
                + "    li.textContent = a.name + ' ' + a.currentStep + '/' + a.steps + (a.state == 1 ? ' ✓' : '');\n"
                + "    document.getElementById('list').appendChild(li);\n"
                + "  });\n"
                + "};\n"
                + "x.send();\n"
                + "</script></body></html>";
    }
}
