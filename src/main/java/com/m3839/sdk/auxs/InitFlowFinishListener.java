/*
 * Applies the init flow's result to the AuxManager and then reports the code and message to the
 * init listener. A FlowResult carries activation and gift code info, page popups and comment
 * popups, and these are copied onto the manager. initialized is set whenever a result is present,
 * whatever the code is.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.auxs.data.HykbActivationUiInfo;
import com.m3839.sdk.auxs.data.HykbGiftUiInfo;
import com.m3839.sdk.auxs.listener.HykbAuxInitListener;
import com.m3839.sdk.common.flow.IFlowFinishListener;

public final class InitFlowFinishListener implements IFlowFinishListener {

    public final AuxManager manager;

    public InitFlowFinishListener(AuxManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onFlowFinish(Object data, int code, String msg) {
        // A null data skips every state change and leaves initialized untouched, yet the init
        // listener below is still called.
        FlowResult result = (FlowResult) data;
        if (result != null) {
            CodeInfo activationInfo = result.activationInfo;
            CodeInfo giftInfo = result.giftInfo;
            // Both infos must be present; if either one is null, neither the flow info nor the UI
            // info is updated and the older values stay.
            if (activationInfo != null && giftInfo != null) {
                manager.activationFlowInfo = activationInfo;
                manager.giftFlowInfo = giftInfo;
                // Activation UI info needs state 1 and non-empty content; with state 0, for
                // example, the flow info is still stored but no UI info is built.
                if (activationInfo.state == 1 && !activationInfo.isEmpty()) {
                    manager.activationUiInfo = new HykbActivationUiInfo(activationInfo.popContent,
                            activationInfo.giftCodeLink, activationInfo.btnKbLink, activationInfo.btnDesc,
                            activationInfo.btnStatus);
                }
                if (!giftInfo.isEmpty()) {
                    manager.giftUiInfo = new HykbGiftUiInfo(giftInfo.popContent, giftInfo.giftCodeLink,
                            giftInfo.btnKbLink, giftInfo.btnDesc, giftInfo.btnStatus);
                }
            }
            // Replaced unconditionally, even with null.
            manager.gamePageInfos = result.popups;
            // evaPopups must be non-null; only its first entry is kept as the comment info, and an
            // empty list leaves the previous value in place.
            if (result.evaPopups.size() > 0) {
                manager.gameCommentInfo = result.evaPopups.get(0);
            }
            manager.initialized = true;
        }
        HykbAuxInitListener initListener = manager.initListener;
        if (initListener != null) {
            initListener.onInitFinish(code, msg);
        }
    }
}
