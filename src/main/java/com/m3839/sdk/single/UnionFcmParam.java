/*
 * Immutable init parameters for the anti-addiction SDK, created only through the nested Builder.
 */
package com.m3839.sdk.single;

/**
 * UnionFcmSDK 初始化参数
 */
public final class UnionFcmParam {
    private final String gameId;
    private final int orientation;

    /**
     * Copies the builder's values, so later changes to the builder do not affect a param object
     * already built.
     */
    private UnionFcmParam(Builder builder) {
        this.gameId = builder.gameId;
        this.orientation = builder.orientation;
    }

    public String getGameId() {
        return gameId;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Setters return the builder so calls can be chained; any value never set stays at its
     * default, null for the game id and 0 for the orientation.
     */
    public static class Builder {
        private String gameId;
        private int orientation;

        public Builder() {
        }

        public Builder setGameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public UnionFcmParam build() {
            return new UnionFcmParam(this);
        }
    }
}
