package com.m3839.sdk.common.env;

/**
 * Every host is read from the one setting, see EnvConfig.host(); the dev environment differs
 * from the official one only in its type, which the SDK checks.
 */
public class ApiConfigDev extends ApiConfigOfficial {
}
