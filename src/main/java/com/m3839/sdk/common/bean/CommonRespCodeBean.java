/*
 * Holds a response code and message pair, and builds one fresh instance per call for each SDK
 * error case. Most factories read their message from string resources through CommonMananger's
 * context, so that context must be available first. The login-result factories set an empty
 * message and need no context.
 */
package com.m3839.sdk.common.bean;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.ResourceIds;

/**
 * 返回码bean
 */
public class CommonRespCodeBean extends BaseBean{

    /**
     * Writes the code and msg fields inherited from BaseBean; no validation is done on either.
     */
    public CommonRespCodeBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * 参数错误
     */
    public static CommonRespCodeBean errorParam(){
        // Uses the literal code -1000 rather than a Constant entry.
        return new CommonRespCodeBean(-1000, CommonMananger.getInstance().getContext().getResources().getString(ResourceIds.string.hykb_common_param_error));
    }

    /**
     * 网络异常
     */
    public static CommonRespCodeBean errorNetwork(){
        return new CommonRespCodeBean(Constant.HYKB_CODE_NETWORK_ERROR, CommonMananger.getInstance().getContext().getResources().getString(ResourceIds.string.hykb_common_network_bad));
    }

    /**
     * 未初始化
     */
    public static CommonRespCodeBean errorInitNot() {
        // Needs CommonMananger's context even though it reports that the SDK is not initialized.
        return new CommonRespCodeBean(Constant.HYKB_CODE_SDK_NOT_INIT_OK, CommonMananger.getInstance().getContext().getResources().getString(ResourceIds.string.hykb_common_not_init));
    }

    /**
     * 初始化维护
     */
    public static CommonRespCodeBean errorInitMaintenance() {
        // Its message comes from the hykb_common_exit resource.
        return new CommonRespCodeBean(Constant.HYKB_CODE_GAME_MAINTENANCE, CommonMananger.getInstance().getContext().getResources().getString(ResourceIds.string.hykb_common_exit));
    }

    /**
     * 未登录
     */
    public static CommonRespCodeBean errorNotLogin(){
        return new CommonRespCodeBean(Constant.HYKB_CODE_SDK_NOT_LOGIN, CommonMananger.getInstance().getContext().getResources().getString(ResourceIds.string.hykb_common_not_login));
    }


    /**
     * 支付商品描述为空
     */
    public static CommonRespCodeBean errorPayParamGood(){
        return new CommonRespCodeBean(Constant.HYKB_CODE_PAY_GOOD_EMPTY, CommonMananger.getInstance().getContext().getResources().getString(ResourceIds.string.hykb_common_pay_good));
    }

    /**
     * 支付商品描述太长
     */
    public static CommonRespCodeBean errorPayParamGoodLong(){
        return new CommonRespCodeBean(Constant.HYKB_CODE_PAY_GOOD_LENGTH_OVER, CommonMananger.getInstance().getContext().getResources().getString(ResourceIds.string.hykb_common_pay_good_long));
    }

    /**
     * 支付金额为空
     */
    public static CommonRespCodeBean errorPayParamMoney(){
        return new CommonRespCodeBean(Constant.HYKB_CODE_PAY_MONEY_NEED_OVER_ZERO, CommonMananger.getInstance().getContext().getResources().getString(ResourceIds.string.hykb_common_pay_money));
    }

    /**
     * 支付金额太大
     */
    public static CommonRespCodeBean errorPayParamMoneyLong(){
        return new CommonRespCodeBean(Constant.HYKB_CODE_PAY_MONEY_NEED_LESS_5W, CommonMananger.getInstance().getContext().getResources().getString(ResourceIds.string.hykb_common_pay_money_long));
    }


    /**
     * cp传递订单号为空
     */
    public static CommonRespCodeBean errorPayParamOrderId(){
        return new CommonRespCodeBean(Constant.HYKB_CODE_PAY_CP_ORDER_EMPTY, CommonMananger.getInstance().getContext().getResources().getString(ResourceIds.string.hykb_common_pay_order_id));
    }

