/*
 * Uploads one file plus text fields as a multipart/form-data POST, and leaves every other request
 * form the base manager declares empty. requestBasePost does the work on a pool thread.
 * openURLConnection configures the connection and the caller's headers are copied onto it.
 * writeParams then writes one text part per remaining parameter, writeFile writes the file part,
 * and a closing delimiter ends the body before parseBaseResponse reads the reply. The boundary
 * string "*****" appears in the Content-Type header and in every delimiter these methods write, so
 * all of them must agree. Failures raised before the reply is parsed reach the listener on the
 * main thread as error codes.
 */
package com.m3839.sdk.common;

import com.m3839.sdk.common.http.base.IHttpManager;
import com.m3839.sdk.common.http.listener.OnHttpBaseRequestListener;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.util.FileUtils;
import com.m3839.sdk.common.util.HandlerUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.ThreadPoolUtil;

import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.json.JSONObject;

/**
 * Description: 文件上传Http请求
 */
public final class HttpFileManager extends IHttpManager {

    /**
     * Empty, like the other requestGet, requestPost and requestBaseGet overloads in this class, so
     * a listener passed to any of them is never called.
     */
    @Override
    public final void requestGet(String url, Map<String, Object> params, OnHttpRequestListener listener) {
        //nothing
    }

    @Override
    public final void requestPost(String url, Map<String, Object> params, OnHttpRequestListener listener) {
        //nothing
    }

    @Override
    public final void requestGet(String url, Map<String, Object> params, Map<String, String> headers, OnHttpRequestListener listener) {
        //nothing
    }

    @Override
    public final void requestPost(String url, Map<String, Object> params, Map<String, String> headers, OnHttpRequestListener listener) {
        //nothing
    }

    @Override
    public final void requestPost(String url, JSONObject jsonObject, OnHttpRequestListener listener) {
        //nothing
    }

    @Override
    public final void requestBaseGet(String url,
                                  Map<String, Object> params,
                                  Map<String, String> headers,
                                  OnHttpBaseRequestListener listener) {
        //nothing
    }

    @Override
    public final void requestBasePost(final String url,
                                   final Map<String, Object> params,
                                   final Map<String, String> headers,
                                   final OnHttpBaseRequestListener listener) {
        // The work runs on a pool thread, so this method returns before any network activity
        // starts and errors arrive later.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    LogUtils.i("HttpFileManager", "requestPost url:" + url);

                    conn = openURLConnection(url);

                    if (headers != null && !headers.isEmpty()) {
                        for (String key : headers.keySet()) {
                            LogUtils.i("HttpFileManager", "param key:" + key + ",value:" + headers.get(key));
                            // Caller headers are set before the Content-Type below, and
                            // setRequestProperty replaces an earlier value, so a caller-supplied
                            // Content-Type is overwritten by the multipart one.
                            conn.setRequestProperty(key, headers.get(key));
                        }
                    }

                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setRequestMethod(HTTP_METHOD_POST);
                    conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + "*****");

                    DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

                    // Removes the path from the caller's own map, so it is not also sent as a text
                    // part, and the caller sees the map changed. A null params or a missing
                    // "filepath" key throws NullPointerException here or in new File(null); a
                    // non-String value throws ClassCastException. Both are caught below and
                    // reported as -4000.
                    String filePath = (String) params.remove("filepath");

                    writeParams(params, dos);
                    writeFile(new File(filePath), dos);

                    // The closing delimiter is the boundary followed by "--", which marks the end
                    // of the last part.
                    StringBuilder epilogue = new StringBuilder("")
                            .append("--").append("*****").append("--").append("\r\n");
                    dos.write(epilogue.toString().getBytes());
                    dos.flush();

                    dos.flush();
                    // Closing the stream ends the request body, and this must happen before
                    // parseBaseResponse reads the response.
                    dos.close();

