/*
 * Gives a WebView page the name HykbCommonJsInterface with four calls. The page can read the host
 * app's package name and a fixed SDK version string. It can get a signature built by VerifyUtils
 * from five string arguments. It can also ask to close, which is forwarded to the callback given
 * to the constructor.
 */
package com.m3839.sdk.common.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.util.VerifyUtils;

public class CommonJsInterface {
    private final String TAG = getClass().getSimpleName();

    /**
     * 与JavaScript交互的类名
     */
    public static final String JS_INTERFACE_NAME = "HykbCommonJsInterface";
    private Context mContext;
    private JsInterfaceCallBack callBack;

    public CommonJsInterface(Context context, JsInterfaceCallBack callBack) {
        this.mContext = context;
        this.callBack = callBack;
    }

    /**
     * 用于JS获取包名
     * @return 包名
     */
    @JavascriptInterface
    public String getPackageName() {
        // Reads the package name through CommonMananger's context, not the mContext passed in.
        return CommonMananger.getInstance().getContext().getPackageName();
    }

    /**
     * 用于JS获取版本号
     * @return 版本号
     */
    @JavascriptInterface
    public String getVersion() {
        return "1.4.4.4";
    }

    /**
     * 用于JS获取签名
     * @param appId     参数1
     * @param userId    参数2
     * @param path      参数3
     * @param timeStamp 参数4
     * @param key       参数5
     * @return 签名串
     */
    @JavascriptInterface
    public String getSign(String appId, String userId, String path, String timeStamp, String key) {
        // The five arguments are passed through in the same order, with no checks, and the result
        // is returned to the page as is.
        return VerifyUtils.getVerifySign(appId, userId, path, timeStamp, key);
    }

    /**
     * 用于JS关闭页面
     */
    @JavascriptInterface
    public void close() {
        // With a null callback the close request does nothing. JavaScript bridge calls run on a
        // WebView background thread, so onClose runs there too.
        if (callBack != null) {
            callBack.onClose();
        }
    }

    public interface JsInterfaceCallBack {
        void onClose();
    }
}
