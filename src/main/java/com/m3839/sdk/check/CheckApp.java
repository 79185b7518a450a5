/*
 * Holds one app entry, a package name and a display name, filled by CheckConfig.parse.
 */
package com.m3839.sdk.check;

public final class CheckApp {
    public String packageName;
    public String appName;

    public final String getAppName() {
        return this.appName;
    }

    public final String getPackageName() {
        return this.packageName;
    }
}
