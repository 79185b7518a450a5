/*
 * Immutable result of a friend operation on one user, pairing that user's id with the result code
 * and message.
 */
package com.m3839.sdk.im.bean;

/**
 * 好友操作结果: code 0 为成功, 其它为IM返回的结果码
 */
public class HykbIMFriendOperationResult {
    private final String userId;
    private final int code;
    private final String message;

    public HykbIMFriendOperationResult(String userId, int code, String message) {
        this.userId = userId;
        this.code = code;
        this.message = message;
    }

    public String getUserId() {
        return userId;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
