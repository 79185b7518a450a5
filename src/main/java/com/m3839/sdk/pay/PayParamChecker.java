/*
 * Validates a pay request before anything is sent, returning true to block the payment and false
 * to let it proceed. Checks run in a fixed order and stop at the first failure: activity, network,
 * SDK initialisation, fast double click, goods name, amount, CP order id, then login state. Every
 * failure except a fast double click reports its own CommonRespCodeBean error to the callback. A
 * double click just returns true with no callback.
 */
package com.m3839.sdk.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.util.ConditionUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.common.util.ToastUtil;

public final class PayParamChecker {

    public static boolean checkPayParams(Activity activity, PayInfo info,
                                         PayCallback callback) {
        // callback must be non-null on every failing path; info must be non-null from the
        // goods-name check onward.
        if (activity == null) {
            callback.onPayFailure(CommonRespCodeBean.errorParam());
            return true;
        }
        // With no network the user also sees a toast, in addition to the error callback.
        if (!NetworkUtils.isConnected(activity)) {
            ToastUtil.showToast(CommonMananger.getInstance().getContext().getResources().getString(com.m3839.sdk.common.ResourceIds.string.hykb_common_network_bad));
            callback.onPayFailure(CommonRespCodeBean.errorNetwork());
            return true;
        }
        if (!CommonMananger.getInstance().isInitOk()) {
            callback.onPayFailure(CommonRespCodeBean.errorInitNot());
            return true;
        }
        if (ConditionUtils.isFastDoubleClick()) {
            return true;
        }
        // 商品名称
        if (TextUtils.isEmpty(info.goodsName)) {
            callback.onPayFailure(CommonRespCodeBean.errorPayParamGood());
            return true;
        }
        // Length is counted in UTF-16 chars, so a 16-character Chinese name passes and 17
        // characters fail.
        if (info.goodsName.length() > 16) {
            callback.onPayFailure(CommonRespCodeBean.errorPayParamGoodLong());
            return true;
        }
        // 商品金额，格式错误时按 0 处理
        float minCheck = 0.0f;
        try {
            minCheck = Float.parseFloat(info.money);
        } catch (Exception e) {
        }
        // Example: a money value of "0", "-1" or "abc" gives 0 or less and fails here, while
        // "0.01" passes.
        if (minCheck <= 0.0f) {
            callback.onPayFailure(CommonRespCodeBean.errorPayParamMoney());
            return true;
        }
        float maxCheck = 0.0f;
        try {
            maxCheck = Float.parseFloat(info.money);
        } catch (Exception e) {
        }
        // Example: "50000" passes and "50000.5" fails. An unparsable value is 0 here, but it was
        // already rejected by the lower-bound check.
        if (maxCheck > 50000.0f) {
            callback.onPayFailure(CommonRespCodeBean.errorPayParamMoneyLong());
            return true;
        }
        // cp订单ID
        if (TextUtils.isEmpty(info.cpOrderId)) {
            callback.onPayFailure(CommonRespCodeBean.errorPayParamOrderId());
            return true;
        }
        if (info.cpOrderId.length() > 128) {
            callback.onPayFailure(CommonRespCodeBean.errorPayParamOrderIdLong());
            return true;
        }
        // 登录状态
        if (TextUtils.isEmpty(SharedDataUtil.getUserState())) {
            callback.onPayFailure(CommonRespCodeBean.errorNotLogin());
            return true;
        }
        return false;
    }
}
