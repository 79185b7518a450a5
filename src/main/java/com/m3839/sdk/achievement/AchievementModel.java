/*
 * Sends the achievement init and increment requests through an HttpLoader bound to the SDK host
 * from GlobalManager's API config. Each raw response goes to a listener that parses it and reports
 * to the callback the presenter supplied. The presenter passed to the constructor is held by
 * AbstractModel.
 */
package com.m3839.sdk.achievement;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.model.AbstractModel;

public final class AchievementModel extends AbstractModel<IAchievementPresenter>
        implements IAchievementModel {

    public HttpLoader loader;

    public AchievementModel(IAchievementPresenter presenter) {
        super(presenter);
        // The loader is built once per model, so every request from this model goes to the host
        // that was read at construction time.
        loader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
    }

    @Override
    public void incrementAchievement(String achievementId,
                                     int step,
                                     IncrementRequestListener listener) {
        loader.requestPost("achievement/achievement/increment",
                AchievementRequestParams.buildIncrementParams(step, achievementId),
                AchievementRequestParams.buildHeaders(),
                new IncrementResponseListener(this, listener, achievementId));
    }

    @Override
    public void initAchievements(AchievementPresenter.InitCallback callback) {
        loader.requestGet("achievement/achievement/init",
                AchievementRequestParams.buildSignParams(),
                AchievementRequestParams.buildHeaders(),
                new InitResponseListener(this, callback));
    }
}
