/*
 * Carries the page-turn result to the flow listener: the game type set on PageTurnFlow and the
 * link map keyed by page id.
 */
package com.m3839.sdk.auxs;

import java.util.Map;

/**
 *页面跳转数据参数
 */
public final class GameData {

    public int type;
    public Map<Integer, PageLink> pages;

    public GameData(int type, Map<Integer, PageLink> pages){
        this.type = type;
        this.pages = pages;
    }

    public Map<Integer, PageLink> getPages() {
        return pages;
    }

    public int getType() {
        return type;
    }

}
