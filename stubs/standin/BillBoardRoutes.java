/*
 * Part of the stand-in for the SDK's server (see SdkServer): the billboard (notice) paths. Notices
 * are published per game with publish(); init answers the newest notice's time and the panel
 * page shows the game's notices and closes through the page's "billboard" bridge.
 */
package standin;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class BillBoardRoutes {
    /** gameId -> notices {title, content, time (ms)}, oldest first. */
    private static final Map<String, List<JSONObject>> NOTICES = new ConcurrentHashMap<>();

    private BillBoardRoutes() {
    }

    static void register(SdkServer server) {
        server.route("notice/notice/init", BillBoardRoutes::init);
        server.route("notice-static/index.html", BillBoardRoutes::page);
        server.route("online-test/notice-static/index.html", BillBoardRoutes::page);
    }

    /** Publishes a notice of a game, stamped with the current time. */
    public static void publish(String gameId, String title, String content) {
        try {
            NOTICES.computeIfAbsent(gameId, k -> new CopyOnWriteArrayList<>()).add(new JSONObject()
                    .put("title", title).put("content", content).put("time", System.currentTimeMillis()));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static List<JSONObject> notices(SdkServer.Request r) {
        String gameId = r.param("gameId");
        return gameId == null ? new CopyOnWriteArrayList<>() : NOTICES.getOrDefault(gameId, new CopyOnWriteArrayList<>());
    }

    private static Object init(SdkServer.Request r) throws Exception {
        if (r.param("gameId") == null || r.param("gameId").isEmpty()) return SdkServer.envelope(1001, "缺少游戏id", null);
        long newest = 0;
        for (JSONObject notice : notices(r)) newest = Math.max(newest, notice.getLong("time"));
        return SdkServer.envelope(1000, "ok", new JSONObject().put("newestTime", newest));
    }

    private static Object page(SdkServer.Request r) throws Exception {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>公告</title></head>"
                + "<body style=\"background:#fff\"><button id=\"close\" onclick=\"billboard.close()\">关闭</button>");
        List<JSONObject> notices = notices(r);
        for (int i = notices.size() - 1; i >= 0; i--) {
            html.append("<h3>").append(escape(notices.get(i).getString("title"))).append("</h3><p>")
                    .append(escape(notices.get(i).getString("content"))).append("</p>");
        }
        if (notices.isEmpty()) html.append("<p>暂无公告</p>");
        return html.append("</body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
