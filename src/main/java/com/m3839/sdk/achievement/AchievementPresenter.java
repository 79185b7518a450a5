/*
 * Connects an IAchievementView to an AchievementModel. initModel creates the model, and the two
 * public methods start the init and increment requests. Their results are cast to bean types and
 * passed to the view, unless the view is finishing. Each callback checks isFinishing first because
 * it can arrive after the view has closed.
 */
package com.m3839.sdk.achievement;

import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.presenter.AbstractPresenter;

public final class AchievementPresenter extends AbstractPresenter
        implements IAchievementPresenter {

    /**
     * Callback of the achievement init request.
     */
    public interface InitCallback extends OnRequestListener {}

    public AchievementPresenter(IAchievementView view) {
        super(view);
    }

    @Override
    public IBaseModel initModel() {
        // The model gets this presenter so that its response listeners can reach the view through
        // it.
        return new AchievementModel(this);
    }

    public void initAchievements() {
        ((IAchievementModel) model)
            .initAchievements(new InitCallback() {
                @Override
                public void loadFailure(int code, String msg) {
                    if (((IAchievementView) view).isFinishing())
                        return;
                    ((IAchievementView) view).showInitError(code, msg);
                }

                @Override
                public void loadSuccess(Object success) {
                    // The cast runs before the finishing check, so a result of another type throws
                    // even while the view is closing.
                    final AchievementGameInfo gameInfo = (AchievementGameInfo) success;
                    if (((IAchievementView) view).isFinishing())
                        return;
                    ((IAchievementView) view).showInitSuccess(gameInfo);
                }
            });
    }

    public void incrementAchievement(int step,
                                     String achievementId) {
        ((IAchievementModel) model)
            .incrementAchievement(achievementId, step, new IncrementRequestListener(this));
    }
}
