/*
 * Sends HTTP GET and POST requests over HttpURLConnection on ThreadPoolUtil threads and reports
 * the results to listeners. requestBaseGet and requestBasePost are the core. They open the
 * connection, send headers and parameters, and pass the raw response stream synchronously to an
 * OnHttpBaseRequestListener before disconnecting. The string-based requestGet and requestPost
 * overloads wrap their OnHttpRequestListener in an adapter, which reads the body on the worker and
 * posts the text to the main thread. The JSON POST takes its own path through parseResponse, and
 * one shared instance holds the timeouts used by every connection it opens.
 */
package com.m3839.sdk.common.http.base;

import com.m3839.sdk.common.http.bean.HttpResponse;
import com.m3839.sdk.common.http.listener.OnHttpBaseRequestListener;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.util.HandlerUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.StringUtils;
import com.m3839.sdk.common.util.ThreadPoolUtil;
import com.m3839.sdk.common.util.UrlUtils;

import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.json.JSONObject;

public class HttpDefaultManager extends IHttpManager {

    private static final String TAG = "HttpDefaultManager";
    /**
     * This instance is created eagerly, and the private constructor makes it the only one. Timeout
     * setters called by any user therefore change the values for all later connections.
     */
    private final static IHttpManager MANAGER = new HttpDefaultManager();

    private HttpDefaultManager() {
    }

    public static IHttpManager getManager() {
        return MANAGER;
    }


    /**
     * Used only by the JSON POST path. It reads the body or the status message on the worker
     * thread, while the connection is still open, and posts only the finished values to the main
     * thread. Any status other than 200 is treated as an error.
     */
    private void parseResponse(HttpURLConnection conn, OnHttpRequestListener listener) throws IOException {
        int code = conn.getResponseCode();
        if (isOK(code)) {
            final String response = StringUtils.streamToString(conn.getInputStream());
            LogUtils.i(TAG, "response = " + response);
            HandlerUtils.runOnMainThread(new SuccessNotifier(listener, response));
            return;
        }
        // The status message is read here, before the worker disconnects the connection.
        HandlerUtils.runOnMainThread(new ErrorNotifier(listener, code, conn.getResponseMessage()));
    }

    /**
     * Wrapping the string listener in an adapter lets the GET reuse requestBaseGet's threading,
     * header handling and error handling.
     */
    private void requestGetInternal(String url, Map<String, Object> paramMap, Map<String, String> headerMap,
                                    OnHttpRequestListener listener) {
        requestBaseGet(url, paramMap, headerMap, new GetResponseAdapter(listener));
    }

    private void requestPostInternal(String url, Map<String, Object> paramMap, Map<String, String> headerMap,
                                     OnHttpRequestListener listener) {
        requestBasePost(url, paramMap, headerMap, new PostResponseAdapter(listener));
    }

    /**
     * Turns the stream-level callbacks of requestBaseGet into string callbacks that are delivered
     * on the main thread.
     */
    public class GetResponseAdapter implements OnHttpBaseRequestListener {
        private final OnHttpRequestListener listener;

        public GetResponseAdapter(OnHttpRequestListener listener) {
            this.listener = listener;
        }

