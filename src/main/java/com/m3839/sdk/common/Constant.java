/*
 * Shared constants for the SDK: server result codes, negative client-side codes, derived module
 * codes, dialog action codes, activity and package names, and named version thresholds.
 * getCodeTransform maps a positive base code into a module's range by adding that CodeEnum's code.
 * Zero and negative codes pass through unchanged. The pay-derived constants are computed with that
 * rule when the class initializes.
 */
package com.m3839.sdk.common;

public class Constant {

    /**
     * Message telling the integrator that a feature's configuration file cannot be found and
     * pointing to the integration docs.
     */
    public static final String MSG_CONFIG_TIP = "找不到该功能的配置文件，请查看SDK的接入文档";

    /**
     * 公共
     */
    public static final int HYKB_CODE_SUCCESS = 1000;
    /**
     * HYKB_CODE_SUCCESS (1000) is the one code CheckModel treats as success; every other code,
     * these included, goes to loadFailure.
     */
    public static final int HYKB_CODE_UNKNOWN = 1001;
    public static final int HYKB_CODE_PARAM_ERROR = 1002;
    public static final int HYKB_CODE_TIME_EXCEPTION = 1003;
    public static final int HYKB_CODE_TOKEN_INVALID = 1004;
    public static final int HYKB_CODE_TIME_OUT = 1005;
    public static final int HYKB_CODE_IP_ERROR = 1006;
    public static final int HYKB_CODE_SIGN_INVALID = 1007;
    public static final int HYKB_CODE_DATA_EXCEPTION = 1008;
    public static final int HYKB_CODE_NETWORK_ERROR = 1009;
    public static final int HYKB_CODE_GAME_NOT_EXIST = 1101;
    public static final int HYKB_CODE_GAME_MAINTENANCE = 1102;
    /**
     * Same value as the literal -1 that CheckModel reports for an empty body or a parse exception.
     */
    public static final int HYKB_CODE_SERVER_EXCEPTION = -1;
    public static final int HYKB_CODE_SDK_NOT_INIT_OK = -2;
    public static final int HYKB_CODE_SDK_NOT_LOGIN = -3;
    public static final int HYKB_CODE_PAY_GOOD_EMPTY = -4;
    public static final int HYKB_CODE_PAY_GOOD_LENGTH_OVER = -5;
    public static final int HYKB_CODE_PAY_MONEY_NEED_OVER_ZERO = -6;
    public static final int HYKB_CODE_PAY_MONEY_NEED_LESS_5W = -7;
    public static final int HYKB_CODE_PAY_CP_ORDER_EMPTY = -8;
    public static final int HYKB_CODE_PAY_CP_ORDER_LENGTH_OVER = -9;
    /**
     * Both activity codes are negative, so getCodeTransform leaves them unchanged.
     */
    public static final int HYKB_CODE_ACTIVITY_IS_NULL = -1000;
    public static final int HYKB_CODE_ACTIVITY_IS_FINISH = -101;
    /**
     * 针对Dlc相关的错误码进行处理
     */
    public static int getCodeTransform(CodeEnum codeEnum, int baseCode) {
        // Zero and negative codes are returned as they are, e.g. -3 stays -3, so they are never
        // offset.
        if(baseCode <= 0) {
            return baseCode;
        }
        // A positive base code is offset by the enum's code, e.g. base 2 becomes
        // codeEnum.getCode() + 2.
        return codeEnum.getCode() + baseCode;
    }

    public static int getCodeTransformByDLC(int baseCode) {
        return getCodeTransform(CodeEnum.CODE_DLC, baseCode);

    }

    /**
     * 针对支付相关的错误码进行处理
     */
    private static final int HYKB_CODE_PAY_ERROR_NOT_SUPPORT_QQ_WALLET_TIP = 1;
    private static final int HYKB_CODE_PAY_ERROR_QQ_WALLET_PARAM_ERROR_TIP = 2;
    private static final int HYKB_CODE_PAY_ERROR_QQ_WALLET_ERROR_RESPONSE_TIP = 3;

    /**
     * Computed during class initialization from the private base codes 1, 2 and 3. All three are
     * positive, so each result equals the CODE_PAY code plus its base.
     */
    public static final int HYKB_CODE_NOT_SUPPORT_QQ_WALLET
            = getCodeTransformByPay(HYKB_CODE_PAY_ERROR_NOT_SUPPORT_QQ_WALLET_TIP);
    public static final int HYKB_CODE_QQ_WALLET_PARAM_ERROR
            = getCodeTransformByPay(HYKB_CODE_PAY_ERROR_QQ_WALLET_PARAM_ERROR_TIP);
    public static final int HYKB_CODE_QQ_WALLET_ERROR_RESPONSE
            = getCodeTransformByPay(HYKB_CODE_PAY_ERROR_QQ_WALLET_ERROR_RESPONSE_TIP);

    /**
     * Same rule as getCodeTransform with CodeEnum.CODE_PAY; the static field initializers above
     * call it, so it must stay static.
     */
    public static int getCodeTransformByPay(int baseCode) {
        return getCodeTransform(CodeEnum.CODE_PAY, baseCode);

    }


