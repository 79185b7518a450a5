package com.m3839.sdk.auxs;

import com.m3839.sdk.common.interfaces.IBaseView;

/**
 *IView抽象接口
 */
public interface InitView extends IBaseView {
}
