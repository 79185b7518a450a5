/*
 * Holds a code, message and typed data. CommonRespCodeBean builds error instances of it, which
 * managers hand to listeners as a code and msg pair.
 */
package com.m3839.sdk.common.bean;

/**
 * The {code, msg, data} envelope the server answers with.
 */
public class BaseBean<T> {
    protected int code;
    protected String msg;
    protected T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