        /**
         * This may be called on the worker for a non-200 status, or already on the main thread
         * from requestBaseGet's catch block. In both cases delivery is posted to the main thread
         * once more.
         */
        @Override
        public final void onResponseError(final int code, final String errorMessage) {
            LogUtils.e(TAG, "code = " + code + ", errorMessage = " + errorMessage);
            HandlerUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onResponseError(code, errorMessage);
                    }
                }
            });
        }

        @Override
        public final void onResponseSuccess(final HttpResponse response) throws IOException {
            final String content = StringUtils.streamToString(response.getResponseStream());
            LogUtils.i(TAG, "response = " + content);
            HandlerUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        // Exceptions thrown by the user's callback are logged and dropped, so they
                        // do not escape the main-thread runnable.
                        try {
                            listener.onResponseSuccess(content);
                        } catch (Exception e) {
                            LogUtils.e(TAG, "e = " + e.getMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * Behaves the same as GetResponseAdapter and serves the form POST path.
     */
    public class PostResponseAdapter implements OnHttpBaseRequestListener {
        private final OnHttpRequestListener listener;

        public PostResponseAdapter(OnHttpRequestListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onResponseError(final int code, final String errorMessage) {
            LogUtils.e(TAG, "code = " + code + ", errorMessage = " + errorMessage);
            HandlerUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onResponseError(code, errorMessage);
                    }
                }
            });
        }

        @Override
        public final void onResponseSuccess(final HttpResponse response) throws IOException {
            final String content = StringUtils.streamToString(response.getResponseStream());
            LogUtils.i(TAG, "response = " + content);
            HandlerUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        try {
                            listener.onResponseSuccess(content);
                        } catch (Exception e) {
                            LogUtils.e(TAG, "e = " + e.getMessage());
                        }
                    }
                }
            });
        }
    }


    /**
     * Delivers a non-200 status and its already-read status message on the main thread.
     */
    private static final class ErrorNotifier implements Runnable {
        private final OnHttpRequestListener listener;
        private final int code;
        private final String message;

        private ErrorNotifier(
                final OnHttpRequestListener listener,
                final int code, String message) {
            this.listener = listener;
            this.code = code;
            this.message = message;
        }

        public final void run() {

            if (listener != null) {
                listener.onResponseError(code, message);
            }
        }
    }

    /**
     * Delivers an already-read body on the main thread for the JSON POST path. Unlike the
     * adapters, it drops exceptions from the callback without logging them.
     */
    private static final class SuccessNotifier implements Runnable {

        private final OnHttpRequestListener listener;
        private final String content;

        private SuccessNotifier(final OnHttpRequestListener listener, final String content) {
            this.listener = listener;
            this.content = content;
        }

        public final void run() {
            if (listener != null) {
                try {
                    listener.onResponseSuccess(content);
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public HttpURLConnection openURLConnection(String strUrl) throws IOException {
        URL url = new URL(strUrl);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        urlConnection.setConnectTimeout(connectTimeout);
        urlConnection.setReadTimeout(readTimeout);
        urlConnection.setRequestProperty(IHttpManager.REQ_PROPERTY_CONNECTION, IHttpManager.REQ_VALUE_CONNECTION);
        urlConnection.setUseCaches(false);
        return urlConnection;
    }

    @Override
    public void requestBaseGet(final String baseUrl, final Map<String, Object> paramMap,
                               final Map<String, String> headerMap, final OnHttpBaseRequestListener listener) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // Query parameters from paramMap are folded into the URL, and a GET sends no
                    // body.
                    final String url = UrlUtils.getUrl(baseUrl, paramMap);
                    LogUtils.i(TAG, "requestGet url:" + url);
                    conn = openURLConnection(url);
                    // Headers must be set before connect(). A null or empty map adds none.
                    if (headerMap != null && !headerMap.isEmpty()) {
                        for (String key : headerMap.keySet()) {
                            conn.setRequestProperty(key, headerMap.get(key));
                        }
                    }
                    conn.setRequestMethod(HTTP_METHOD_GET);
                    conn.connect();
                    // The listener runs synchronously here on the pool thread before the finally
                    // block disconnects, so it can still read the stream.
                    parseBaseResponse(conn, listener);
                } catch (final Exception e) {
                    // The error is delivered on the main thread, whereas the base success callback
                    // runs on the pool thread.
                    HandlerUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                // Most of the listed types are IOException subclasses, so in
                                // effect any IOException or TimeoutException gives -4001 with the
                                // network prefix; a SocketTimeoutException on read lands there
                                // too. Anything else gives -4000 with the bare message, which may
                                // be null; a RuntimeException thrown by the listener is one
                                // example.
                                if (e instanceof UnknownHostException
                                        || e instanceof ConnectException
                                        || e instanceof TimeoutException
                                        || e instanceof ProtocolException
                                        || e instanceof IOException
                                        || e instanceof EOFException
                                        || e instanceof SSLException
                                        || e instanceof SSLHandshakeException) {
                                    LogUtils.i(TAG, "请检测网络:" + e.getMessage());
                                    listener.onResponseError(-4001,
                                            "请检测网络: " + e.getMessage());
                                } else {
                                    listener.onResponseError(-4000, e.getMessage());
                                }
                            }
                        }
                    });
                } finally {
                    // Runs after either outcome. conn is null when opening failed, and
                    // closeConnection ignores that.
                    closeConnection(conn);
                }
            }
        });
    }

    @Override
    public void requestBasePost(final String url, final Map<String, Object> paramMap,
                                final Map<String, String> headerMap, final OnHttpBaseRequestListener listener) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    LogUtils.i(TAG, "requestPost url:" + url);
                    conn = openURLConnection(url);
                    if (headerMap != null && !headerMap.isEmpty()) {
                        String value;
                        for (String key : headerMap.keySet()) {
                            value = headerMap.get(key);
                            // Header values are logged here, not form parameters.
                            LogUtils.i(TAG, "param key:" + key + ",value:" + value);
                            conn.setRequestProperty(key, value);
                        }
                    }
                    conn.setRequestMethod(HTTP_METHOD_POST);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    // The form body comes from UrlUtils.buildParams and is encoded by getBytes()
                    // with the platform default charset. The stream is closed before the response
                    // is requested.
                    String params = UrlUtils.buildParams(paramMap);
                    DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                    out.write(params.getBytes());
                    out.flush();
                    out.close();
                    // Follows the same synchronous listener contract as the GET path, so the
                    // stream is read before the finally block disconnects.
                    parseBaseResponse(conn, listener);
                } catch (final Exception e) {
                    HandlerUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                // Uses the same classification as the GET path: any IOException or
                                // TimeoutException gives -4001, and anything else gives -4000.
                                if (e instanceof UnknownHostException
                                        || e instanceof ConnectException
                                        || e instanceof TimeoutException
                                        || e instanceof ProtocolException
                                        || e instanceof IOException
                                        || e instanceof EOFException
                                        || e instanceof SSLException
                                        || e instanceof SSLHandshakeException) {
                                    LogUtils.i(TAG, "网络连接异常:" + e.getMessage());
                                    listener.onResponseError(-4001,
                                            "请检测网络: " + e.getMessage());
                                } else {
                                    listener.onResponseError(-4000, e.getMessage());
                                }
                            }
                        }
                    });
                } finally {
                    closeConnection(conn);
                }
            }
        });
    }


    @Override
    public void requestGet(String url, Map<String, Object> paramMap, OnHttpRequestListener listener) {
        // Overloads without headers delegate with a null headerMap, which the core methods treat
        // as no extra headers.
        requestGet(url, paramMap, null, listener);
    }

    @Override
    public void requestPost(String url, Map<String, Object> paramMap, OnHttpRequestListener listener) {
        requestPost(url, paramMap, null, listener);
    }

    @Override
    public void requestGet(String url, Map<String, Object> paramMap, Map<String, String> headerMap,
                           OnHttpRequestListener listener) {
        requestGetInternal(url, paramMap, headerMap, listener);
    }

    @Override
    public void requestPost(String url, Map<String, Object> paramMap, Map<String, String> headerMap,
                            OnHttpRequestListener listener) {
        requestPostInternal(url, paramMap, headerMap, listener);
    }


    /**
     * Posts jsonObject.toString() as the body with no headers beyond those openURLConnection sets.
     * Results go through parseResponse, so the text or the status reaches the listener on the main
     * thread. A null jsonObject throws NullPointerException, which is reported as -4000.
     */
    public void requestPostInternal(final String url, final JSONObject jsonObject,
                                    final OnHttpRequestListener listener) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    LogUtils.i(TAG, "requestPost url:" + url);
                    conn = openURLConnection(url);
                    conn.setRequestMethod(HTTP_METHOD_POST);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);

                    PrintWriter out = new PrintWriter(conn.getOutputStream());
                    //把数据发送到服务器
                    out.write(jsonObject.toString());
                    out.flush();
                    // The response is parsed before the writer is closed. flush has already pushed
                    // the body, and getResponseCode completes the exchange.
                    parseResponse(conn, listener);
                    //关闭输出流
                    out.close();
                } catch (final Exception e) {
                    HandlerUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                if (e instanceof UnknownHostException
                                        || e instanceof ConnectException
                                        || e instanceof TimeoutException
                                        || e instanceof ProtocolException
                                        || e instanceof IOException
                                        || e instanceof EOFException
                                        || e instanceof SSLException
                                        || e instanceof SSLHandshakeException) {
                                    LogUtils.i(TAG, "请检测网络:" + e.getMessage());
                                    // Unlike the other two paths, the -4001 message here carries
                                    // no exception text; that text goes only to the log.
                                    listener.onResponseError(-4001,
                                            "请检测网络");
                                } else {
                                    listener.onResponseError(-4000, e.getMessage());
                                }
                            }
                        }
                    });
                } finally {
                    closeConnection(conn);
                }
            }
        });
    }

    @Override
    public void requestPost(String url, JSONObject jsonObject, OnHttpRequestListener listener) {
        requestPostInternal(url, jsonObject, listener);
    }
}
