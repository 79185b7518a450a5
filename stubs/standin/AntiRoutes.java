/*
 * Part of the stand-in for the SDK's server (see SdkServer): the anti-addiction heartbeat
 * "hykb/heartbeat" (apiAntiHost) and the real-name page's submit "hykb/realname". It keeps each
 * user's identity (from the ID number the page sends) and played time per day (the heartbeats'
 * durations), and answers from them: an adult plays freely; a user without identity is banned
 * with a real-name pop-up; a minor gets a heartbeat, the day's remaining time, notices before it
 * runs out, and a ban with a countdown to the next day once it has.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AntiRoutes {
    /** Seconds a minor may play a day, and the heartbeat interval the server asks for. */
    public static int minorDailySeconds = 3600;
    public static int intervalSeconds = 60;
    /** Remaining seconds at which the notices show: a float at the first, a dialog at the second. */
    public static int floatNoticeAt = 600;
    public static int dialogNoticeAt = 60;

    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static volatile long clockOffsetMs;
    /** Birth dates ("yyyyMMdd") of users who passed the real-name check, by uid. */
    private static final Map<String, String> births = new ConcurrentHashMap<>();
    /** Played seconds by uid and day. */
    private static final Map<String, Integer> played = new ConcurrentHashMap<>();
    /** Uid of each session token the server handed out. */
    private static final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Every heartbeat's query, in arrival order. */
    public static final List<Map<String, String>> heartbeats = Collections.synchronizedList(new ArrayList<>());

    static void register(SdkServer server) {
        server.route("hykb/heartbeat", AntiRoutes::heartbeat);
        server.route("hykb/realname", AntiRoutes::realName);
    }

    /** Lets the server's clock run on, as time passing between two requests. */
    public static void advanceClock(long ms) {
        clockOffsetMs += ms;
    }

    public static long now() {
        return System.currentTimeMillis() + clockOffsetMs;
    }

    private static LocalDate today() {
        return Instant.ofEpochMilli(now()).atZone(ZONE).toLocalDate();
    }

    public static int playedToday(String uid) {
        return played.getOrDefault(uid + "|" + today(), 0);
    }

    private static Object heartbeat(SdkServer.Request r) throws Exception {
        heartbeats.add(new java.util.TreeMap<>(r.query));
        String uid = r.param("uid");
        if (uid == null || uid.isEmpty() || "null".equals(uid)) {
            return SdkServer.envelope(2001, "用户未登录", null);
        }
        int duration = Integer.parseInt(r.param("duration"));
        String key = uid + "|" + today();
        played.merge(key, Math.max(duration, 0), Integer::sum);

        String token = r.param("token");
        boolean newSession = token == null || !uid.equals(sessions.get(token));
        if (newSession) {
            token = UUID.randomUUID().toString();
            sessions.put(token, uid);
        }
        JSONObject data = new JSONObject().put("token", token).put("playtime", played.get(key));
        String birth = births.get(uid);
        if (birth == null) {
            return SdkServer.envelope(1000, "ok", data.put("idcard_status", 0).put("interval", 0)
                    .put("time_remaining", 0).put("pop_config", new JSONArray().put(pop(1,
                            "根据国家防沉迷要求，游戏用户需完成实名认证后才能进入游戏。",
                            button("退出游戏", "exit_game"), button("完善身份信息", "wssfxx")))));
        }
        if (!LocalDate.parse(birth, DateTimeFormatter.BASIC_ISO_DATE).plusYears(18).isAfter(today())) {
            return SdkServer.envelope(1000, "ok", data.put("idcard_status", 1).put("interval", 0));
        }
        data.put("idcard_status", 2);
        int remaining = minorDailySeconds - played.get(key);
        if (remaining <= 0) {
            long nextDay = today().plusDays(1).atStartOfDay(ZONE).toInstant().toEpochMilli();
            JSONObject ban = pop(1, "您今日的游戏时间已用完，请合理安排游戏时间。", button("退出游戏", "exit_game"))
                    .put("before_start", (int) ((nextDay - now() + 999) / 1000))
                    .put("before_start_text", "距离下次可玩还有%before_start%")
                    .put("before_start_format", "%min%分%sec%秒");
            return SdkServer.envelope(1000, "ok", data.put("interval", 0).put("time_remaining", 0)
                    .put("pop_config", new JSONArray().put(ban)));
        }
        data.put("interval", Math.min(intervalSeconds, remaining)).put("time_remaining", remaining);
        JSONArray notices = new JSONArray();
        if (floatNoticeAt < remaining) {
            notices.put(pop(2, "距离今日游戏时间结束还有" + floatNoticeAt / 60 + "分钟").put("moment", floatNoticeAt));
        }
        if (dialogNoticeAt < remaining) {
            notices.put(pop(1, "距离今日游戏时间结束还有" + dialogNoticeAt + "秒", button("我知道了", "exit_popup"))
                    .put("moment", dialogNoticeAt));
        }
        data.put("countdown", notices);
        if (newSession) {
            String text = "您是未成年用户，今日还可游戏" + (remaining + 59) / 60 + "分钟。";
            data.put("pop_config", new JSONArray().put(pop(1, text, button("进入游戏", "exit_popup"))).put(pop(2, text)));
        }
        return SdkServer.envelope(1000, "ok", data);
    }

    /** The real-name page's submit: name and ID number for the signed-in uid. */
    private static Object realName(SdkServer.Request r) throws Exception {
        String uid = r.param("uid");
        String name = r.param("name");
        String idcard = r.param("idcard");
        if (uid == null || uid.isEmpty() || "null".equals(uid)) {
            return SdkServer.envelope(2001, "用户未登录", new JSONObject().put("status", 0));
        }
        if (name == null || name.trim().isEmpty() || !validIdNumber(idcard)) {
            return SdkServer.envelope(2002, "身份信息有误，请重新填写", new JSONObject().put("status", 0));
        }
        births.put(uid, idcard.substring(6, 14));
        return SdkServer.envelope(1000, "认证成功", new JSONObject().put("status", 1));
    }

    /** 18 characters, a real birth date, and the GB 11643 check character. */
    static boolean validIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        try {
            LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (Exception e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static JSONObject button(String name, String func) throws Exception {
        return new JSONObject().put("name", name).put("func", func);
    }

    private static JSONObject pop(int type, String content, JSONObject... buttons) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject b : buttons) {
            list.put(b);
        }
        JSONObject pop = new JSONObject().put("type", type).put("title", "健康游戏提示").put("content", content)
                .put("buttons", list).put("tips", new JSONArray().put("抵制不良游戏，拒绝盗版游戏。"));
        if (type == 1) {
            pop.put("final", new JSONObject().put("enabled", true))
                    .put("switch_account_button", new JSONObject().put("enabled", true).put("text", "切换账号"));
        }
        return pop;
    }
}
