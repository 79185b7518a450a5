/*
 * Tests the aux SDK's public calls against a local test server. It covers init with its config
 * fetch and optional environment check, forced and optional update prompts, activation and gift
 * codes with and without their dialog, business and comment pages, page links, the QQ group link,
 * and the environment check's rules. Each test takes a new game id from IDS, so the server's
 * per-game codes and request log start empty. setUp also resets the AuxManager singleton by hand.
 * Helpers wait on the results list, on dialog fragments found by their class name, on the next
 * started activity, and on the latest toast.
 */
package com.m3839.sdk.auxs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cocos.game.Launcher;
import com.m3839.sdk.auxs.ui.BizCommentDialog;
import com.m3839.sdk.auxs.ui.BizPageDialog;
import com.m3839.sdk.auxs.ui.CheckCodeDialog;
import com.m3839.sdk.auxs.ui.UpdateTipDialog;
import com.m3839.sdk.check.CheckManager;
import com.m3839.sdk.check.listener.CheckListener;
import com.m3839.sdk.check.ui.LimitDialog;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.common.env.EnvConfig;
import com.m3839.sdk.common.util.ConditionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AuxsRoutes;
import standin.SdkServer;

/** The aux SDK's jobs and the environment check, driven through HykbAuxSDK against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AuxsJobsTest {
    /**
     * Each setUp increments this first, so the tests in one run use 61001, 61002 and so on, and
     * never share server-side state.
     */
    private static final AtomicInteger IDS = new AtomicInteger(61000);
    /**
     * The server path of the environment check's config request, looked for in game.requests.
     */
    private static final String CHECK_PATH = "game/forceSdk/getCheckConfig";

    private Activity activity;
    private String gameId;
    /**
     * Holds this game's server-side config and the log of paths it was asked for.
     */
    private AuxsRoutes.Game game;
    /** What the listeners reported, in order. */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Set before any SDK call, so every request in the test goes to the newly started server.
        System.setProperty(EnvConfig.HOST_PROPERTY, SdkServer.start().baseUrl());
        gameId = String.valueOf(IDS.incrementAndGet());
        game = AuxsRoutes.game(gameId);
        // Activation is on with its link button shown (btnStatus 1). The gift config below has
        // btnStatus 0, and both values are read back in
        // uiInfoComesFromTheConfigAndCodesNeedInitAndAnOpenFeature.
        game.activationCode.put("state", 1).put("popContent", "请输入激活码").put("giftCodeLink", "https://codes.test/get")
                .put("btnKbLink", "hykb://codes").put("btnDesc", "获取激活码").put("btnStatus", 1);
        game.giftBagCode.put("state", 1).put("popContent", "请输入礼包码").put("giftCodeLink", "https://gifts.test/get")
                .put("btnDesc", "领取礼包码").put("btnStatus", 0);
        activity = new Launcher().start().activity();
        // AuxManager has no release call: put back the state a new process starts with.
        AuxManager aux = AuxManager.SingletonHolder.INSTANCE;
        aux.initialized = false;
        aux.gameLinkInfos = null;
        aux.gamePageInfos = null;
        aux.gameCommentInfo = null;
        aux.checkFlow = null;
        aux.activationFlow = null;
        aux.giftFlow = null;
        aux.activationUiInfo = null;
        aux.giftUiInfo = null;
        // Put back to true, because tests that switch the check off would otherwise leave it off
        // for later ones.
        aux.autoAppEnvCheck = true;
        aux.floatInputPasteEnable = true;
        // Cleared so joinQQGroup has no stored link and must ask the server for it.
        CommonMananger.getInstance().setQqGroupUrl(null);
    }


    /** Waits until n results came in and returns the last. */
    private String result(int n) {
        // Results are counted from 1, so result(2) waits for the second report whatever the first
        // was.
        Launcher.await(() -> results.size() >= n);
        return results.get(n - 1);
    }

    private void init() {
        // 10000 is the success code. Clearing afterwards makes result(1) in the caller mean the
        // first report after init.
        HykbAuxSDK.init(activity, gameId, 1, (code, msg) -> results.add("init " + code));
        assertEquals("init 10000", result(1));
        results.clear();
    }

    /**
     * Dialogs are added under their class's simple name as tag. Waiting until one has a view
     * ensures its widget fields are inflated before the test reads them.
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T shown(Class<T> type) {
        Launcher.await(() -> {
            Fragment f = activity.getFragmentManager().findFragmentByTag(type.getSimpleName());
            return f != null && f.isAdded() && f.getView() != null;
        });
        return (T) activity.getFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    /**
     * A dialog that was never added counts as gone, the same as one that was removed.
     */
    private boolean gone(Class<?> type) {
        Fragment f = activity.getFragmentManager().findFragmentByTag(type.getSimpleName());
        return f == null || !f.isAdded();
    }

    /**
     * Fills the field and taps the button, as a user would.
     */
    private void submit(CheckCodeDialog dialog, String code) {
        dialog.codeInput.setText(code);
        dialog.submitButton.performClick();
    }

    /** Waits for the dialog's tip line to show the text. */
    private void tip(CheckCodeDialog dialog, String text) {
        Launcher.await(() -> text.equals(dialog.tipText.getText().toString()));
        assertEquals(View.VISIBLE, dialog.tipText.getVisibility());
    }

    /** Waits for the next activity start and returns its URI. */
    private String nextUrl() {
        // Peek leaves the intent in place while waiting, then get takes it off, so the next call
        // waits for a new start.
        Launcher.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    /** Dialogs drop a call within 500 ms of the last (ConditionUtils): start each open after a pause. */
    private void pauseTaps() {
        // Counts as a call now; the 600 ms idle that follows puts the next dialog open past the
        // 500 ms window.
        ConditionUtils.isFastDoubleClick();
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
    }

    private static String toast() {
        // Reads the text view inside the toast's own layout; only the most recent toast is seen.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(com.m3839.sdk.common.ResourceIds.id.toast_txt);
        return text.getText().toString();
    }

    private static void install(String packageName) {
        // Registers the package with Robolectric's package manager, so the environment check finds
        // it installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void initReportsToBothListenerFormsAndRunsTheEnvCheckUnlessOff() {
        HykbAuxSDK.init(activity, gameId, 1, (code, msg) -> results.add("init " + code));
        assertEquals("init 10000", result(1));
        // With the automatic check on, init asks for the config first and then for the check
        // rules.
        assertEquals(List.of("game/forceSdk/config", CHECK_PATH), game.requests);

        game.requests.clear();
        HykbAuxSDK.setAutoAppEnvCheck(false);
        // The same init with the listener that has separate success and failure methods; results
        // was not cleared, so its report is the second.
        HykbAuxSDK.init(activity, gameId, 1, new com.m3839.sdk.auxs.listener.HykbV2AuxInitListener() {
            @Override
            public void onSucceed() {
                results.add("ok");
            }

            @Override
            public void onFailed(int code, String msg) {
                results.add("failed " + code);
            }
        });
        assertEquals("ok", result(2));
        // With the check switched off, the config is the only request.
        assertEquals(List.of("game/forceSdk/config"), game.requests);
    }

    @Test
    public void forcedUpdateOpensTheUpdatePageAndCancelExits() throws Exception {
        // The game is started with version 1, and the server marks version 1 as forced to update.
        game.forceVersion = 1;
        game.update.put("content", "请更新到新版本").put("confirmText", "去更新").put("cancelText", "退出")
                .put("webLink", "https://portal.test/download");
        HykbAuxSDK.init(activity, gameId, 1, (code, msg) -> results.add("init " + code));
        UpdateTipDialog tip = shown(UpdateTipDialog.class);
        assertEquals("请更新到新版本", tip.contentTxt.getText().toString());
        // The confirm tap opens the web link and leaves the dialog up, so cancel can still be
        // tapped after it.
        tip.confirmTxt.performClick();
        assertEquals("https://portal.test/download", nextUrl());
        tip.cancelTxt.performClick();
        assertTrue(activity.isFinishing());
        // A forced update left by cancel finishes the activity and never reports an init result.
        assertTrue(results.isEmpty());
    }

    @Test
    public void optionalUpdateDismissedFinishesInitWithoutTheEnvCheckWhenOff() throws Exception {
        game.latestVersion = 1;
        game.update.put("content", "有新版本").put("confirmText", "更新").put("cancelText", "以后再说");
        HykbAuxSDK.setAutoAppEnvCheck(false);
        HykbAuxSDK.init(activity, gameId, 1, (code, msg) -> results.add("init " + code));
        shown(UpdateTipDialog.class).cancelTxt.performClick();
        assertEquals("init 10000", result(1));
        assertFalse(activity.isFinishing());
        // Dismissing an optional update lets init finish, and the check is still skipped because
        // it is off.
        assertFalse(game.requests.contains(CHECK_PATH));
    }

    @Test
    public void activationDialogRefusesEmptyAndWrongCodesThenActivates() {
        // As these tests use it, the first argument picks the kind of code: 1 for activation, 2
        // for gift.
        game.addCode(1, "ACT1", "");
        init();
        HykbAuxSDK.checkActivationCode("dev-a", new com.m3839.sdk.auxs.listener.HykbV2AuxActivationListener() {
            @Override
            public void onSucceed() {
                results.add("ok");
            }

            @Override
            public void onFailed(int code, String msg) {
                results.add("failed " + code);
            }
        });
        CheckCodeDialog dialog = shown(CheckCodeDialog.class);
        assertEquals("请输入激活码", dialog.titleText.getText().toString());
        // The activation dialog has no close button, so the user can only leave it by activating.
        assertEquals(View.GONE, dialog.closeButton.getVisibility());
        submit(dialog, "");
        tip(dialog, "激活码不能为空");
        submit(dialog, "NOPE");
        tip(dialog, "激活码不存在");
        // Empty and wrong codes show a tip line in the dialog and never reach the listener.
        assertTrue(results.isEmpty());
        submit(dialog, "ACT1");
        assertEquals("ok", result(1));
        Launcher.await(() -> gone(CheckCodeDialog.class));

        // An activated device passes at once, with no dialog.
        HykbAuxSDK.checkActivationCode("dev-a", (code, msg) -> results.add(code + " " + msg));
        assertEquals("100 验证成功", result(2));
        assertTrue(gone(CheckCodeDialog.class));
    }

    @Test
    public void activationWithoutUiAndDeviceStatus() {
        game.addCode(1, "ACT2", "");
        init();
        HykbAuxSDK.getActivationStatusByDevice("dev-b", activated -> results.add("activated " + activated));
        assertEquals("activated false", result(1));
        // The form that takes the code directly shows no dialog. The same code tried on another
        // device afterwards gets 115.
        HykbAuxSDK.checkActivationCode("dev-b", "ACT2", (code, msg) -> results.add(code + " " + msg));
        assertEquals("100 激活成功", result(2));
        HykbAuxSDK.checkActivationCode("dev-c", "ACT2", (code, msg) -> results.add(code + " " + msg));
        assertEquals("115 激活码已被使用", result(3));
        HykbAuxSDK.getActivationStatusByDevice("dev-b", activated -> results.add("activated " + activated));
        assertEquals("activated true", result(4));
        HykbAuxSDK.getActivationStatusByDevice("dev-c", activated -> results.add("activated " + activated));
        assertEquals("activated false", result(5));
    }

    @Test
    public void code117ClosesTheActivationDialogAndEndsTheFlow() throws Exception {
        init();
        HykbAuxSDK.checkActivationCode("dev-d", (code, msg) -> results.add(code + " " + msg));
        CheckCodeDialog dialog = shown(CheckCodeDialog.class);
        // Turning the feature off on the server while the dialog is open makes the next submit
        // report 117 and close the dialog.
        game.activationCode.put("state", 0);
        submit(dialog, "ANY");
        assertEquals("117 激活码功能已关闭", result(1));
        Launcher.await(() -> gone(CheckCodeDialog.class));
    }

    @Test
    public void giftDialogStaysOpenAfterRedeemingUntilCloseGiftUI() {
        game.addCode(2, "GIFT1", "新手礼包");
        init();
        HykbAuxSDK.checkGiftCode("dev-e", new com.m3839.sdk.auxs.listener.HykbV2AuxGiftListener() {
            @Override
            public void onSucceed(String giftName) {
                results.add("ok " + giftName);
            }

            @Override
            public void onFailed(int code, String msg) {
                results.add("failed " + code);
            }
        });
        CheckCodeDialog dialog = shown(CheckCodeDialog.class);
        // Unlike the activation dialog, the gift dialog can be closed, and its button shows the
        // redeem label.
        assertEquals(View.VISIBLE, dialog.closeButton.getVisibility());
        assertEquals("兑换", dialog.submitButton.getText().toString());
        submit(dialog, "GIFT1");
        assertEquals("ok 新手礼包", result(1));
        // A redeemed gift leaves the dialog open for more codes.
        assertFalse(gone(CheckCodeDialog.class));
        submit(dialog, "GIFT1");
        tip(dialog, "礼包码已被使用");
        // A refused second redeem only shows a tip; the listener still has exactly one report.
        assertEquals(1, results.size());
        HykbAuxSDK.closeGiftUI();
        Launcher.await(() -> gone(CheckCodeDialog.class));
    }

    @Test
    public void giftWithoutUiGivesTheGiftNameOrTheServersRefusal() {
        game.addCode(2, "GIFT2", "月卡礼包").addCode(1, "ACT3", "");
        init();
        HykbAuxSDK.checkGiftCode("dev-f", "GIFT2", (code, msg, gift) -> results.add(code + " " + gift));
        assertEquals("100 月卡礼包", result(1));
        HykbAuxSDK.checkGiftCode("dev-f", "ACT3", (code, msg, gift) -> results.add(code + " " + msg));
        // An activation code offered as a gift code is refused with 114.
        assertEquals("114 礼包码不存在", result(2));
    }

    @Test
    public void uiInfoComesFromTheConfigAndCodesNeedInitAndAnOpenFeature() throws Exception {
        HykbAuxSDK.checkActivationCode("dev-g", (code, msg) -> results.add(code + ""));
        // Before init each code call reports 2, with or without a dialog.
        assertEquals("2", result(1));
        HykbAuxSDK.checkActivationCode("dev-g", "ACT", (code, msg) -> results.add(code + ""));
        HykbAuxSDK.checkGiftCode("dev-g", "GIFT", (code, msg, gift) -> results.add(code + ""));
        assertEquals("[2, 2, 2]", results.toString());
        results.clear();
        // The UI info is null until init has loaded the config.
        assertNull(HykbAuxSDK.getActivationUiInfo());
        init();
        assertEquals("请输入激活码", HykbAuxSDK.getActivationUiInfo().getActivationTitle());
        assertEquals("https://codes.test/get", HykbAuxSDK.getActivationUiInfo().getActivationLink());
        assertEquals("hykb://codes", HykbAuxSDK.getActivationUiInfo().getActivationKbLink());
        assertEquals("获取激活码", HykbAuxSDK.getActivationUiInfo().getActivationLinkTitle());
        assertEquals(1, HykbAuxSDK.getActivationUiInfo().getActivationLinkStatus());
        assertEquals("请输入礼包码", HykbAuxSDK.getGiftUiInfo().getGiftTitle());
        assertEquals(0, HykbAuxSDK.getGiftUiInfo().getGiftLinkStatus());

        // With the feature off in the config, a re-init makes the dialog call report 1001 instead
        // of opening.
        game.activationCode.put("state", 0);
        init();
        HykbAuxSDK.checkActivationCode("dev-g", (code, msg) -> results.add(code + " " + msg));
        assertEquals("1001 激活码功能未开启", result(1));
    }

    @Test
    public void bizDialogShowsThePageAndItsButtonOpensTheLink() throws Exception {
        game.popup.put(new JSONObject().put("pageId", 3).put("title", "新版本活动").put("content", "<p>活动内容</p>")
                .put("button", new JSONArray().put(new JSONObject().put("content", "去看看").put("kbLink", "hykb://event")
                        .put("h5Link", "https://event.test/3"))));
        init();
        pauseTaps();
        // The page is fetched by the id set in game.popup; an id with no page, like 4 below, only
        // shows a toast.
        HykbAuxSDK.openBizDialog(activity, 3);
        BizPageDialog dialog = shown(BizPageDialog.class);
        assertEquals("新版本活动", dialog.titleText.getText().toString());
        // The HTML content is shown as text, so the comparison strips surrounding whitespace.
        assertEquals("活动内容", dialog.contentText.getText().toString().trim());
        assertEquals("去看看", dialog.confirmTxt.getText().toString());
        dialog.confirmTxt.performClick();
        // The page has both kbLink and h5Link, and the h5Link is what gets opened; the dialog then
        // closes.
        assertEquals("https://event.test/3", nextUrl());
        Launcher.await(() -> gone(BizPageDialog.class));
        HykbAuxSDK.openBizDialog(activity, 4);
        assertEquals("游戏未配置", toast());
    }

    @Test
    public void commentDialogImageOpensTheRatingPageAndLaterCloses() throws Exception {
        game.evaPopup.put(new JSONObject().put("pageId", 1).put("content", "喜欢就给个好评吧")
                .put("button", new JSONArray().put(new JSONObject().put("h5Link", "https://rate.test/game"))));
        init();
        pauseTaps();
        HykbAuxSDK.openCommentDialog(activity);
        BizCommentDialog dialog = shown(BizCommentDialog.class);
        // The confirm button here is the "later" choice; the rating link sits on the image view.
        assertEquals("以后", dialog.confirmTxt.getText().toString());
        dialog.commentView.performClick();
        assertEquals("https://rate.test/game", nextUrl());
        Launcher.await(() -> gone(BizCommentDialog.class));
    }

    @Test
    public void pageDetailAndQqGroupFetchTheLinksOnTheFirstTap() throws Exception {
        String qq = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3Dk1";
        game.pageTurn.put(new JSONObject().put("pageId", 7).put("kbLink", "hykb://forum").put("h5Link", "https://forum.test/7"));
        game.qqKey = qq;
        init();
        HykbAuxSDK.joinQQGroup();
        // setUp cleared the stored QQ link, so this call fetches the key from the server and opens
        // it as the URI.
        assertEquals(qq, nextUrl());
        HykbAuxSDK.openPageDetail(7);
        // Page 7 opens its h5Link, while page 8 has no entry and gets the same toast as a missing
        // business page.
        assertEquals("https://forum.test/7", nextUrl());
        HykbAuxSDK.openPageDetail(8);
        assertEquals("游戏未配置", toast());
    }

    @Test
    public void envCheckPassesWithARequiredAppAndNoForbiddenOne() throws Exception {
        // The required app is installed and the forbidden one is not, so init() succeeding with
        // 10000 is the pass being checked.
        install("com.example.partner");
        game.check.put("checkApp", new JSONArray().put(new JSONObject().put("packageName", "com.example.partner")))
                .put("illegalApp", new JSONArray().put(new JSONObject().put("packageName", "com.example.cheat")));
        init();
        assertTrue(game.requests.contains(CHECK_PATH));
    }

    @Test
    public void envCheckFailsWithoutARequiredApp() throws Exception {
        game.check.put("checkApp", new JSONArray().put(new JSONObject().put("packageName", "com.example.partner")))
                .put("checkTip", "请先安装合作App").put("website", "https://partner.test");
        HykbAuxSDK.init(activity, gameId, 1, (code, msg) -> results.add("init " + code));
        // Without the required app, init reports 3002 and shows the check's tip in a LimitDialog.
        assertEquals("init 3002", result(1));
        LimitDialog dialog = shown(LimitDialog.class);
        assertEquals("请先安装合作App", dialog.contentTxt.getText().toString());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Gives the website's VIEW intent a handler before the confirm tap opens it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://partner.test")), browser);
        dialog.confirmTxt.performClick();
        assertEquals("https://partner.test", nextUrl());
        dialog.cancelTxt.performClick();
        // Cancel on the limit dialog finishes the game's activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void envCheckRulesReportTheirCodes() throws Exception {
        install("com.example.cheat1");
        install("com.example.cheat2");
        game.check.put("illegalApp", new JSONArray()
                        .put(new JSONObject().put("packageName", "com.example.cheat1").put("appName", "外挂甲"))
                        .put(new JSONObject().put("packageName", "com.example.cheat2").put("appName", "外挂乙")))
                .put("illegalAppTip", "请卸载{appname}后再进入游戏");
        // startCheck is called here without init, so the context and game id it needs are set
        // directly.
        CommonMananger.getInstance().setContext(activity);
        CommonMananger.getInstance().setGameId(gameId);
        CheckListener listener = new CheckListener() {
            @Override
            public void onCheckSuccessListener() {
                results.add("ok");
            }

            @Override
            public void onCheckFailureListener(int code, String msg) {
                results.add(code + " " + msg);
            }
        };
        CheckManager.getInstance().startCheck(activity, listener);
        assertEquals("103 存在恶意应用", result(1));
        LimitDialog dialog = shown(LimitDialog.class);
        // The {appname} placeholder is replaced by both forbidden apps' names joined with "、". The
        // dialog has no cancel button, so exiting is the only choice.
        assertEquals("请卸载外挂甲、外挂乙后再进入游戏", dialog.contentTxt.getText().toString());
        assertEquals(View.GONE, dialog.cancelTxt.getVisibility());

        // A server refusal (unknown game) fails with its code and an exit-only network tip.
        CommonMananger.getInstance().setGameId("no-such-game");
        CheckManager.getInstance().startCheck(activity, listener);
        assertEquals("1001 游戏不存在", result(2));
        TipDialog tip = shown(TipDialog.class);
        assertEquals("网络提示", tip.titleTxt.getText().toString());
        tip.confirmTxt.performClick();
        assertTrue(activity.isFinishing());
    }
}
