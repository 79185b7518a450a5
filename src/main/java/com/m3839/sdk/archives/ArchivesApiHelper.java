/*
 * Builds the common headers and encrypted request bodies for the archive save, read and list
 * calls, and decrypts their replies. Each build method draws a fresh random IV string,
 * RSA-encrypts it with the configured public key into "secret", AES-encrypts a JSON object of that
 * call's parameters under the same IV into "content", and returns both in one map. Replies carry
 * the same pair, and the listeners reverse it: rsaDecodeSecret recovers the IV and decryptContent
 * opens the content. Both keys are read from system properties on every call, so a property set at
 * runtime applies to the next request or reply.
 */
package com.m3839.sdk.archives;

import android.content.Context;
import android.util.Pair;

import com.m3839.sdk.archives.bean.GameArchivesDataBean;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.env.ApiConfigOnlineTest;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.SharedDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API 编排：
 * <ol>
 *   <li>构造公共 header</li>
 *   <li>构造 request body（AES 加密 + RSA 封装 secret）</li>
 *   <li>解析响应为 model</li>
 * </ol>
 */
public final class ArchivesApiHelper {
    /**
     * The settings the v1 keys come from: system properties "hykb.archive.aeskey" (the AES key of
     * content) and "hykb.archive.rsakey" (the RSA public key of secret, Base64 of X.509); unset,
     * they are the keys written below.
     */
    public static final String AES_KEY_PROPERTY = "hykb.archive.aeskey";
    public static final String RSA_KEY_PROPERTY = "hykb.archive.rsakey";

    private static final String RSA_PUBLIC_KEY_STR =
        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA1IGCnhyybcCpqXf2abj7\nMQ7Rckm+rhNI6fvQjVQWXQhN7phIlo3K8oAtpGHORmuZNThyCa///HbRY9peYlbF"
        + "\nttWHxp9TXERJi9MGGcBqjHt/mjanRYMNwA/MCh7uT2vco7hQJkmX7iGDbsuGqzDQ"
        + "\nJk0KVUtPIl8GP5BPiPEAfxrxLQWkM9c+pPvc2NSxZx0FkuEI2WrdoZz1gYEoFhVc"
        + "\nKX/gZ/8067N+0XBoCscYWnN9lsIISFOcBdQ9gRXOIv21WKk5gQCY9J6s2K7Sb78u"
        + "\nN6utCC13Ly6TjOuHbuEg/ioiiHB9xviQ8B25UdvHluZqBjideA3hjWtpClYh/zDM"
        + "\nlwIDAQAB";

    /**
     * Looked up on each call with no caching, so encode and decode both use the value current at
     * that moment.
     */
    private static String aesKey() {
        return System.getProperty(AES_KEY_PROPERTY, "YOUR_AES_KEY");
    }

    private static String rsaKey() {
        return System.getProperty(RSA_KEY_PROPERTY, RSA_PUBLIC_KEY_STR);
    }

    @SuppressWarnings("rawtypes")
    public static HashMap buildHeaders() {
        HashMap<String, String> header = new HashMap<String, String>();

        Context context = CommonMananger.getInstance().getContext();
        String signInfo = AppUtils.getSignInfo(context);
        LogUtils.i("ArchivesApiHelper","sha1 = " + signInfo);
        // The suffix repeats the literal that is sent as SDKVERSION further down.
        String sign = signInfo + ":2.0.1.0";
        String encryptSha1 = EncryptHelper.md5(sign);
        LogUtils.i("ArchivesApiHelper","encryptSha1 = " + encryptSha1);
        header.put("PKGSHA", encryptSha1);

        String gid = CommonMananger.getInstance().getGameId();
        header.put("PKGGID", gid);

        String state = SharedDataUtil.getUserState();
        String kbu = EncryptHelper.b64Encode(state);
        LogUtils.i("ArchivesApiHelper","State = ***");
        header.put("KBU", kbu);
        LogUtils.i("ArchivesApiHelper","KBU = ***");

        header.put("SDKVERSION", "2.0.1.0");

        header.put("PKGNAME", context.getPackageName());

        // The environment header is added only when the active API config is the online-test kind;
        // its name and value come from the envHeader pair of the archive host.
        if (GlobalManager.getInstance().getApiConfig() instanceof ApiConfigOnlineTest) {
            Pair<String, String> envHeader = GlobalManager.getInstance().getApiConfig().apiSDKArchiveHost().envHeader;
            header.put(envHeader.first, envHeader.second);
        }

        // Called last, after every fixed entry is in place, with the same map that is returned.
        GlobalManager.getInstance().setHeaderOperateSdkVersion(header);

        return header;
    }

