/*
 * Forwards the page map or the failure to the flow. Both callbacks do nothing when the presenter
 * has no view, and both cast the view to PageTurnFlow.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.interfaces.OnRequestListener;

import java.util.Map;

public final class PageTurnPresenterListener implements OnRequestListener {

    public final PageTurnPresenter presenter;

    public PageTurnPresenterListener(PageTurnPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void loadSuccess(Object o) {
        Map bean = (Map) o;
        if (presenter.view != null) {
            ((PageTurnFlow) presenter.view).onPagesLoaded(bean);
        }
    }

    @Override
    public void loadFailure(int code, String msg) {
        if (presenter.view != null) {
            ((PageTurnFlow) presenter.view).onLoadFailure(code, msg);
        }
    }
}
