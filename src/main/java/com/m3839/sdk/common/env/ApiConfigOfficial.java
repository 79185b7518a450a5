/*
 * Builds a fresh EnvConfig for each of the six hosts, each with no env header, so every API uses
 * the same base URL and its "alt/" fallback. Subclasses override single hosts to add a header.
 */
package com.m3839.sdk.common.env;

/**
 * Every host is read from the one setting, see EnvConfig.host().
 */
public class ApiConfigOfficial implements IApiConfig {

    @Override
    public EnvConfig apiSDK3839Host() {
        // A new EnvConfig is made on each call, so a change to the host property shows up in the
        // next one.
        return EnvConfig.of(null);
    }

    @Override
    public EnvConfig apiHykbHost() {
        return EnvConfig.of(null);
    }

    @Override
    public EnvConfig apiAntiHost() {
        return EnvConfig.of(null);
    }

    @Override
    public EnvConfig apiSDKArchiveHost() {
        return EnvConfig.of(null);
    }

    @Override
    public EnvConfig apiHykbDLCHost() {
        return EnvConfig.of(null);
    }

    @Override
    public EnvConfig apiSDKIMHost() {
        return EnvConfig.of(null);
    }
}
