/*
 * Part of the stand-in for the SDK's server (see SdkServer): the cloud-save paths of the archive
 * host. Each game (header PKGGID) keeps each user's archives (user id from header KBU,
 * base64 of "uid|type|token") by index: title as sent (base64), bytes, md5, update time.
 *   v2/list            the user's archives: index, title, md5file, updateTime
 *   v2/read?index=     one archive plus the URL its bytes are downloaded from (v2/file/...)
 *   v2/save (form)     index, title, md5file: answers the md5 the server holds; equal means saved
 *   v2/save (multipart) the same fields and part "file": stores the bytes, title and md5
 *   v2/file/...        the bytes of an archive, as long as its md5 is still the current one
 *   hykb/archive/save|read|list (v1) see v1() below
 * Each request of a signed-in user is recorded in CALLS, in order, for tests to check.
 */
package standin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ArchivesRoutes {
    /** "uid kind" per request, kind: list, read, save (metadata), upload (file), file (download), v1. */
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();
    static final int NOT_LOGGED_IN = 1004;
    static final int PARAM_ERROR = 1002;
    static final int NO_ARCHIVE = 1008;
    /** The stand-in's own v1 keys, where ArchivesApiHelper's two settings point. */
    public static final String AES_KEY = "StandInArchives!";
    private static final KeyPair KEYS;

    static {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KEYS = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Archive {
        String title;
        byte[] data;
        String md5;
        long updateTime;
    }

    private final SdkServer server;
    /** "gameId|uid" to that user's archives by index. */
    private final Map<String, Map<Integer, Archive>> users = new ConcurrentHashMap<>();
    /** "gameId|uid" to that user's v1 archives by index: the saved JSON {index,title,data,ext,time}. */
    private final Map<String, Map<Integer, JSONObject>> v1Archives = new ConcurrentHashMap<>();

    private ArchivesRoutes(SdkServer server) {
        this.server = server;
    }

    static void register(SdkServer server) {
        ArchivesRoutes routes = new ArchivesRoutes(server);
        server.route("v2/list", routes::list);
        server.route("v2/read", routes::read);
        server.route("v2/save", routes::save);
        server.route("v2/file/", routes::file);
        server.route("hykb/archive/save", routes::v1);
        server.route("hykb/archive/read", routes::v1);
        server.route("hykb/archive/list", routes::v1);
    }

    /** The RSA public key of KEYS, Base64 of X.509. */
    public static String publicKey() {
        return Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded());
    }

    /** "gameId|uid" of the request's user, or null when KBU names no signed-in user. */
    private static String user(SdkServer.Request r) {
        String kbu = r.headers.get("KBU");
        if (kbu == null || kbu.isEmpty()) return null;
        String[] state = new String(Base64.getDecoder().decode(kbu), StandardCharsets.UTF_8).split("\\|");
        if (state.length < 3 || state[0].isEmpty() || state[2].isEmpty()) return null;
        String kind = r.path.startsWith("hykb/") ? "v1" : r.path.substring(3);
        CALLS.add(state[0] + " " + (r.files.containsKey("file") ? "upload" : kind));
        return r.headers.get("PKGGID") + "|" + state[0];
    }

    private Map<Integer, Archive> archivesOf(String user) {
        return users.computeIfAbsent(user, k -> new TreeMap<>());
    }

    private static JSONObject describe(int index, Archive a) throws Exception {
        return new JSONObject().put("index", index).put("title", a.title == null ? "" : a.title)
                .put("md5file", a.md5).put("updateTime", a.updateTime);
    }

    private Object list(SdkServer.Request r) throws Exception {
        String user = user(r);
        if (user == null) return SdkServer.envelope(NOT_LOGGED_IN, "用户未登录", null);
        JSONArray data = new JSONArray();
        Map<Integer, Archive> archives = archivesOf(user);
        synchronized (archives) {
            for (Map.Entry<Integer, Archive> e : archives.entrySet()) data.put(describe(e.getKey(), e.getValue()));
        }
        return SdkServer.envelope(1000, "ok", data);
    }

    private Object read(SdkServer.Request r) throws Exception {
        String user = user(r);
        if (user == null) return SdkServer.envelope(NOT_LOGGED_IN, "用户未登录", null);
        int index = Integer.parseInt(r.param("index"));
        Map<Integer, Archive> archives = archivesOf(user);
        synchronized (archives) {
            Archive a = archives.get(index);
            if (a == null) return SdkServer.envelope(NO_ARCHIVE, "存档不存在", null);
            String url = server.baseUrl() + "v2/file/" + user.replace('|', '/') + "/" + index + "/" + a.md5;
            return SdkServer.envelope(1000, "ok", describe(index, a).put("url", url));
        }
    }

    private Object save(SdkServer.Request r) throws Exception {
        String user = user(r);
        if (user == null) return SdkServer.envelope(NOT_LOGGED_IN, "用户未登录", null);
        String indexText = r.param("index");
        String md5 = r.param("md5file");
        if (indexText == null || md5 == null || md5.isEmpty()) return SdkServer.envelope(PARAM_ERROR, "参数错误", null);
        int index = Integer.parseInt(indexText);
        Map<Integer, Archive> archives = archivesOf(user);
        synchronized (archives) {
            Archive held = archives.get(index);
            byte[] file = r.files.get("file");
            if (file == null) {
                // Metadata only: when the md5 is the one held, the save is complete.
                if (held != null && held.md5.equals(md5)) {
                    held.title = r.param("title");
                    held.updateTime = System.currentTimeMillis() / 1000;
                }
                return SdkServer.envelope(1000, "ok", new JSONObject().put("index", index)
                        .put("md5file", held == null ? "" : held.md5));
            }
            if (!md5(file).equals(md5)) return SdkServer.envelope(PARAM_ERROR, "文件 md5 不符", null);
            Archive a = new Archive();
            a.title = r.param("title");
            a.data = file;
            a.md5 = md5;
            a.updateTime = System.currentTimeMillis() / 1000;
            archives.put(index, a);
            return SdkServer.envelope(1000, "ok", describe(index, a));
        }
    }

    /** v2/file/gameId/uid/index/md5: no headers come with a download, the URL names it all. */
    private Object file(SdkServer.Request r) {
        String[] part = r.path.substring("v2/file/".length()).split("/");
        if (part.length != 4) return new SdkServer.Response(404, "no such archive");
        CALLS.add(part[1] + " file");
        Map<Integer, Archive> archives = archivesOf(part[0] + "|" + part[1]);
        synchronized (archives) {
            Archive a = archives.get(Integer.parseInt(part[2]));
            return a != null && a.md5.equals(part[3]) ? a.data : new SdkServer.Response(404, "no such archive");
        }
    }

    /**
     * v1 bodies are form fields secret (the request's AES IV, RSA-encrypted with publicKey()) and
     * content (AES of the JSON payload under AES_KEY and that IV). save {index,title,data,ext,time}
     * keeps the payload by index; read {index} answers that payload, list {time} all of them, as
     * data {secret: the IV encrypted with the private key, content: the AES of the JSON under it}.
     */
    private Object v1(SdkServer.Request r) throws Exception {
        String user = user(r);
        if (user == null) return SdkServer.envelope(NOT_LOGGED_IN, "用户未登录", null);
        String content = r.param("content");
        if (content == null || content.isEmpty()) return SdkServer.envelope(PARAM_ERROR, "content 为空", null);
        byte[] iv = rsa(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(r.param("secret")));
        JSONObject payload = new JSONObject(new String(aes(Cipher.DECRYPT_MODE, iv, Base64.getDecoder().decode(content)),
                StandardCharsets.UTF_8));
        Map<Integer, JSONObject> archives = v1Archives.computeIfAbsent(user, k -> new TreeMap<>());
        Object answer;
        synchronized (archives) {
            if (r.path.endsWith("save")) {
                archives.put(payload.getInt("index"), payload);
                return SdkServer.envelope(1000, "ok", null);
            }
            answer = r.path.endsWith("list") ? new JSONArray(archives.values()) : archives.get(payload.getInt("index"));
        }
        if (answer == null) return SdkServer.envelope(NO_ARCHIVE, "存档不存在", null);
        byte[] plain = answer.toString().getBytes(StandardCharsets.UTF_8);
        return SdkServer.envelope(1000, "ok", new JSONObject()
                .put("secret", Base64.getEncoder().encodeToString(rsa(Cipher.ENCRYPT_MODE, iv)))
                .put("content", Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, iv, plain))));
    }

    /** RSA with the private key of KEYS. */
    private static byte[] rsa(int mode, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, KEYS.getPrivate());
        return cipher.doFinal(input);
    }

    private static byte[] aes(int mode, byte[] iv, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(input);
    }

    private static String md5(byte[] data) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(data);
        return String.format("%032x", new BigInteger(1, digest));
    }
}
