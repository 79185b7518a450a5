/*
 * Stand-in for the SDK's server (the hosts every IApiConfig names; see README, "Stand-ins"): one
 * small HTTP server on 127.0.0.1 at a free port. Each module routes the paths it requests; a
 * route computes its answer from the request and from what earlier requests saved, nothing is
 * canned. The SDK's alternate hosts are this server under "alt/", which reaches the same routes.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class SdkServer {

    /** Answers a request: a Response, raw bytes, or anything else sent as its text (JSON). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A parsed request; query, form and multipart text fields by name, headers case-insensitive. */
    public static final class Request {
        public String method;
        /** Without the leading "/" and without "alt/". */
        public String path;
        /** Came in through the alternate host ("alt/"). */
        public boolean alternate;
        public final Map<String, String> query = new TreeMap<>();
        public final Map<String, String> fields = new TreeMap<>();
        public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        /** Multipart file parts by field name, and the file names they were sent with. */
        public final Map<String, byte[]> files = new TreeMap<>();
        public final Map<String, String> fileNames = new TreeMap<>();
        /** The body when it is a JSON object, else null. */
        public JSONObject json;
        public byte[] body;

        /** A value sent in the query, the form or multipart fields, or the JSON body; null if none. */
        public String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            if (fields.containsKey(name)) return fields.get(name);
            return json != null && json.has(name) ? json.optString(name) : null;
        }
    }

    /** An answer with its own HTTP status. */
    public static final class Response {
        final int status;
        final byte[] body;

        public Response(int status, String text) {
            this.status = status;
            this.body = text.getBytes(StandardCharsets.UTF_8);
        }
    }

    /** The {code, msg, data} envelope the SDK reads. */
    public static JSONObject envelope(int code, String msg, Object data) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? JSONObject.NULL : data);
    }

    private static SdkServer running;
    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** Files uploaded to "files/upload", by file name. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Error reports posted to "log/report" (LogReportHelper), their fields in arrival order. */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();

    private SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "sdk-server");
            t.setDaemon(true);
            return t;
        }));
        ImRoutes.register(this);
        route("files/upload", this::upload);
        route("files/", this::download);
        route("log/report", r -> {
            reports.add(r.fields);
            return envelope(1000, "ok", new JSONObject().put("count", reports.size()));
        });
        ArchivesRoutes.register(this);
        AchievementRoutes.register(this);
        BillBoardRoutes.register(this);
        AuxsRoutes.register(this);
        AntiRoutes.register(this);
        LoginRoutes.register(this);
        PaidRoutes.register(this);
        PayRoutes.register(this);
        DlcRoutes.register(this);
        server.start();
    }

    /** Starts the server once; later calls return the running one. */
    public static synchronized SdkServer start() {
        if (running == null) {
            try {
                running = new SdkServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    /** "http://127.0.0.1:port/", the value of the SDK's host setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Routes a path (no leading "/"); a path ending in "/" takes every path under it. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Multipart upload: keeps part "file" under its file name, answers where to read it back. */
    private Object upload(Request request) throws Exception {
        byte[] data = request.files.get("file");
        if (data == null) return envelope(1002, "no file", null);
        String name = request.fileNames.get("file");
        files.put(name, data);
        return envelope(1000, "ok", new JSONObject().put("url", baseUrl() + "files/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20"))
                .put("size", data.length));
    }

    private Object download(Request request) {
        byte[] data = files.get(request.path.substring("files/".length()));
        return data != null ? data : new Response(404, "no such file");
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        try {
            Request request = parse(exchange);
            Handler handler = find(request.path);
            Object answer = handler == null ? new Response(404, "no route " + request.path) : handler.handle(request);
            if (answer instanceof Response) {
                status = ((Response) answer).status;
                body = ((Response) answer).body;
            } else if (answer instanceof byte[]) {
                body = (byte[]) answer;
            } else {
                body = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, status, body);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Handler find(String path) {
        Handler handler = routes.get(path);
        String best = null;
        for (String key : routes.keySet()) {
            if (handler == null && key.endsWith("/") && path.startsWith(key) && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return handler != null ? handler : best == null ? null : routes.get(best);
    }

    private static Request parse(HttpExchange exchange) throws Exception {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().substring(1);
        request.alternate = path.startsWith("alt/");
        request.path = request.alternate ? path.substring(4) : path;
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey(), header.getValue().get(0));
        }
        parseForm(exchange.getRequestURI().getRawQuery(), request.query);
        request.body = readAll(exchange.getRequestBody());
        String type = request.headers.containsKey("Content-Type") ? request.headers.get("Content-Type") : "";
        String text = new String(request.body, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(request, type.substring(type.indexOf("boundary=") + "boundary=".length()));
        } else if (text.trim().startsWith("{")) {
            request.json = new JSONObject(text);
        } else {
            parseForm(text, request.fields);
        }
        return request;
    }

    private static void parseForm(String text, Map<String, String> into) throws Exception {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(Request request, String boundary) {
        byte[] body = request.body;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                request.files.put(name, data);
                request.fileNames.put(name, fileName);
            } else {
                request.fields.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String name) {
        String key = " " + name + "=\"";
        int i = headers.indexOf(key);
        if (i < 0) return null;
        int start = headers.indexOf('"', i) + 1;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) out.write(buf, 0, len);
        return out.toByteArray();
    }
}
