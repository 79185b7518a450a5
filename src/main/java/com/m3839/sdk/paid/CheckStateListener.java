package com.m3839.sdk.paid;

import com.m3839.sdk.common.interfaces.IBaseView;

/**
 * View contract of the check screen, the view PaidOrderManager reports the order check to.
 */
public interface CheckStateListener extends IBaseView {
}
