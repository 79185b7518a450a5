package com.m3839.sdk.achievement;

import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * Routes increment results to the view unless it is already finishing.
 */
public final class IncrementRequestListener implements OnRequestListener {

    public final AchievementPresenter presenter;

    public IncrementRequestListener(AchievementPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadFailure(int code, String msg) {
        if (((IAchievementView) AchievementPresenter.incrementFailureCheckView(presenter)).isFinishing())
            return;
        ((IAchievementView) AchievementPresenter.incrementFailureView(presenter)).showIncrementError(code, msg);
    }

    @Override
    public void loadSuccess(Object success) {
        // The cast relies on IncrementResponseListener passing an AchievementProgress.
        final AchievementProgress progress = (AchievementProgress) success;
        if (((IAchievementView) AchievementPresenter.incrementSuccessCheckView(presenter)).isFinishing())
            return;
        ((IAchievementView) AchievementPresenter.incrementSuccessView(presenter)).showIncrementSuccess(progress);
    }
}
