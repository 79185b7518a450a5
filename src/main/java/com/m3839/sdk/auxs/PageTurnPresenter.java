/*
 * Pairs a page-turn view with its own new PageTurnModel; the view is stored as given.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.interfaces.IBasePresenter;

public final class PageTurnPresenter implements IBasePresenter {

    public PageTurnView view;
    public PageTurnModel model;

    public PageTurnPresenter(PageTurnView view) {
        this.view = view;
        this.model = new PageTurnModel();
    }
}
