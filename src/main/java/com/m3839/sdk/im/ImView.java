package com.m3839.sdk.im;

/**
 * im登录页面view, implemented by ImSdkManager
 */
public interface ImView {
}