    /**
     * cp传递订单号太长
     */
    public static CommonRespCodeBean errorPayParamOrderIdLong(){
        return new CommonRespCodeBean(Constant.HYKB_CODE_PAY_CP_ORDER_LENGTH_OVER, CommonMananger.getInstance().getContext().getResources().getString(ResourceIds.string.hykb_common_pay_order_id_long));
    }

    /**
     * 支付维护异常
     */
    public static CommonRespCodeBean errorMaintenance(){
        // Pay maintenance, as opposed to the init maintenance code built by errorInitMaintenance.
        return new CommonRespCodeBean(Constant.HYKB_CODE_PAY_MAINTENANCE, CommonMananger.getInstance().getContext().getResources().getString(ResourceIds.string.hykb_common_pay_maintenance_close));
    }

    /**
     * 防沉迷窗口关闭
     */
    public static CommonRespCodeBean errorCloseAntiDialog(){
        return new CommonRespCodeBean(Constant.HYKB_CODE_LOGIN_ANTI_CLOSE, CommonMananger.getInstance().getContext().getResources().getString(ResourceIds.string.hykb_common_anti_dialog_close));
    }


    /**
     * 退出游戏
     */
    public static CommonRespCodeBean errorExitGame(){
        // Uses the same code, HYKB_CODE_LOGIN_EXIT_GAME, that AbstractManager passes to
        // handleExitGameCallback.
        return new CommonRespCodeBean(Constant.HYKB_CODE_LOGIN_EXIT_GAME, CommonMananger.getInstance().getContext().getResources().getString(ResourceIds.string.hykb_common_login_exit_game));
    }

    /**
     * 玩家身份被重置
     */
    public static CommonRespCodeBean errorLoginRobbed(){
        return new CommonRespCodeBean(Constant.HYKB_CODE_LOGIN_AGAIN, CommonMananger.getInstance().getContext().getResources().getString(ResourceIds.string.hykb_common_login_reset));
    }

    /**
     * 登录取消
     */
    public static CommonRespCodeBean errorLoginCancel(){
        // Empty message, so callers wanting text must supply their own.
        return new CommonRespCodeBean(Constant.HYKB_CODE_USER_CANCEL, "");
    }

    /**
     * 登录失败，认证失败
     */
    public static CommonRespCodeBean errorLoginFailureByAuth(){
        return new CommonRespCodeBean(Constant.HYKB_CODE_USER_AUTH_FAILED, "");
    }

    /**
     * 登录失败
     */
    public static CommonRespCodeBean errorLoginFailure(){
        // Uses the literal code 2002, not a Constant entry.
        return new CommonRespCodeBean(2002, "");
    }

    /**
     * 登录数据异常
     */
    public static CommonRespCodeBean errorLoginDataException(){
        return new CommonRespCodeBean(Constant.HYKB_CODE_LOGIN_DATA_EXCEPTION, "");
    }

    /**
     * 登录成功
     */
    public static CommonRespCodeBean errorLoginSuccess(){
        // Despite the error prefix, this builds the login success result: the literal 100 with an
        // empty message.
        return new CommonRespCodeBean(100, "");
    }


    /**
     * 支付窗口关闭
     */
    public static CommonRespCodeBean errorPayDialogClose(){
        // Each dialog-close case has its own code and resource string; the limit and retry
        // variants follow.
        return new CommonRespCodeBean(Constant.HYKB_CODE_PAY_DIALOG_CLOSE, CommonMananger.getInstance().getContext().getResources().getString(ResourceIds.string.hykb_common_pay_dialog_close));
    }
    /**
     * 支付限制窗口关闭
     */
    public static CommonRespCodeBean errorPayLimitDialogClose(){
        return new CommonRespCodeBean(Constant.HYKB_CODE_PAY_LIMIT_DIALOG_CLOSE, CommonMananger.getInstance().getContext().getResources().getString(ResourceIds.string.hykb_common_pay_limit_dialog_close));
    }

    /**
     * 支付重试窗口关闭
     */
    public static CommonRespCodeBean errorPayRetryDialogClose(){
        return new CommonRespCodeBean(Constant.HYKB_CODE_PAY_RETRY_DIALOG_CLOSE, CommonMananger.getInstance().getContext().getResources().getString(ResourceIds.string.hykb_common_pay_retry_dialog_close));
    }

}
