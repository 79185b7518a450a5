/*
 * Gives a WebView page, under the name HykbUserJsInterface, the stored user ID as is and the
 * stored user state after it has been passed through EncryptHelper.b64Encode. Both values come
 * from SharedDataUtil.
 */
package com.m3839.sdk.common.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.util.SharedDataUtil;

public class UserJsInterface {
    private final String TAG = getClass().getSimpleName();

    /**
     * 与JavaScript交互的类名
     */
    public static final String JS_INTERFACE_NAME = "HykbUserJsInterface";
    private Context mContext;
    private JsInterfaceCallBack callBack;

    public UserJsInterface(Context context, JsInterfaceCallBack callBack) {
        this.mContext = context;
        this.callBack = callBack;
    }

    /**
     * 用于JS获取用户Id
     * @return 用户Id
     */
    @JavascriptInterface
    public String getUserId() {
        return SharedDataUtil.getUserId();
    }

    /**
     * 用于JS获取用户状态
     * @return 状态
     */
    @JavascriptInterface
    public String getUserState() {
        // The state is never returned raw; the page has to undo b64Encode to read it.
        return EncryptHelper.b64Encode(SharedDataUtil.getUserState());
    }

    /**
     * Has no methods; the constructor stores the callback, but nothing in this class calls it.
     */
    public interface JsInterfaceCallBack {
    }
}
