/*
 * Marker type for models; it has no methods.
 */
package com.m3839.sdk.common.interfaces;

public interface IBaseModel {
}
