package com.m3839.sdk.auxs;

import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.flow.IFlowFinishListener;
import com.m3839.sdk.common.util.ToastUtil;

/**
 * Decides, after the game-data flow, whether to open a game page, join the group, or show an error
 * toast.
 */
public final class QqGroupFlowFinishListener implements IFlowFinishListener {

    public final AuxManager manager;

    public QqGroupFlowFinishListener(AuxManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onFlowFinish(Object data, int code, String msg) {
        GameData gameData = (GameData) data;
        // getPages() must be non-null here, or isEmpty() throws.
        if (gameData != null && !gameData.getPages().isEmpty()) {
            manager.gameLinkInfos = gameData.getPages();
            int type = gameData.getType();
            // A positive type is used as the page id to open; zero or negative falls back to
            // joining the group.
            if (type > 0) {
                manager.openGame(type);
            } else {
                AuxManager.joinQqGroup(manager);
            }
        } else if (gameData != null && !TextUtils.isEmpty(
                CommonMananger.getInstance().getQqGroupUrl())) {
            AuxManager.joinQqGroup(manager);
        } else {
            // -4001 shows a fixed network message instead of the server's message.
            if (code == -4001) {
                ToastUtil.showToast("网络异常");
            } else {
                ToastUtil.showToast(msg);
            }
        }
    }
}
