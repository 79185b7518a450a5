/*
 * Marker view interface that adds nothing to PayMessageView.
 */
package com.m3839.sdk.pay;

public interface PayConfigView extends PayMessageView {
}
