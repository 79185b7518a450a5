package com.m3839.sdk.common.bean;

/**
 * Why the network-bad dialog shows: statusCode 0 is no network, 500 and up a server error.
 */
public class ErrorBean {
    private int statusCode;

    private ErrorBean(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * The no-argument form means no network.
     */
    public static ErrorBean get() {
        return new ErrorBean(0);
    }

    /**
     * Pass the HTTP status for a server error, 500 or above.
     */
    public static ErrorBean get(int statusCode) {
        return new ErrorBean(statusCode);
    }

    public int getStatusCode() {
        return statusCode;
    }
}
