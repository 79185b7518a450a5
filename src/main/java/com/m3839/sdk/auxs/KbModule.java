package com.m3839.sdk.auxs;

/**
 * Pairs an H5 link with the Hykb app link AppLinkLauncher opens instead when that H5 link matches.
 */
public final class KbModule {
    public String kbLink;
    public String h5Link;
}
