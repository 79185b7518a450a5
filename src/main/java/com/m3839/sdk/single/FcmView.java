package com.m3839.sdk.single;

import com.m3839.sdk.common.interfaces.IBaseView;

/**
 * Marker view type for InitPresenter; the presenter casts it to FcmSdkImpl.
 */
public interface FcmView extends IBaseView {
}
