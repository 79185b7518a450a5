package com.m3839.sdk.common.env;

import android.util.Pair;

/**
 * A host of the SDK's server. Paths are appended to currentHost, so it ends with "/"; requests
 * that fail are tried once more on alternateHost (empty: no retry).
 */
public class EnvConfig {
    /**
     * The one setting every SDK host comes from: system property "hykb.sdk.host", the base URL
     * of the SDK's server ending with "/". The alternate host is the same server under "alt/".
     */
    public static final String HOST_PROPERTY = "hykb.sdk.host";

    public String currentHost;
    public String alternateHost;
    public Pair<String, String> envHeader;

    public EnvConfig(String currentHost, String alternateHost, Pair<String, String> envHeader) {
        this.currentHost = currentHost;
        this.alternateHost = alternateHost;
        this.envHeader = envHeader;
    }

    public static String host() {
        // With the property unset, a local default is used; like the setting itself, it ends with
        // "/".
        return System.getProperty(HOST_PROPERTY, "http://127.0.0.1/");
    }

    public static EnvConfig of(Pair<String, String> envHeader) {
        // host() is read twice. A host "X/" gives the alternate "X/alt/"; without the final "/" it
        // would be "Xalt/".
        return new EnvConfig(host(), host() + "alt/", envHeader);
    }
}
