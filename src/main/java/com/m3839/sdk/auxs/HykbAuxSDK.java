/*
 * Static entry points for the game that forward to the AuxManager singleton or read and write its
 * fields. Each V2 overload wraps its listener in a legacy listener that splits the single status
 * callback into onSucceed and onFailed. The deprecated overloads pass the caller's listener
 * straight through and so expose raw status codes. The UI info getters return the values that
 * InitFlowFinishListener stored on the manager when the init flow finished.
 */
package com.m3839.sdk.auxs;

import android.app.Activity;

import com.m3839.sdk.auxs.data.HykbActivationUiInfo;
import com.m3839.sdk.auxs.data.HykbGiftUiInfo;
import com.m3839.sdk.auxs.listener.HykbAuxActivationCheckListener;
import com.m3839.sdk.auxs.listener.HykbAuxActivationListener;
import com.m3839.sdk.auxs.listener.HykbAuxGiftListener;
import com.m3839.sdk.auxs.listener.HykbAuxInitListener;
import com.m3839.sdk.auxs.listener.HykbV2AuxActivationListener;
import com.m3839.sdk.auxs.listener.HykbV2AuxGiftListener;
import com.m3839.sdk.auxs.listener.HykbV2AuxInitListener;
import com.m3839.sdk.auxs.ui.CheckCodeDialog;

/**
 * SDK对外提供的封装类
 */
public class HykbAuxSDK {

    /**
     * SDK 初始化
     * @param activity 主Activity
     * @param externalGameId 游戏id
     * @param orientation 游戏界面方向
     * @param listener 结果回调监听
     */
    @Deprecated
    public static void init(Activity activity, String externalGameId, int orientation, HykbAuxInitListener listener) {
        // The legacy listener sees raw status codes; the V2 init overload below treats only 10000
        // as success.
        AuxManager.SingletonHolder.INSTANCE.init(activity, externalGameId, orientation, listener);
    }

    /**
     * 校验激活码
     * @param activationCode 激活码
     * @param listener 结果回调监听
     */
    @Deprecated
    public static void checkActivationCode(String activationCode, HykbAuxActivationListener listener) {
        // Goes through activate, which sends no extra data; the three-argument overloads use
        // activateWithCode instead.
        AuxManager.SingletonHolder.INSTANCE.activate(activationCode, listener);
    }

    /**
     * 查询礼包码
     * @param taskId 任务id
     * @param listener 结果回调监听
     */
    @Deprecated
    public static void checkGiftCode(String taskId, HykbAuxGiftListener listener) {
        AuxManager.SingletonHolder.INSTANCE.receiveGift(taskId, listener);
    }

    /**
     * 校验激活码（V2版本）
     * @param activationCode 激活码
     * @param v2Listener 结果回调监听
     */
    public static void checkActivationCode(String activationCode, HykbV2AuxActivationListener v2Listener) {
        // Status 100 maps to onSucceed, and any other status, for example 101, maps to
        // onFailed(101, msg); a null v2Listener only drops the result, and the activation request
        // still runs.
        AuxManager.SingletonHolder.INSTANCE.activate(activationCode, new HykbAuxActivationListener() {
            @Override
            public void onResult(int status, String msg) {
                if (status == 100) {
                    if (v2Listener != null) {
                        v2Listener.onSucceed();
                    }
                } else {
                    if (v2Listener != null) {
                        v2Listener.onFailed(status, msg);
                    }
                }
            }
        });
    }

    /**
     * 校验激活码（V2版本）
     * @param activationCode 激活码
     * @param extraData 扩展数据
     * @param csListener 结果回调监听
     */
    public static void checkActivationCode(String activationCode, String extraData, HykbV2AuxActivationListener csListener) {
        // Uses the same 100-means-success mapping as the two-argument overload, but goes through
        // activateWithCode so that extraData is passed along.
        AuxManager.SingletonHolder.INSTANCE.activateWithCode(activationCode, extraData, new HykbAuxActivationListener() {
            @Override
            public void onResult(int status, String msg) {
                if (status == 100) {
                    if (csListener != null) {
                        csListener.onSucceed();
                    }
                } else {
                    if (csListener != null) {
                        csListener.onFailed(status, msg);
                    }
                }
            }
        });
    }

    /**
     * 初始化
     * @param activity 主Activity
     * @param externalGameId 游戏id
     * @param orientation 游戏界面方向
     * @param v2Listener 初始化结果回调
     */
    public static void init(Activity activity, String externalGameId, int orientation, HykbV2AuxInitListener v2Listener) {
        // Init succeeds only on status 10000, unlike the activation and gift calls, which use 100;
        // a status of 100 here therefore reaches onFailed.
        AuxManager.SingletonHolder.INSTANCE.init(activity, externalGameId, orientation, new HykbAuxInitListener() {
            @Override
            public void onInitFinish(int status, String msg) {
                if (status == 10000) {
                    if (v2Listener != null) {
                        v2Listener.onSucceed();
                    }
                } else {
                    if (v2Listener != null) {
                        v2Listener.onFailed(status, msg);
                    }
                }
            }
        });
    }

    /**
     * 获取激活码弹窗显示的UI信息
     * @return 弹出框显示的UI信息
     */
    public static HykbActivationUiInfo getActivationUiInfo() {
        // InitFlowFinishListener sets this field only when the activation info has state 1 and is
        // not empty, and the gift info is present too; otherwise this returns whatever the field
        // already held.
        return AuxManager.SingletonHolder.INSTANCE.activationUiInfo;
    }

