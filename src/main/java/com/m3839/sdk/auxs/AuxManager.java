/*
 * Drives the auxiliary code, page and link features from one shared instance. init stores the
 * activity and game settings in CommonMananger and checks for the hykb_auxs.ini asset; only then
 * does it build the init, gift, activation and page-turn flows and start the init flow. Later
 * calls read state this class never sets itself: the initialized flag, the two code configs, and
 * the page, link and comment entries. That state must be filled elsewhere before gift or
 * activation calls get past their checks. Results reach the game through notifyResult, where type
 * 1 is activation and 2 is gift.
 */
package com.m3839.sdk.auxs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.m3839.sdk.auxs.data.HykbActivationUiInfo;
import com.m3839.sdk.auxs.data.HykbGiftUiInfo;
import com.m3839.sdk.auxs.listener.HykbAuxActivationCheckListener;
import com.m3839.sdk.auxs.listener.HykbAuxActivationListener;
import com.m3839.sdk.auxs.listener.HykbAuxGiftListener;
import com.m3839.sdk.auxs.listener.HykbAuxInitListener;
import com.m3839.sdk.auxs.ui.BizCommentDialog;
import com.m3839.sdk.auxs.ui.BizPageDialog;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.flow.SimpleFlowFinishListener;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.AssetsUtils;
import com.m3839.sdk.common.util.ToastUtil;
import com.m3839.sdk.common.util.WebUtils;

import java.util.Map;

public final class AuxManager {
    public Activity activity;
    /**
     * Popup pages keyed by page type, read by showGamePage; null means none are configured.
     */
    public Map<Integer, PopupPage> gamePageInfos;
    /**
     * Links keyed by link type; while this is null, openGame fetches config through pageTurnFlow
     * when that flow exists.
     */
    public Map<Integer, PageLink> gameLinkInfos;
    public PopupPage gameCommentInfo;
    public PageTurnFlow pageTurnFlow;
    public InitFlow initFlow;
    public CheckFlow checkFlow;
    public HykbAuxInitListener initListener;
    public HykbAuxGiftListener giftListener;
    public HykbAuxActivationListener activationListener;
    /**
     * Gift code config; null or empty makes receiveGift report 1002, while activation additionally
     * needs state 1 or reports 1001.
     */
    public CodeInfo giftFlowInfo;
    public CodeInfo activationFlowInfo;
    public GiftDialogHolder giftFlow;
    public GiftDialogHolder activationFlow;

    /**
     * Checked only by receiveGift and activate; the code-taking variants check only that their
     * flow exists.
     */
    public boolean initialized = false;
    /**
     * Copied into InitFlow when init builds it, so a later change applies only after init runs
     * again.
     */
    public boolean autoAppEnvCheck = true;
    /**
     * Copied into both code flows at init, and each of them passes it to the dialog on every show.
     */
    public boolean floatInputPasteEnable = true;
    public HykbActivationUiInfo activationUiInfo;
    public HykbGiftUiInfo giftUiInfo;

    /**
     * The instance is created when this holder class is first used, not when AuxManager itself
     * loads.
     */
    public static final class SingletonHolder {
        public static final AuxManager INSTANCE = new AuxManager();
    }

