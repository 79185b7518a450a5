/*
 * Carries one code-check outcome: gift bag name, code type, result code and message, all public
 * and mutable after construction.
 */
package com.m3839.sdk.auxs;

/**
 * 激活码/礼包码校验结果；type 1 激活码，2 礼包码
 */
public final class AuxResult {
    public String giftbagName;
    public int type;
    public int code;
    public String message;

    public AuxResult(String giftbagName, int type, int code, String message) {
        this.giftbagName = giftbagName;
        this.type = type;
        this.code = code;
        this.message = message;
    }
}
