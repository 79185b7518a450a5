package com.m3839.sdk.common.env;

import android.util.Pair;

/**
 * Every host is read from the one setting, see EnvConfig.host(); the SDK and archive hosts carry
 * the online-test env header.
 */
public class ApiConfigOnlineTest extends ApiConfigOfficial {

    @Override
    public EnvConfig apiSDK3839Host() {
        // The other hosts keep the inherited config, with no env header.
        return EnvConfig.of(new Pair<String, String>("env", "online-test"));
    }

    @Override
    public EnvConfig apiSDKArchiveHost() {
        return EnvConfig.of(new Pair<String, String>("env", "online-test"));
    }
}
