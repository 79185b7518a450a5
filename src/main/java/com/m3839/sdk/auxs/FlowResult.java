/*
 * Bundles the parsed init configuration: update info, activation and gift code info, a fast-check
 * flag, integer-keyed popups and a separate popup list. The constructor stores every argument as
 * given, so any of the references may be null. Only forceUpdate and fastCheck are private, behind
 * getters.
 */
package com.m3839.sdk.auxs;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 初始化配置结果
 */
public final class FlowResult {
    private ForceUpdateInfo forceUpdate;
    public CodeInfo activationInfo;
    public CodeInfo giftInfo;
    private int fastCheck;
    public HashMap<Integer, PopupPage> popups;
    public ArrayList<PopupPage> evaPopups;

    public FlowResult(ForceUpdateInfo forceUpdate, CodeInfo activationInfo, CodeInfo giftInfo, int fastCheck,
                      HashMap<Integer, PopupPage> popups, ArrayList<PopupPage> evaPopups) {
        this.forceUpdate = forceUpdate;
        this.activationInfo = activationInfo;
        this.giftInfo = giftInfo;
        this.fastCheck = fastCheck;
        this.popups = popups;
        this.evaPopups = evaPopups;
    }

    public ForceUpdateInfo getForceUpdate() {
        return forceUpdate;
    }

    public int getFastCheck() {
        return fastCheck;
    }
}
