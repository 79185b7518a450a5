/*
 * Holds the fields that the licence check answer is decoded into.
 */
package com.m3839.sdk.paid;

/**
 * Decoded answer of the licence check: code|uid|…|gameId|…|checkType (PaidModel2.parseResult).
 */
public final class ServerResponse {

    public String code;
    public String userId;
    public String gameId;
    public String checkType;

    /**
     * Used when only a result code is available; the user id, game id and check type stay null.
     */
    public ServerResponse(String code) {
        this.code = code;
    }

    public ServerResponse(String code, String userId, String gameId, String checkType) {
        this.code = code;
        this.userId = userId;
        this.gameId = gameId;
        this.checkType = checkType;
    }

    /**
     * The only getter; the other fields are read directly, since they are public.
     */
    public String getUserId() {
        return userId;
    }
}
