/*
 * Accepts a TLS host name exactly when the default verifier that HttpsURLConnection holds at that
 * moment accepts it.
 */
package com.m3839.sdk.common;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Description: 使用系统默认的主机名校验
 */
public final class SystemHostnameVerifier implements HostnameVerifier {
    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
