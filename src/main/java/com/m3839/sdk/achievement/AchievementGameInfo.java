/*
 * Holds the game id and state returned by init; AchievementManager opens the external achievement
 * page only when state is 1.
 */
package com.m3839.sdk.achievement;

public final class AchievementGameInfo {
    private String gameId;
    private int state;

    public final void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public final String getGameId() {
        return gameId;
    }

    public final int getState() {
        return state;
    }

    public final void setState(int state) {
        this.state = state;
    }
}
