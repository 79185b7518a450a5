/*
 * Supplies an EnvConfig for each of the SDK's six server hosts.
 */
package com.m3839.sdk.common.env;

public interface IApiConfig {

    EnvConfig apiSDK3839Host();

    EnvConfig apiHykbHost();

    EnvConfig apiAntiHost();

    EnvConfig apiSDKArchiveHost();

    EnvConfig apiHykbDLCHost();

    EnvConfig apiSDKIMHost();
}
