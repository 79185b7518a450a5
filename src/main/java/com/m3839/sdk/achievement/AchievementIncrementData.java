/*
 * Empty type used as the BaseBean type argument of AchievementIncrementResponse.
 */
package com.m3839.sdk.achievement;

public final class AchievementIncrementData {
}
