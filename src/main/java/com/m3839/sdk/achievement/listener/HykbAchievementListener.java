package com.m3839.sdk.achievement.listener;

import com.m3839.sdk.achievement.bean.HykbAchievementInfo;

import java.util.List;

/**
 * 成就完成回调
 */
public interface HykbAchievementListener {

    /**
     * 达成成就
     *
     * @param infos 成就信息集合
     */
    void onAchievementCompleted(List<HykbAchievementInfo> infos);

    /**
     * 增加成就进度
     *
     * @param info 成就信息
     */
    void onAchievementIncremented(HykbAchievementInfo info);

}
