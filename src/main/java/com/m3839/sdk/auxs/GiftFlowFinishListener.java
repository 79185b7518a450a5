/*
 * Relays the end of a gift flow to the gift listener on the given AuxManager, passing the code,
 * the message and the flow's data as the gift code.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.auxs.listener.HykbAuxGiftListener;
import com.m3839.sdk.common.flow.IFlowFinishListener;

public final class GiftFlowFinishListener implements IFlowFinishListener {

    public final AuxManager manager;

    public GiftFlowFinishListener(AuxManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onFlowFinish(Object data, int code, String msg) {
        // data must be a String or null; any other type throws ClassCastException before the
        // listener is checked.
        String giftCode = (String) data;
        HykbAuxGiftListener giftListener = manager.giftListener;
        if (giftListener != null) {
            giftListener.onResult(code, msg, giftCode);
        }
    }
}