    /**
     * Copies every params entry into a JSON object, then AES-encrypts its text under the given IV
     * and the configured AES key. A null value is left out, because JSONObject.put with null
     * removes the key. A JSONException is logged and gives an empty string, which the callers
     * still send as "content".
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static String encryptPayload(String iv, HashMap params) {
        try {
            JSONObject jsonObject = new JSONObject();
            for (Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();
                    it.hasNext(); ) {
                Map.Entry<String, Object> entry = it.next();
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            return EncryptHelper.aesEncode(iv,
                aesKey(), jsonObject.toString());
        } catch (JSONException e) {
            LogUtils.i("ArchivesApiHelper", e.getMessage());
            return "";
        }
    }

    /**
     * Recovers the IV from a reply's "secret" with the configured RSA key; the listeners pass the
     * result straight into decryptContent as its IV.
     */
    public static String rsaDecodeSecret(String secret) {
        return EncryptHelper.rsaDecode(secret, rsaKey());
    }

    /** 解密通用 {secret, content} 响应中的 content。 */
    public static String decryptContent(String plainIv, String content) {
        return EncryptHelper.aesDecode(plainIv,
            aesKey(), content);
    }

    // --------------------- read ---------------------

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static HashMap buildReadRequest(GameArchivesDataBean bean) {
        // Each request gets its own IV. The same plain value is RSA-wrapped as "secret" and used
        // as the AES IV for "content", so the receiver unwraps it first and then decrypts.
        String plainIv = RandomStrings.randomString();
        String secret = EncryptHelper.rsaEncode(plainIv, rsaKey());

        HashMap params = new HashMap();
        // Read sends only the archive id.
        params.put("index", bean.getArchivesId());
        String content = encryptPayload(plainIv, params);

        HashMap enCodeParams = new HashMap();
        enCodeParams.put("secret", secret);
        enCodeParams.put("content", content);
        return enCodeParams;
    }

    // --------------------- list ---------------------

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static HashMap buildListRequest() {
        String plainIv = RandomStrings.randomString();
        String secret = EncryptHelper.rsaEncode(plainIv, rsaKey());

        HashMap params = new HashMap();
        // List has no per-archive field, so a millisecond timestamp is the only parameter.
        params.put("time", System.currentTimeMillis());
        String content = encryptPayload(plainIv, params);

        HashMap enCodeParams = new HashMap();
        enCodeParams.put("secret", secret);
        enCodeParams.put("content", content);
        return enCodeParams;
    }

    // --------------------- save ---------------------

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static HashMap buildSaveRequest(GameArchivesDataBean bean) {
        String plainIv = RandomStrings.randomString();
        LogUtils.i("ArchivesApiHelper","iv = ***");
        String secret = EncryptHelper.rsaEncode(plainIv, rsaKey());
        LogUtils.i("ArchivesApiHelper","secret = " + secret);

        // Save sends id, title, data, ext and a millisecond timestamp. A getter that returns null
        // drops that key from the encrypted JSON rather than sending a null.
        HashMap params = new HashMap();
        params.put("index", bean.getArchivesId());
        params.put("title", bean.getArchivesTitle());
        params.put("data", bean.getArchivesContent());
        params.put("ext", bean.getArchivesExt());
        params.put("time", System.currentTimeMillis());
        String content = encryptPayload(plainIv, params);
        LogUtils.i("ArchivesApiHelper","content = " + content);

        HashMap enCodeParams = new HashMap();
        enCodeParams.put("secret", secret);
        enCodeParams.put("content", content);
        return enCodeParams;
    }

    // --------------------- response decode ---------------------

    /** 解析解密后的存档列表 JSON 数组。 */
    public static ArrayList<GameArchivesDataBean> parseArchiveList(String data) throws JSONException {
        // Parses the decrypted text as a JSON array and maps each element through
        // GameArchivesDataBean.parse in order, so an empty array gives an empty list. An element
        // that is not an object reaches parse as null from optJSONObject, and text that is not an
        // array throws JSONException to the caller.
        ArrayList<GameArchivesDataBean> modes = new ArrayList<GameArchivesDataBean>();
        JSONArray array = new JSONArray(data);
        int len = array.length();
        JSONObject jsonObject;
        for (int i = 0; i < len; i++) {
            jsonObject = array.optJSONObject(i);
            modes.add(GameArchivesDataBean.parse(jsonObject));
        }
        return modes;
    }
}
