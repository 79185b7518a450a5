package com.m3839.sdk.common;

/**
 * Offsets that move a module's positive codes out of the shared ranges (1000-3999, 20001-20006).
 */
public enum CodeEnum {
    CODE_PAY(100000),
    CODE_DLC(200000);

    private final int code;

    CodeEnum(int code) {
        this.code = code;
    }

    /**
     * Added to a module's code, e.g. pay code 1 becomes 100001.
     */
    public int getCode() {
        return code;
    }
}