    /**
     * Same launch as joinQqGroupByConfig but without any config fetch: an empty QQ group URL only
     * toasts, and the manager's activity must already be set.
     */
    public static void joinQqGroup(AuxManager manager) {
        String qqGroupUrl = CommonMananger.getInstance().getQqGroupUrl();
        if (TextUtils.isEmpty(qqGroupUrl)) {
            ToastUtil.showToast("游戏未配置qqkey");
            return;
        }

        Intent intent = new Intent();
        intent.setData(Uri.parse(qqGroupUrl));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            manager.activity.startActivity(intent);
        } catch (Exception e) {
            WebUtils.openWeb(manager.activity,
                    "https://im.qq.com/index",
                    "https://im.qq.com/index");
        }
    }

    public void init(Activity activity,
                     String gameId, int orientation,
                     HykbAuxInitListener listener) {
        // Game id, orientation and context are stored before the config check, so they stay set
        // when a missing file ends init. In that case the flows stay null and the code-taking
        // calls report not initialised.
        this.activity = activity;
        this.initListener = listener;
        CommonMananger.getInstance().setGameId(gameId);
        CommonMananger.getInstance().setOrientation(orientation);
        CommonMananger.getInstance().setContext(activity);
        // 检查配置文件
        if (!AssetsUtils.hasConfig(activity, "hykb_auxs.ini")) {
            ToastUtil.showToast("找不到该功能的配置文件，请查看SDK的接入文档");
            return;
        }
        // 初始化流程
        initFlow = new InitFlow(this.activity, autoAppEnvCheck,
                new InitFlowFinishListener(this));
        giftFlow = new GiftDialogHolder(this.activity, floatInputPasteEnable,
                new GiftFlowFinishListener(this));
        activationFlow = new GiftDialogHolder(this.activity, floatInputPasteEnable,
                new ActivationFlowFinishListener(this));
        pageTurnFlow = new PageTurnFlow(new QqGroupFlowFinishListener(this));
        // 开始初始化流程
        initFlow.start();
    }

    /**
     * Any type other than 1 or 2, or a null listener, drops the result; gift results get an empty
     * gift name.
     */
    public void notifyResult(int type, int code, String msg) {
        if (type == 1
                && activationListener != null) {
            activationListener.onResult(code, msg);
        }
        if (type == 2 && giftListener != null) {
            giftListener.onResult(code, msg, "");
        }
    }

    /**
     * Opens the Hykb app link when it is set and the installed Hykb version passes the BBS minimum
     * check; otherwise it opens the H5 link in the web view, which is also the fallback when the
     * app start fails. Example: with no link map yet and a page-turn flow, openGame(3) stores type
     * 3 and starts a config fetch instead.
     */
    public void openGame(int linkType) {
        // 不满足直接跳转的配置条件，重新请求配置
        if (pageTurnFlow != null && gameLinkInfos == null) {
            pageTurnFlow.setGameType(linkType);
            pageTurnFlow.start();
            return;
        }

        // The map is null here only when pageTurnFlow is null, so the lookup yields null and a
        // toast follows.
        PageLink pageLinkInfo = gameLinkInfos == null ? null : gameLinkInfos.get(linkType);
        if (pageLinkInfo == null) {
            ToastUtil.showToast("游戏未配置");
            return;
        }
        if (!TextUtils.isEmpty(pageLinkInfo.getKbLink())
                && AppUtils.checkHykbVersionCode(activity, Constant.HYKB_SUPPORT_LOW_BBS)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(pageLinkInfo.getKbLink()));
                activity.startActivity(intent);
            } catch (Exception e) {
                WebUtils.openWeb(activity, pageLinkInfo.getH5Link(),
                        "http://www.gamebox.example");
            }
        } else {
            WebUtils.openWeb(activity, pageLinkInfo.getH5Link(), "http://www.gamebox.example");
        }
    }

    public void showGamePage(Activity activity, int pageType) {
        if (gamePageInfos == null) {
            ToastUtil.showToast("游戏未配置");
            return;
        }
        PopupPage pageInfo = gamePageInfos.get(pageType);
        if (pageInfo == null) {
            ToastUtil.showToast("游戏未配置");
            return;
        }
        BizPageDialog.showDialog(activity, pageInfo);
    }

    public void showCommentDialog(Activity activity) {
        if (gameCommentInfo == null) {
            ToastUtil.showToast("游戏未配置");
            return;
        }
        BizCommentDialog.showDialog(activity, gameCommentInfo);
    }

    public void joinQqGroupByConfig() {
        // 不满足直接获取key的条件，重新请求配置
        String qqGroupUrl = CommonMananger.getInstance().getQqGroupUrl();
        // An empty URL with a config flow present triggers a config fetch; the launch follows when
        // it returns (QqGroupFlowFinishListener), with no page type left from openGame.
        if (pageTurnFlow != null && TextUtils.isEmpty(qqGroupUrl)) {
            pageTurnFlow.setGameType(-1);
            pageTurnFlow.start();
            return;
        }
        // Only an absent pageTurnFlow gets here with an empty URL, which then toasts.
        qqGroupUrl = CommonMananger.getInstance().getQqGroupUrl();
        if (TextUtils.isEmpty(qqGroupUrl)) {
            ToastUtil.showToast("游戏未配置qqkey");
            return;
        }

        Intent intent = new Intent();
        intent.setData(Uri.parse(qqGroupUrl));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            WebUtils.openWeb(activity,
                    "https://im.qq.com/index",
                    "https://im.qq.com/index");
        }
    }

    /**
     * Device and listener are stored first, so even the not-initialised (2) and feature-off (1002)
     * errors reach this listener. When both checks pass, the gift dialog opens for type 2.
     */
    public void receiveGift(String deviceId, HykbAuxGiftListener listener) {
        CommonMananger.getInstance().setDevice(deviceId);
        this.giftListener = listener;
        if (!initialized) {
            notifyResult(2, 2,
                    "Please make sure sdk init success first.");
            return;
        }

        // Empty means popup text, button text, gift link and app link are all empty; unlike
        // activation, state is not checked here.
        if (giftFlowInfo == null || giftFlowInfo.isEmpty()) {
            notifyResult(2,
                    1002,
                    "礼包码功能未开启");
            return;
        }
        giftFlow.showCheckCodeDialog(giftFlowInfo, 2);
    }

    /**
     * Uses the same guards as receiveGift plus the state 1 check, then runs a validation flow that
     * is built on first use and reused, rather than opening the dialog here.
     */
    public void activate(String deviceId, HykbAuxActivationListener listener) {
        CommonMananger.getInstance().setDevice(deviceId);
        this.activationListener = listener;
        if (!initialized) {
            notifyResult(1,
                    2,
                    "Please make sure sdk init success first.");
            return;
        }

        if (activationFlowInfo == null || activationFlowInfo.isEmpty() ||
                activationFlowInfo.state != 1) {
            notifyResult(1,
                    1001,
                    "激活码功能未开启");
            return;
        }

        if (checkFlow == null) {
            checkFlow = new CheckFlow(new ValidateFlowFinishListener(this));
        }
        checkFlow.start();
    }

    /**
     * Static and independent of init: each call builds a fresh CheckFlow and casts its end result
     * to Boolean for the listener, which may be null.
     */
    public static void checkActivation(String deviceId,
                                       HykbAuxActivationCheckListener checkListener) {
        CommonMananger.getInstance().setDevice(deviceId);
        CheckFlow checkFlow = new CheckFlow(new SimpleFlowFinishListener() {
            @Override
            public void onFlowEnd(Object result) {
                if (checkListener != null) {
                    checkListener.onActivationCheck((Boolean) result);
                }
            }
        });
        checkFlow.start();
    }

    /**
     * Sends the code directly, with no config check; only a missing flow (init not run, or no
     * config file) is reported as not initialised. The result goes only to the flow finish
     * listener, with no dialog updates.
     */
    public void activateWithCode(String deviceId, String code,
                                 HykbAuxActivationListener activationListener) {
        this.activationListener = activationListener;
        CommonMananger.getInstance().setDevice(deviceId);
        if (activationFlow == null) {
            notifyResult(1, 2, "Please make sure sdk init success first.");
            return;
        }
        // Type 1 marks an activation code; ActivationLoadListener hands the result straight to
        // this flow's finish listener.
        activationFlow.requestCheckCode(1, code);
    }

    /**
     * Gift counterpart of activateWithCode: only the gift flow's existence is checked, the code
     * goes as type 2, and the result reaches the gift flow's finish listener.
     */
    public void receiveGiftWithCode(String deviceId, String code,
                                    HykbAuxGiftListener giftListener) {
        this.giftListener = giftListener;
        CommonMananger.getInstance().setDevice(deviceId);
        if (giftFlow == null) {
            notifyResult(2, 2, "Please make sure sdk init success first.");
            return;
        }
        giftFlow.requestCheckCode(2, code);
    }
}
