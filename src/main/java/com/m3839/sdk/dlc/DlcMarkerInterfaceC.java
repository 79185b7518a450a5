/*
 * Empty interface that declares no methods, constants or types.
 */
package com.m3839.sdk.dlc;

public interface DlcMarkerInterfaceC {
}
