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
        FlowResult result = (FlowResult) data;
        if (result != null) {
            CodeConfig activationInfo = result.activationInfo;
            CodeConfig giftInfo = result.giftInfo;
            if (activationInfo != null && giftInfo != null) {
                manager.activationInfo = activationInfo;
                manager.giftInfo = giftInfo;
                if (activationInfo.openStatus == 1 && !activationInfo.isUiInfoEmpty()) {
                    manager.activationUiInfo = new HykbActivationUiInfo(activationInfo.title,
                            activationInfo.content, activationInfo.tip, activationInfo.buttonText,
                            activationInfo.linkText);
                }
                if (!giftInfo.isUiInfoEmpty()) {
                    manager.giftUiInfo = new HykbGiftUiInfo(giftInfo.title, giftInfo.content,
                            giftInfo.tip, giftInfo.buttonText, giftInfo.linkText);
                }
            }
            manager.accessToken = result.accessToken;
            if (result.games.size() > 0) {
                manager.firstGame = result.games.get(0);
            }
            manager.initialized = true;
        }
        HykbAuxInitListener initListener = manager.initListener;
        if (initListener != null) {
            initListener.onInitFinish(code, msg);
        }
    }
}
