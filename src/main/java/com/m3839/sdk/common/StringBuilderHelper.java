package com.m3839.sdk.common;

/**
 * Description: StringBuilder助手
 */
public final class StringBuilderHelper {

    /**
     * 创建以给定字符串开头的字符串缓冲区
     *
     * @param s 初始字符串
     * @return 字符串缓冲区
     */
    public static StringBuilder newStringBuilder(String s) {
        // A null argument is appended as the text "null" by StringBuilder.
        return new StringBuilder().append(s);
    }
}
