package com.m3839.sdk.billboard;

import com.m3839.sdk.common.interfaces.IBaseView;

/**
 * Screen that receives the billboard init result; BillBoardManager is the only one.
 */
public interface BillBoardView extends IBaseView {
}