    /**
     * 获取礼包码弹窗显示的UI信息
     * @return 弹出框显示的UI信息
     */
    public static HykbGiftUiInfo getGiftUiInfo() {
        // Set when the init result's gift info is not empty, provided the activation info is also
        // present, because both must be non-null for either one to be stored.
        return AuxManager.SingletonHolder.INSTANCE.giftUiInfo;
    }

    /**
     * 加入QQ群
     */
    public static void joinQQGroup() {
        AuxManager.SingletonHolder.INSTANCE.joinQqGroupByConfig();
    }

    /**
     * 打开业务弹窗
     * @param activity 主Activity
     * @param from 来源
     */
    public static void openBizDialog(Activity activity, int from) {
        AuxManager.SingletonHolder.INSTANCE.showGamePage(activity, from);
    }

    /**
     * 打开评价界面
     * @param activity 主Activity
     */
    public static void openCommentDialog(Activity activity) {
        AuxManager.SingletonHolder.INSTANCE.showCommentDialog(activity);
    }

    /**
     * 打开游戏页面
     * @param pageId 页面id
     */
    public static void openPageDetail(int pageId) {
        // pageId is passed to openGame, the same method QqGroupFlowFinishListener calls with a
        // positive page type.
        AuxManager.SingletonHolder.INSTANCE.openGame(pageId);
    }

    /**
     * 查询礼包码
     * @param taskId 任务id
     * @param v2Listener 结果回调监听
     */
    public static void checkGiftCode(String taskId, HykbV2AuxGiftListener v2Listener) {
        // On status 100 only the gift code reaches onSucceed; on any other status the gift code is
        // dropped, and only the status and message reach onFailed.
        AuxManager.SingletonHolder.INSTANCE.receiveGift(taskId, new HykbAuxGiftListener() {
            @Override
            public void onResult(int status, String msg, String giftCode) {
                if (status == 100) {
                    if (v2Listener != null) {
                        v2Listener.onSucceed(giftCode);
                    }
                } else {
                    if (v2Listener != null) {
                        v2Listener.onFailed(status, msg);
                    }
                }
            }
        });
    }

    /**
     * 设置是否自动检查应用环境
     * @param autoAppEnvCheck 是否自动检查
     */
    public static void setAutoAppEnvCheck(boolean autoAppEnvCheck) {
        AuxManager.SingletonHolder.INSTANCE.autoAppEnvCheck = autoAppEnvCheck;
    }

    /**
     * 设置悬浮框输入框是否可以粘贴
     * @param enable 是否可以粘贴
     */
    public static void setFloatInputPasteEnable(boolean enable) {
        AuxManager.SingletonHolder.INSTANCE.floatInputPasteEnable = enable;
    }

    /**
     * 查询礼包码
     * @param taskId 任务id
     * @param extraData 扩展数据
     * @param listener 结果回调监听
     */
    @Deprecated
    public static void checkGiftCode(String taskId, String extraData, HykbAuxGiftListener listener) {
        AuxManager.SingletonHolder.INSTANCE.receiveGiftWithCode(taskId, extraData, listener);
    }

	/**
     * 查询礼包码
     * @param taskId 任务id
     * @param extraData 扩展数据
     * @param csListener 结果回调监听
     */
    public static void checkGiftCode(String taskId, String extraData, HykbV2AuxGiftListener csListener) {
        // Works like the V2 overload without extraData but goes through receiveGiftWithCode, with
        // the same 100-means-success mapping.
        AuxManager.SingletonHolder.INSTANCE.receiveGiftWithCode(taskId, extraData, new HykbAuxGiftListener() {
            @Override
            public void onResult(int status, String msg, String giftCode) {
                if (status == 100) {
                    if (csListener != null) {
                        csListener.onSucceed(giftCode);
                    }
                } else {
                    if (csListener != null) {
                        csListener.onFailed(status, msg);
                    }
                }
            }
        });

    }

    /**
     * 关闭礼包码弹窗
     */
    public static void closeGiftUI() {
        // If the manager holds no gift holder, or the holder has no dialog, the call does nothing.
        GiftDialogHolder checkCodeHelper = AuxManager.SingletonHolder.INSTANCE.giftFlow;
        if (checkCodeHelper != null) {
            CheckCodeDialog dialog = checkCodeHelper.dialog;
            // 仅关闭礼包码类型(2)的弹窗
            if (dialog != null && dialog.type == 2) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 检测当前设备是否已经激活
     * @param deviceKey 设备key
     * @param listener 检测情况回调结果
     */
    public static void getActivationStatusByDevice(String deviceKey,
                                                   HykbAuxActivationCheckListener listener) {
        // Unlike the other calls, this uses a static AuxManager method instead of the singleton
        // instance, and the listener gets the manager's result with no status mapping.
        AuxManager.checkActivation(deviceKey, listener);
    }

    @Deprecated
    public static void checkActivationCode(String activationCode, String extraData, HykbAuxActivationListener listener) {
        // The legacy listener receives raw status codes; no success mapping is applied.
        AuxManager.SingletonHolder.INSTANCE.activateWithCode(activationCode,extraData,listener);
    }
}
