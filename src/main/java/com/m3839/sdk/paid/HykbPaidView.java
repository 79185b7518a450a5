package com.m3839.sdk.paid;

import com.m3839.sdk.common.interfaces.IBaseView;

/**
 * View contract for the paid platform check screen.
 */
public interface HykbPaidView extends IBaseView {
}
