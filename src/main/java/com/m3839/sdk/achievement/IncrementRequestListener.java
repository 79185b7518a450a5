/*
 * Turns the model's increment outcome into view calls. Failures go to showIncrementError, and
 * successes, cast to AchievementProgress, go to showIncrementSuccess. Both are skipped once the
 * view is finishing.
 */
package com.m3839.sdk.achievement;

import com.m3839.sdk.common.interfaces.OnRequestListener;

public final class IncrementRequestListener implements OnRequestListener {

    public final AchievementPresenter presenter;

    public IncrementRequestListener(AchievementPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadFailure(int code, String msg) {
        // The view is read from the presenter at call time, so this is whatever view the presenter
        // holds then.
        if (((IAchievementView) presenter.view).isFinishing())
            return;
        ((IAchievementView) presenter.view).showIncrementError(code, msg);
    }

    @Override
    public void loadSuccess(Object success) {
        final AchievementProgress progress = (AchievementProgress) success;
        if (((IAchievementView) presenter.view).isFinishing())
            return;
        ((IAchievementView) presenter.view).showIncrementSuccess(progress);
    }
}
