package com.m3839.sdk.paid;

/**
 * 付费游戏校验结果回调
 */
public interface HykbCheckListener {

    /**
     * 校验通过，允许进入游戏
     */
    void onAllowEnter();

    /**
     * 校验未通过
     *
     * @param code 错误码（20001 非法关闭校验，20002 未安装快爆，20003 未购买，其它为服务端返回）
     * @param msg  错误信息
     */
    void onReject(int code, String msg);
}
