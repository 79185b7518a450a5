/*
 * Loads page links through PageTurnModel and reports them to the finish listener wrapped in a
 * GameData with code 10001; on failure it passes null data with the server or network code.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.flow.IFlow;
import com.m3839.sdk.common.flow.IFlowFinishListener;

import java.util.Map;

/**
 *快爆迁移页面寄存
 */
public final class PageTurnFlow implements IFlow, PageTurnView {

    public final PageTurnPresenter presenter;
    public final IFlowFinishListener<GameData> listener;
    /**
     * Stays -1 unless setGameType runs before the pages load, because the GameData takes the value
     * current at that moment.
     */
    public int gameType = -1;

    public PageTurnFlow(QqGroupFlowFinishListener finishListener) {
        this.listener = finishListener;
        presenter = new PageTurnPresenter(this);
    }

    public void setGameType(int type) {
        gameType = type;
    }

    @Override
    public void start() {
        presenter.model.requestPageTurn(new PageTurnPresenterListener(presenter));
    }

    public void onPagesLoaded(Map<Integer, PageLink> pages) {
        if (listener != null) {
            listener.onFlowFinish(new GameData(gameType,pages), 10001, "加载快爆游戏数据成功");
        }
    }

    public void onLoadFailure(int code, String msg) {
        if (listener != null) {
            listener.onFlowFinish(null,code, msg);
        }
    }
}
