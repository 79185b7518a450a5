/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package com.m3839.sdk.auxs;

public interface FlowCallback {
}
