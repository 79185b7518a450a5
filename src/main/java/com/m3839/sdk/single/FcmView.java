package com.m3839.sdk.single;

import com.m3839.sdk.common.interfaces.IBaseView;

/**
 * Marker view type of FcmSdkImpl.
 */
public interface FcmView extends IBaseView {
}