                    parseBaseResponse(conn, listener);
                } catch (final Exception e) {
                    // Errors are posted to the main thread, and with a null listener they are
                    // dropped.
                    HandlerUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                // The IOException test also matches its subclasses, including the
                                // FileNotFoundException thrown by writeFile, so a missing upload
                                // file is reported as -4001 just like a network failure. Anything
                                // outside this list, such as NullPointerException, gives -4000
                                // with the exception's message.
                                if (e instanceof UnknownHostException
                                        || e instanceof ConnectException
                                        || e instanceof TimeoutException
                                        || e instanceof ProtocolException
                                        || e instanceof IOException
                                        || e instanceof EOFException
                                        || e instanceof SSLException
                                        || e instanceof SSLHandshakeException
                                ) {
                                    LogUtils.i("HttpFileManager", StringBuilderHelper.newStringBuilder("网络连接异常:").append(e.getMessage()).toString());
                                    listener.onResponseError(-4001, "网络连接异常");
                                } else {
                                    listener.onResponseError(-4000, e.getMessage());
                                }
                            }
                        }
                    });
                } finally {
                    // Runs on both success and failure; conn is still null if openURLConnection
                    // threw, so closeConnection can receive null.
                    closeConnection(conn);
                }
            }
        });
    }

    /**
     * Builds every text part into one string and writes it in a single call. For example, the
     * entry uid=42 becomes "--*****", a Content-Disposition line with name="uid", the type and
     * encoding lines, a blank line, then "42" followed by CRLF. A null value is written as the
     * text "null", and an empty map writes nothing. Failures are only logged, so the upload goes
     * on with these parts partly written or missing.
     */
    private void writeParams(Map<String, Object> body, DataOutputStream dos) {
        try {
            StringBuilder params = new StringBuilder();
            for (Map.Entry<String, Object> entry : body.entrySet()) {
                params.append("--").append("*****").append("\r\n");

                params.append("Content-Disposition: form-data; name=\"")
                        .append(entry.getKey())
                        .append("\"").append("\r\n");
                params.append("Content-Type: text/plain; charset=utf-8")
                        .append("\r\n");
                params.append("Content-Transfer-Encoding: 8bit").append("\r\n");
                params.append("\r\n");
                params.append(entry.getValue()).append("\r\n");
            }
            dos.write(params.toString().getBytes());
            dos.flush();
        } catch (Exception e) {
            LogUtils.i("HttpFileManager", StringBuilderHelper.newStringBuilder("writeParams:")
                    .append(e.getMessage()).toString());
        }
    }

    /**
     * Writes the file as the part named "file"; a file that cannot be read fails the upload, any
     * later write failure is logged and the body is left partly written.
     */
    private void writeFile(File file, DataOutputStream dos) throws FileNotFoundException {
        // getBytesByFile answers an empty array for a missing or unreadable file.
        if (!file.isFile() || !file.canRead()) {
            throw new FileNotFoundException(file.getAbsolutePath());
        }
        try {
            StringBuilder fileParams =
                    new StringBuilder()
                            .append("--").append("*****")
                            .append("\r\n");
            fileParams
                    .append("Content-Disposition: form-data; name=\"").append("file")
                    .append("\"; filename=\"").append(file.getName())
                    .append("\"\r\n");
            fileParams
                    .append("Content-Type: application/octet-stream; charset=utf-8")
                    .append("\r\n");
            fileParams.append("Content-Transfer-Encoding: 8bit").append("\r\n");
            fileParams.append("\r\n");
            dos.write(fileParams.toString().getBytes());

            // The whole file is read into memory before it is written, so memory use grows with
            // the file size.
            byte[] data = FileUtils.getBytesByFile(file.getAbsolutePath());
            dos.write(data);

            // The CRLF ends the file data, so the closing delimiter written by requestBasePost
            // starts on its own line.
            dos.write("\r\n".getBytes());
            dos.flush();
        } catch (Exception e) {
            LogUtils.i("HttpFileManager", "writeFile:" + e.getMessage());
        }
    }

    @Override
    public final HttpURLConnection openURLConnection(String url) throws IOException {
        URL u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        // Https 请求
        if (url.toUpperCase().startsWith("HTTPS")) {
            ((HttpsURLConnection) conn).setHostnameVerifier(new SystemHostnameVerifier());
        }

        // Applies the JVM-wide redirect setting read at this moment to this connection.
        conn.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        conn.setConnectTimeout(connectTimeout);// 设置连接超时时间
        conn.setReadTimeout(readTimeout);// 设置读取超时时间
        conn.setRequestProperty(REQ_PROPERTY_CONNECTION, REQ_VALUE_CONNECTION);// 维持长连接
        conn.setRequestProperty("Charset", CHARSET_UTF8);// 设置请求头编码
        conn.setUseCaches(false);// 不使用缓存
        return conn;
    }
}
