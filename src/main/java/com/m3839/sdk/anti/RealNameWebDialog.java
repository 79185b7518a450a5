/*
 * Shows the real-name verification H5 page in a web dialog and passes its outcomes to an
 * AntiManager.RealNameListener. The URL carries the orientation, game id and stored user
 * credentials as query parameters. Closing by the back key or by the page calls onClose, and a
 * verification result from the page calls onRealNameResult with the page's code and message.
 */
package com.m3839.sdk.anti;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.dialog.AbstractWebDialog;
import com.m3839.sdk.common.helper.URLHelper;
import com.m3839.sdk.common.util.SharedDataUtil;

public final class RealNameWebDialog extends AbstractWebDialog {
    public AntiManager.RealNameListener callback;

    public interface OnRealNameListener {
    }

    public final void setCallback(AntiManager.RealNameListener callback) {
        this.callback = callback;
    }

    @Override
    public final String getUrl() {
        // Values are concatenated as they are stored, and version is a fixed literal. The
        // parameter name orientaion is what the page receives.
        return URLHelper.getHelper().realNameH5()
                + "?" + "orientaion=" + CommonMananger.getInstance().getOrientation()
                + "&gameId=" + CommonMananger.getInstance().getGameId()
                + "&uid=" + SharedDataUtil.getUserId()
                + "&type=" + SharedDataUtil.getType()
                + "&token=" + SharedDataUtil.getToken()
                + "&version=1.1.4.0";
    }

    @Override
    public final void onKeyCodeBackListener() {
        super.onKeyCodeBackListener();
        // super closes the dialog even when no callback is set; only the notification is skipped.
        if (callback != null) {
            BaseBean bean = CommonRespCodeBean.errorCloseAntiDialog();
            bean.getCode();
            bean.getMsg();
            callback.onClose();
        }
    }

    @Override
    public final void onRealNameCallback(int resultCode, String resultMsg) {
        super.onRealNameCallback(resultCode, resultMsg);
        // Copying the field to a local means the null check and the call use the same listener,
        // even if setCallback runs in between.
        AntiManager.RealNameListener callback = this.callback;
        if (callback != null) {
            callback.onRealNameResult(resultCode, resultMsg);
        }
    }

    @Override
    public final void onRealNameClose(int resultCode, String resultMsg) {
        super.onRealNameClose(resultCode, resultMsg);
        AntiManager.RealNameListener callback = this.callback;
        if (callback != null) {
            callback.onClose();
        }
    }
}
