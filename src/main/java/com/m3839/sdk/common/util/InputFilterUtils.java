/*
 * Builds an InputFilter that keeps only 0-9, A-Z and a-z from each inserted range before the text
 * view applies the edit.
 */
package com.m3839.sdk.common.util;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterUtils {

    /**
     * Keeps ASCII letters and digits, drops every other character typed or pasted.
     */
    public static InputFilter getUserNameFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder builder = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
                        builder.append(c);
                    }
                }
                // Returning null accepts the edit unchanged when nothing was dropped. For example,
                // "a_b" (start 0, end 3) builds "ab"; its length 2 differs from 3, so "ab"
                // replaces the inserted text.
                return builder.length() == end - start ? null : builder.toString();
            }
        };
    }
}
