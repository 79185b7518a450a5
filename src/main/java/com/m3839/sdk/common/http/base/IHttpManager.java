/*
 * Provides the common base for HTTP managers: request constants, the mutable timeouts that
 * subclasses read when opening connections, and the abstract GET and POST entry points in
 * stream-level and string-level forms. parseBaseResponse dispatches a 200 response's stream and
 * length, or any other status with its message, to an OnHttpBaseRequestListener. closeConnection
 * ends the exchange afterwards.
 */
package com.m3839.sdk.common.http.base;

import com.m3839.sdk.common.http.bean.HttpResponse;
import com.m3839.sdk.common.http.listener.OnHttpBaseRequestListener;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONObject;

public abstract class IHttpManager {
    /**
     * Default timeouts are in milliseconds, as HttpURLConnection expects, and apply until a setter
     * changes them.
     */
    public static final int READ_TIMEOUT = 7000;
    public static final int CONNECT_TIMEOUT = 7000;
    public static final String CHARSET_UTF8 = "UTF-8";

    public static final String HTTP_METHOD_GET = "GET";
    public static final String HTTP_METHOD_POST = "POST";

    public static final String REQ_PROPERTY_CONNECTION = "Connection";
    public static final String REQ_VALUE_CONNECTION = "Keep-Alive";
    /**
     * The tag is taken per instance from the runtime class, so in HttpDefaultManager it reads
     * "HttpDefaultManager".
     */
    public final String TAG = getClass().getSimpleName();

    /**
     * These are public and non-final, and openURLConnection reads them at open time, so changes
     * apply only to connections opened afterwards.
     */
    public int connectTimeout = CONNECT_TIMEOUT;
    public int readTimeout = READ_TIMEOUT;

    /**
     * 打开url
     */
    public abstract HttpURLConnection openURLConnection(String urlpath) throws IOException;


    public abstract void requestBaseGet(String baseUrl, Map<String, Object> paramMap,
                                        Map<String, String> headerMap, OnHttpBaseRequestListener listener);

    public abstract void requestBasePost(String url, Map<String, Object> paramMap,
                                         Map<String, String> headerMap, OnHttpBaseRequestListener listener);


    /**
     * Null-safe because callers pass null when openURLConnection failed before the connection was
     * assigned.
     */
    public void closeConnection(HttpURLConnection conn) {
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * 取得一个URLConnection对象的响应
     */
    public void parseBaseResponse(HttpURLConnection conn, OnHttpBaseRequestListener listener) throws IOException {
        int code = conn.getResponseCode();
        LogUtils.i(TAG, "parseBaseResponse httpStatus = " + code);
        // The listener is called synchronously on the calling thread. It must consume the stream
        // before returning, because the caller disconnects afterwards. What it throws goes on to
        // the caller, which reports it as an error.
        if (isOK(code)) {
            if (listener != null) {
                try {
                    // The length comes from the Content-Length header and is -1 when the server
                    // sends none.
                    listener.onResponseSuccess(new HttpResponse(conn.getInputStream(), conn.getContentLength()));
                } catch (Exception e) {
                    LogUtils.i(TAG, "parseBaseResponse e = " + e.getMessage());
                    throw e;
                }
            }
        } else {
            if (listener != null) {
                try {
                    listener.onResponseError(code, conn.getResponseMessage());
                } catch (IOException e) {
                    LogUtils.e(TAG, "parseBaseResponse e = " + e.getMessage());
                }
            }

        }
    }

    /**
     * Only 200 counts as success, so a 201 or 204 goes down the error branch with its status
     * message.
     */
    public boolean isOK(int code) {
        return code == HttpURLConnection.HTTP_OK;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * String-level variants deliver the body as text rather than as a stream; in
     * HttpDefaultManager they run through the response adapters.
     */
    public abstract void requestGet(String url, Map<String, Object> paramMap,
                                    OnHttpRequestListener listener);

    public abstract void requestPost(String url, Map<String, Object> paramMap,
                                     OnHttpRequestListener listener);

    public abstract void requestPost(String url, JSONObject jsonObject,
                                     OnHttpRequestListener listener);

    public abstract void requestGet(String url, Map<String, Object> paramMap,
                                    Map<String, String> headerMap, OnHttpRequestListener listener);


    public abstract void requestPost(String url, Map<String, Object> paramMap,
                                     Map<String, String> headerMap, OnHttpRequestListener listener);
}