    /**
     * Server codes from 2001 upward, grouped by name into login codes (2001-2008) and payment
     * codes (2101-2199).
     */
    public static final int HYKB_CODE_USER_AUTH_FAILED = 2001;
    public static final int HYKB_CODE_USER_BANNED = 2002;
    public static final int HYKB_CODE_USER_CANCEL = 2003;
    public static final int HYKB_CODE_LOGIN_DATA_EXCEPTION = 2004;
    public static final int HYKB_CODE_LOGIN_EXIT_GAME = 2005;
    public static final int HYKB_CODE_LOGIN_AGAIN = 2006;
    public static final int HYKB_CODE_LOGIN_ANTI_CLOSE = 2008;
    public static final int HYKB_CODE_PAY_CONFIG_EXCEPTION = 2101;
    public static final int HYKB_CODE_PAY_MAINTENANCE = 2102;
    public static final int HYKB_CODE_ORDER_ERROR = 2103;
    public static final int HYKB_CODE_ORDER_NOT_EXIST = 2104;
    public static final int HYKB_CODE_PAY_FAILED = 2105;
    public static final int HYKB_CODE_PAY_LIMIT = 2106;

    /**
     * Codes 2160 and 2161 report success or failure for a payment made under a whitelist.
     */
    public static final int HYKB_CODE_WHITE_LIST_PAY_SUCCESS = 2160;
    public static final int HYKB_CODE_WHITE_LIST_PAY_FAILED = 2161;

    public static final int HYKB_CODE_PAY_CLOSE = 2191;//支付取消
    public static final int HYKB_CODE_ORDER_NOT_FIND = 2199;

    //自定义错误码
    public static final int HYKB_CODE_PAY_DIALOG_CLOSE = 3001;//支付提示点击取消
    /**
     * Like 3001, these custom codes report that a particular dialog was closed with cancel, one
     * code per dialog.
     */
    public static final int HYKB_CODE_PAY_LIMIT_DIALOG_CLOSE = 3002;//额度不足提示点击取消
    public static final int HYKB_CODE_PAY_RESULT_DIALOG_CLOSE = 3003;//支付结果提示点击取消
    public static final int HYKB_CODE_PAY_RETRY_DIALOG_CLOSE = 3004;//支付重试点击取消

    /**
     * Fully qualified activity class names inside the HYKB_PACKAGE_NAME app: a landscape and a
     * portrait authorize screen, plus an ID card screen.
     */
    public static final String HYKB_LOGIN_AUTH_ACTIVITY_LANDSCAPE =
            "com.xmcy.hykb.app.ui.mine.AuthorizeUserHorActivity";
    public static final String HYKB_LOGIN_AUTH_ACTIVITY =
            "com.xmcy.hykb.app.ui.mine.AuthorizeUserActivity";
    public static final String HYKB_LOGIN_IDCARD_ACTIVITY =
            "com.xmcy.hykb.app.ui.idcard.IdCardActivity";

    /**
     * Action codes 20001-20006 report which button of a tip dialog was pressed, as opposed to an
     * error result.
     */
    public static final int HYKB_ACTION_TIP_NEGATIVE_CLOSE = 20001; //点击关闭
    public static final int HYKB_ACTION_TIP_POSITIVE_DOWNLOAD = 20002;//点击「下载平台」
    public static final int HYKB_ACTION_TIP_NEGATIVE_EXIT_GAME = 20003;//点击「退出游戏」
    public static final int HYKB_ACTION_TIP_POSITIVE_SWITCH_ACCOUNT = 20004;//点击「切换账户」
    public static final int HYKB_ACTION_TIP_POSITIVE_LOGIN_AGAIN = 20005;//点击「重新登录」
    public static final int HYKB_ACTION_TIP_POSITIVE_LOGIN_AGAIN_CLOSE = 20006;


    //fragment tag
    public static final String HYKB_LOGIN_FRAGMENT_TAG = "com.hykb.sdk:login";


    /**
     * Package names of the two apps that the version thresholds below are named after.
     */
    public static final String HYKB_PACKAGE_NAME = "com.xmcy.hykb";
    public static final String HYKB_TOOL_PACKAGE_NAME = "com.hykb.yuanshenmap";
    /**
     * Minimum version thresholds named per feature; their values are fixed here, not derived.
     */
    public static final int HYKB_TOOL_SUPPORT_LOW_VERSION = 46;
    public static final int HYKB_TOOL_SUPPORT_SWITCH_ACCOUNT_LOW_VERSION = 70;
    public static final int HYKB_SUPPORT_LOW_VERSION = 237;
    public static final int HYKB_SUPPORT_LOW_BBS = 244;
    public static final int HYKB_SUPPORT_LOW_SHARE = 351;
    public static final int HYKB_SUPPORT_LOW_ACHIEVEMENT = 370;
    public static final int HYKB_SUPPORT_LOW_AUTHORIZE_LANDSCAPE = 383;
    public static final int HYKB_SUPPORT_POPCORN_LOW_VERSION = 314;
}
