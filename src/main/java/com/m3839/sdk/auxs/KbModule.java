package com.m3839.sdk.auxs;

/**
 * Pairs a link with the package name AppLinkLauncher uses when that link matches.
 */
public final class KbModule {
    public String packageName;
    public String link;
}
