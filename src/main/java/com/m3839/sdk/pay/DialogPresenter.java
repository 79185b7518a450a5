/*
 * Marker interface with no methods, implemented by DialogPresenterImpl.
 */
package com.m3839.sdk.pay;

public interface DialogPresenter {
}
