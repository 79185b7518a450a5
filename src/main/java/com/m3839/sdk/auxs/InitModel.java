/*
 * Fetches the start-up config with a GET and turns the JSON reply into a FlowResult. requestInit
 * hands the raw body to InitRequestListener, which calls parseInitResponse both for fresh replies
 * and for the cached copy used offline. On a success code it parses the update, activation and
 * gift-code sections, the fastCheck switch and two popup lists; any other code goes to loadFailure
 * with the server's code and message.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *兼容第一次打闪model层
 */
public final class InitModel implements IBaseModel {

    public HttpLoader loader;

    public InitModel(){
        // The host string is read once here, so later changes to the API config do not reach this
        // loader.
        loader = new HttpLoader( GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
    }

    public void requestInit(InitPresenterListener listener) {
        loader.requestGet("game/forceSdk/config",
                RequestParams.buildInitParams(), RequestParams.buildHeaderParams(),
                new InitRequestListener(this, listener));
    }

    /**
     * 解析初始化配置信息获取各种配置数据
     */
    public static void parseInitResponse(InitModel model, String response, OnRequestListener listener) throws JSONException {
        JSONObject jsonObj = new JSONObject(response);
        // getInt and getString throw JSONException when code or msg is missing; on the offline
        // path that exception is caught and the network error is reported instead.
        int code = jsonObj.getInt("code");
        String msg = jsonObj.getString("msg");
        JSONObject data = jsonObj.optJSONObject("data");

        if (code == Constant.HYKB_CODE_SUCCESS) {
            // 升级信息
            JSONObject forceUpdate = data.optJSONObject("forceUpdate");
            ForceUpdateInfo updateInfo = new ForceUpdateInfo();
            updateInfo.parse(forceUpdate);

            // 强制绑定激活信息
            JSONObject activationCode = data.optJSONObject("activationCode");
            CodeInfo activateInfo = new CodeInfo();
            activateInfo.parseJson(activationCode);

            // 限制类礼包码信息
            JSONObject giftBagCode = data.optJSONObject("giftBagCode");
            CodeInfo giftBagInfo = new CodeInfo();
            giftBagInfo.parseJson(giftBagCode);

            // 快爆快玩检测开关
            int fastCheck = data.optInt("fastCheck");

            // 弹窗信息
            JSONArray array = data.optJSONArray("popup");
            HashMap<Integer, PopupPage> popupList = new HashMap<>();
            if (array != null) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject itemObj = array.optJSONObject(i);
                    PopupPage itemBean = new PopupPage();
                    itemBean.parse(itemObj);
                    // Keyed by pageId, so a later popup with the same id replaces an earlier one;
                    // a null array entry leaves pageId at 0.
                    popupList.put(itemBean.pageId, itemBean);
                }
            }

            // eva弹窗信息
            JSONArray array_qq = data.optJSONArray("evaPopup");
            ArrayList<PopupPage> qqList = new ArrayList<>();
            if (array_qq != null) {
                int length = array_qq.length();
                for (int i = 0; i < length; i++) {
                    JSONObject itemObj = array_qq.optJSONObject(i);
                    PopupPage itemBean = new PopupPage();
                    itemBean.parse(itemObj);
                    // Unlike popupList, this keeps reply order and duplicates.
                    qqList.add(itemBean);
                }
            }

            FlowResult initInfo = new FlowResult(updateInfo, activateInfo, giftBagInfo,fastCheck,popupList,qqList);
            if (listener != null) {
                listener.loadSuccess(initInfo);
            }
        } else if (listener != null) {
            listener.loadFailure(code, msg);
        }
    }
}
