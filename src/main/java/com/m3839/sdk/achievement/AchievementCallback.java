/*
 * Empty marker type; a non-null instance turns on per-achievement events in AchievementManager.
 */
package com.m3839.sdk.achievement;

public interface AchievementCallback {
}
