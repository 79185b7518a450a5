package com.m3839.sdk.auxs;

/**
 *IView抽象接口
 */
public interface PageTurnView {
}
