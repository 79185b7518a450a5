/*
 * Drives the sign-in SDK through HykbLogin and UnionFcmSDK under Robolectric, checking what the
 * listeners report against the accounts and game settings kept by LoginRoutes. Before each test,
 * setUp starts a Launcher, resets the SDK singletons through SignInProcess, puts a random game id
 * on the LoginRoutes console and installs a user listener that appends short strings to heard. The
 * helpers build on one another: init waits for any init answer, and signedIn calls init, logs in
 * and has the page sign a new nick in. assertHeard and shown keep settling the Launcher until
 * background work has produced the expected answer or dialog.
 */
package com.m3839.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.TextView;

import com.cocos.game.Launcher;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.bean.HykbUserExtInfo;
import com.m3839.sdk.login.listener.HykbUserExtInfoListener;
import com.m3839.sdk.login.listener.HykbUserListener;
import com.m3839.sdk.login.listener.HykbV2InitListener;
import com.m3839.sdk.single.UnionFcmParam;
import com.m3839.sdk.single.UnionFcmSDK;
import com.m3839.sdk.single.UnionFcmUser;
import com.m3839.sdk.single.UnionV2FcmListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import standin.LoginRoutes;
import standin.SdkServer;

/** The sign-in SDK driven through its facades (HykbLogin, UnionFcmSDK), as a game calls them. */
@RunWith(RobolectricTestRunner.class)
public class LoginSdkTest {
    private Launcher game;
    private Activity activity;
    private String gameId;
    /**
     * The game's entry on LoginRoutes; tests change its maintenance text and read its validity
     * days through it.
     */
    private LoginRoutes.Game console;
    /** What the listeners heard, e.g. "init ok", "login 3000001", "failed 2003". */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        game = new Launcher().start();
        // Clears the SDK state left by an earlier test in this process, so every test starts as on
        // a first launch.
        SignInProcess.reset();
        activity = game.activity();
        // Math.random() is in [0, 1), so the id runs from 20000 to 79999; for example, 0.5 gives
        // 20000 + 30000 = 50000. This makes it unlikely that two tests share a game on the
        // console.
        gameId = String.valueOf(20000 + (int) (Math.random() * 60000));
        console = LoginRoutes.get().game(gameId, "Fire SG");
        // Each callback records one string, and assertHeard compares only the newest entry.
        HykbLogin.setUserListener(new HykbUserListener() {
            @Override
            public void onLoginSucceed(HykbUser user) {
                heard.add("login " + user.getUserId());
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                heard.add("failed " + code);
            }

            @Override
            public void onSwitchUser(HykbUser user) {
                heard.add("switch " + user.getUserId());
            }
        });
    }

    private void init() {
        // Counting before the call lets the wait end on any new answer, success or failure; init
        // itself asserts nothing, so tests such as maintenance can inspect a failing init.
        int before = heard.size();
        HykbLogin.init(activity, gameId, 1, new HykbV2InitListener() {
            @Override
            public void onSucceed() {
                heard.add("init ok");
            }

            @Override
            public void onFailed(int code, String msg) {
                heard.add("init " + code);
            }
        });
        // The await gives up after 25 settles without failing, so a missing answer surfaces only
        // at a later assertion.
        SignInProcess.await(game, () -> heard.size() > before);
    }

    /** Inits, logs in and signs a new nick in on the page; returns the account. */
    private LoginRoutes.Account signedIn() throws Exception {
        init();
        HykbLogin.login(activity);
        // Eight characters of a random UUID make a nick no earlier account has, so the account can
        // be found by nick below.
        String nick = "n" + UUID.randomUUID().toString().substring(0, 8);
        game.exec("signin " + nick);
        // Searches every account on LoginRoutes for the new nick; if none has it, the page did not
        // sign in and an AssertionError is thrown.
        for (LoginRoutes.Account a : LoginRoutes.get().accounts.values()) {
            if (a.nick.equals(nick)) {
                assertHeard("login " + a.userId);
                return a;
            }
        }
        throw new AssertionError("not signed in");
    }

    /** The last thing the listeners heard is this, once background work has answered. */
    private void assertHeard(String expected) {
        // The await only polls, and the assertEquals is what fails, reporting the last entry, or
        // null when nothing was heard.
        SignInProcess.await(game, () -> !heard.isEmpty() && heard.get(heard.size() - 1).equals(expected));
        assertEquals(expected, heard.isEmpty() ? null : heard.get(heard.size() - 1));
    }

    /** The dialog fragment shown under the tag, once it shows. */
    private android.app.Fragment shown(String tag) {
        // showing stays null until the fragment is added and has a view, so this waits for a
        // dialog that is really on screen; if none appears, the result is null.
        SignInProcess.await(game, () -> SignInProcess.showing(activity, tag) != null);
        return SignInProcess.showing(activity, tag);
    }

    private void waitClick() throws Exception {
        // Issued between successive logins, logouts and dialog presses, so they do not follow each
        // other immediately.
        game.exec("wait 600");
    }

    @Test
    public void getUserCarriesTheIssuedTokensAndLogoutClearsIt() throws Exception {
        LoginRoutes.Account account = signedIn();
        assertHeard("login " + account.userId);
        HykbUser user = HykbLogin.getUser();
        assertEquals(account.nick, user.getNick());
        assertEquals(account.type, user.getType());
        assertEquals(account.token, user.getToken());
        // Checks that an access token was issued, so the equality below cannot pass with both
        // values null.
        assertNotNull(account.accessToken);
        assertEquals(account.accessToken, user.getAccessToken());
        // Logout must drop both the user held by HykbLogin and the saved user state, which then
        // reads as an empty string.
        HykbLogin.logout(activity);
        assertNull(HykbLogin.getUser());
        assertEquals("", SharedDataUtil.getUserState());
    }

    /**
     * Successes add the age stage and failures add the code, so one list keeps the order of both
     * kinds of answer.
     */
    private final List<Integer> ages = new ArrayList<>();
    private final HykbUserExtInfoListener extListener = new HykbUserExtInfoListener() {
        @Override
        public void onSucceed(HykbUserExtInfo info) {
            ages.add(info.getAgeStage());
        }

        @Override
        public void onFailed(int code, String message) {
            ages.add(code);
        }
    };

    @Test
    public void userExtInfoAsksOnceThenLoadsTheAgeStageOrKeepsTheRefusal() throws Exception {
        // Made before any sign-in; the expected list shows this call answering -3.
        HykbLogin.loadUserExtInfo(extListener);
        LoginRoutes.Account account = signedIn();
        // The age stage is set on the server account after sign-in, so the next successful load
        // reports 3.
        account.ageStage = 3;
        HykbLogin.loadUserExtInfo(extListener);
        waitClick();
        // The first load after sign-in shows UserExtDialog; only after it is confirmed does the
        // load answer and the list reach two entries.
        SignInProcess.press(game, "UserExtDialog", "confirm_txt");
        SignInProcess.await(game, () -> ages.size() == 2);
        // Once confirmed, a further load answers 3 again without the dialog, as the assertion
        // after it checks.
        HykbLogin.loadUserExtInfo(extListener);
        SignInProcess.await(game, () -> ages.size() == 3);
        assertNull(SignInProcess.showing(activity, "UserExtDialog"));
        HykbLogin.logout(activity);
        waitClick();
        // A second account starts over: its dialog is cancelled, and both that load and the next
        // answer -1 rather than the stage 2 set here.
        LoginRoutes.Account other = signedIn();
        other.ageStage = 2;
        HykbLogin.loadUserExtInfo(extListener);
        SignInProcess.press(game, "UserExtDialog", "cancel_txt");
        HykbLogin.loadUserExtInfo(extListener);
        // The trace reads -3 before sign-in, then 3 after confirming, 3 on reload, -1 on the
        // cancel and -1 kept for the following call.
        assertEquals(java.util.Arrays.asList(-3, 3, 3, -1, -1), ages);
    }

    @Test
    public void unionFcmSignsInThroughItsPolicyDialog() throws Exception {
        final List<String> fcm = new ArrayList<>();
        UnionFcmParam param = new UnionFcmParam.Builder().setGameId(gameId).setOrientation(1).build();
        UnionFcmSDK.init(activity, param, new UnionV2FcmListener() {
            @Override
            public void onSucceed(UnionFcmUser user) {
                fcm.add("ok " + user.getUserId() + " " + user.getAccessToken());
            }

            @Override
            public void onFailed(int code, String msg) {
                fcm.add("failed " + code);
            }
        });
        // Lets init run so that the policy dialog can be added.
        game.settle();
        TextView policy = (TextView) shown("com.fcm.sdk:login.policy").getView()
                .findViewById(com.m3839.sdk.single.SdkResources.id.tv_content);
        assertTrue(policy.getText().toString().contains("《用户协议》"));
        // Confirming the policy leads to the sign-in page, where the Launcher signs a new nick in.
        SignInProcess.press(game, "com.fcm.sdk:login.policy", "tv_confirm");
        game.exec("signin " + "f" + UUID.randomUUID().toString().substring(0, 8));
        SignInProcess.await(game, () -> !fcm.isEmpty());
        UnionFcmUser user = UnionFcmSDK.getUser();
        assertEquals("ok " + user.getUserId() + " " + user.getAccessToken(), fcm.get(0));
        // The access token the FCM user carries must be the one LoginRoutes issued to that
        // account.
        assertEquals(LoginRoutes.get().account(user.getUserId()).accessToken, user.getAccessToken());
        assertNull(SignInProcess.showing(activity, "com.fcm.sdk:login.policy"));

        // The unverified account's ban pop-up: a switch of account that the page cancels is no sign-in.
        com.m3839.sdk.anti.AntiManager anti = LoginManager.getInstance().antiManager;
        SignInProcess.await(game, () -> anti.antiDialog != null && anti.antiDialog.isShowing());
        waitClick();
        // Pressing the switch-account layout opens sign-in again; cancelling it there must leave
        // failed 2003 as the newest answer instead of a second ok.
        anti.antiDialog.switchAccountLayout.performClick();
        game.exec("signin cancel");
        assertEquals("failed 2003", fcm.get(fcm.size() - 1));
    }

    @Test
    public void unionFcmConfigErrorShowsItsDialogAndAnswers() throws Exception {
        final List<Integer> codes = new ArrayList<>();
        // An unknown game id fails the configuration: the only answer expected is 1101, and a 100
        // would reveal an unexpected success.
        UnionFcmSDK.init(activity, new UnionFcmParam.Builder().setGameId("no-such-game").build(), new UnionV2FcmListener() {
            @Override
            public void onSucceed(UnionFcmUser user) {
                codes.add(100);
            }

            @Override
            public void onFailed(int code, String msg) {
                codes.add(code);
            }
        });
        SignInProcess.await(game, () -> !codes.isEmpty());
        assertEquals(java.util.Collections.singletonList(1101), codes);
        // The config-error dialog's exit button finishes the game's activity.
        SignInProcess.press(game, "com.fcm.sdk:config.error", "tv_exit_game");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginWithoutUsableUserDataAnswersItsFailure() throws Exception {
        // A paid download's saved user, before init: not initialised.
        CommonMananger.getInstance().setContext(activity.getApplicationContext());
        com.m3839.sdk.common.util.PreferencesUtils.saveFlag(activity);
        SharedDataUtil.setUserState("30000001", "1", "token");
        HykbLogin.login(activity);
        assertHeard("failed -2");
        // The page answers success without the user's fields.
        SharedDataUtil.clearCache();
        init();
        waitClick();
        // With the saved user cleared, this login opens the LoginWebDialog page instead of reusing
        // a saved user.
        HykbLogin.login(activity);
        // The page's registered JavaScript interface is called directly with an empty JSON object
        // and code 100, so no page script runs.
        LoginWebDialog page = (LoginWebDialog) shown("LoginWebDialog");
        ((com.m3839.sdk.common.js.JsInterface) shadowOf(page.webView).getJavascriptInterface("HykbJsInterface")).loginCallback("{}", 100, "ok");
        assertHeard("failed 2004");
    }

    @Test
    public void installedHykbAppAuthorizesTheSignIn() throws Exception {
        // A Hykb app at version 400 with its authorize activity is registered in the shadow
        // package manager, so login asks that app instead of showing the page.
        PackageInfo hykb = new PackageInfo();
        hykb.packageName = "com.xmcy.hykb";
        hykb.versionCode = 400;
        hykb.applicationInfo = new ApplicationInfo();
        hykb.applicationInfo.packageName = hykb.packageName;
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.installPackage(hykb);
        packages.addActivityIfNotPresent(new ComponentName(hykb.packageName, "com.xmcy.hykb.app.ui.mine.AuthorizeUserActivity"));
        packages.getInternalMutablePackageInfo(activity.getPackageName()).signatures = new Signature[]{new Signature("3082")};
        init();
        HykbLogin.login(activity);
        game.settle();
        // The app request carries the game id and the console's game name as the extras app_id and
        // app_name.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(gameId, asked.intent.getStringExtra("app_id"));
        assertEquals("Fire SG", asked.intent.getStringExtra("app_name"));
        // The account is created on LoginRoutes directly, then handed back as the app's result
        // with code 100 and the sign-in extras.
        LoginRoutes.Account account = LoginRoutes.get().signIn("h" + UUID.randomUUID().toString().substring(0, 8));
        shadowOf(activity).receiveResult(asked.intent, 100, new Intent()
                .putExtra("user_info_sdk_id", account.userId).putExtra("user_info_sdk_token", account.token)
                .putExtra("user_info_sdk_type", account.type).putExtra("user_info_sdk_nick", account.nick));
        assertHeard("login " + account.userId);
    }

    @Test
    public void cachedUserIsReusedWithinItsValidityDays() throws Exception {
        LoginRoutes.Account account = signedIn();
        // The grant count is taken after sign-in; reusing the cached user still adds exactly one
        // grant, and the listener hears login without the page.
        int grants = LoginRoutes.get().grants.size();
        int heardBefore = heard.size();
        waitClick();
        HykbLogin.login(activity);
        SignInProcess.await(game, () -> heard.size() > heardBefore);
        assertEquals("login " + account.userId, heard.get(heardBefore));
        assertEquals(grants + 1, LoginRoutes.get().grants.size());
        assertNull(SignInProcess.showing(activity, "LoginWebDialog"));
        // Moves the first login to validity days plus 60 seconds ago; with a validity of 7 that is
        // now − 604800 − 60, just outside the window, so login falls back to the page.
        SharedDataUtil.setLoginFirstTime(System.currentTimeMillis() / 1000L - console.validity * 86400L - 60);
        waitClick();
        HykbLogin.login(activity);
        assertNotNull(shown("LoginWebDialog"));
    }

    @Test
    public void maintenanceShowsItsNoticeAndFailsWith1102() throws Exception {
        console.maintenance = "停服维护至 12:00";
        init();
        TextView content = (TextView) shown("MaintenanceDialog").getView()
                .findViewById(com.m3839.sdk.common.ResourceIds.id.content_txt);
        assertEquals("停服维护至 12:00", content.getText().toString());
        // Confirming the notice answers init with 1102, leaves init not done and finishes the
        // activity.
        SignInProcess.press(game, "MaintenanceDialog", "confirm_txt");
        assertHeard("init 1102");
        assertFalse(CommonMananger.getInstance().isInitOk());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannedAndRobbedAccountsGetTheLoginActionDialog() throws Exception {
        // Signing the same nick in again on the server makes the session this device holds out of
        // date, and login reports that in LoginActionDialog.
        LoginRoutes.Account account = signedIn();
        LoginRoutes.get().signIn(account.nick);
        waitClick();
        HykbLogin.login(activity);
        game.settle();
        TextView content = (TextView) shown("LoginActionDialog").getView()
                .findViewById(com.m3839.sdk.common.ResourceIds.id.content_txt);
        assertTrue(content.getText().toString().contains("其他设备"));
        // While the dialog shows, HykbLogin holds no user.
        assertNull(HykbLogin.getUser());
        waitClick();
        // Confirming reopens sign-in; signing the same nick back in is reported as a switch
        // instead of a login.
        SignInProcess.press(game, "LoginActionDialog", "confirm_txt");
        game.exec("signin " + account.nick);
        assertHeard("switch " + account.userId);

        // A ban text on the account is shown in the dialog word for word, and the user is cleared
        // again.
        account.banned = "账号因违规已被封禁";
        waitClick();
        HykbLogin.login(activity);
        SignInProcess.await(game, () -> HykbLogin.getUser() == null);
        content = (TextView) shown("LoginActionDialog").getView().findViewById(com.m3839.sdk.common.ResourceIds.id.content_txt);
        assertEquals("账号因违规已被封禁", content.getText().toString());
        assertNull(HykbLogin.getUser());
    }

    @Test
    public void initRunsOfflineFromTheCachedAnswer() throws Exception {
        init();
        assertHeard("init ok");
        // The started SdkServer answers game/init with 503, so the second init cannot get a fresh
        // answer from the server.
        SdkServer server = SdkServer.start();
        server.route("game/init", r -> new SdkServer.Response(503, "down"));
        try {
            // Clearing the flag and the game name means the success and the name checked below
            // must come from the cached first answer.
            CommonMananger.getInstance().setInitOk(false);
            CommonMananger.getInstance().setGameName(null);
            init();
            assertHeard("init ok");
            assertEquals("Fire SG", CommonMananger.getInstance().getGameName());
            assertTrue(CommonMananger.getInstance().isInitOk());
        } finally {
            // The finally restores the LoginRoutes.gameInit handler, so later tests get normal
            // answers even when an assertion here fails.
            server.route("game/init", LoginRoutes.get()::gameInit);
        }
    }
}
