/*
 * Drives HykbPaidChecker.checkLicense under Robolectric, with or without a Hykb app in the shadow
 * package manager, against routes served by SdkServer and PaidRoutes. check() starts the licence
 * check from a plain activity, builds HykbCheckActivity from the intent it asks to start and runs
 * it until its state is above zero. signIn then answers that screen's request to the Hykb app as
 * the app would. The listener records each allow or reject as a string, so tests check both what
 * the screen shows and that the game was answered only when expected, while PaidRoutes.checks
 * records what reached the licence route.
 */
package com.m3839.sdk.paid;

import com.cocos.game.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.m3839.sdk.common.env.EnvConfig;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.paid.ui.HykbCheckActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.LoginRoutes;
import standin.PaidRoutes;
import standin.SdkServer;

/**
 * The paid game's licence check, driven the way a paid game calls it, against the stand-in server
 * (whose licence server always refuses) and a Hykb app set up in the package manager.
 */
@RunWith(RobolectricTestRunner.class)
public class PaidCheckJobsTest {
    /**
     * Shared by every test instance, so each game id taken is new: 61001 for the first, then one
     * more each time.
     */
    private static final AtomicInteger IDS = new AtomicInteger(61000);
    private final List<String> answers = new ArrayList<>();
    private final HykbCheckListener listener = new HykbCheckListener() {
        @Override
        public void onAllowEnter() {
            answers.add("allow");
        }

        @Override
        public void onReject(int code, String msg) {
            answers.add(code + " " + msg);
        }
    };
    private Application app;
    private Activity game;
    private String gameId;
    private PaidRoutes.Game paid;

    @Before
    public void setUp() throws Exception {
        // Points the SDK's host, through EnvConfig.HOST_PROPERTY, at a started SdkServer.
        System.setProperty(EnvConfig.HOST_PROPERTY, SdkServer.start().baseUrl());
        app = RuntimeEnvironment.getApplication();
        // The game's APK is signed: the check sends the signature's SHA1.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("308201a2308201")};
        // Each test takes a fresh id, so no game registered by an earlier test is reused.
        gameId = String.valueOf(IDS.incrementAndGet());
        // The last argument registers a type 0, bought game; hykbTooOldIsShownAndWaits also
        // registers a type 1 game.
        paid = PaidRoutes.get().game(gameId, "付费游戏" + gameId, 0);
        // A plain Activity plays the game that calls checkLicense and receives the check's result.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void installHykb(long versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.xmcy.hykb";
        info.versionName = "1." + versionCode;
        // Both the long version code and a derived name such as "1.236" are set; the screen
        // decides from the installed version.
        info.setLongVersionCode(versionCode);
        shadowOf(app.getPackageManager()).installPackage(info);
    }


    /** checkLicense as the game calls it; returns the check screen it opens, run up to the ping's result. */
    private HykbCheckActivity check() {
        HykbPaidChecker.checkLicense(game, gameId, paid.publicKey(), 1, listener);
        ShadowActivity shadowGame = shadowOf(game);
        // Waits because the check screen may be started only after background work.
        Launcher.await(() -> shadowGame.peekNextStartedActivityForResult() != null);
        Intent intent = shadowGame.getNextStartedActivityForResult().intent;
        assertEquals(HykbCheckActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch started activities, so the screen is built from the captured
        // intent and set up here.
        HykbCheckActivity check = Robolectric.buildActivity(HykbCheckActivity.class, intent).setup().get();
        Launcher.await(() -> check.state > 0);
        return check;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the Hykb sign-in screen the check opens, and delivers its answer. */
    private void signIn(HykbCheckActivity check, String uid, String type, String token, long seconds) {
        // The screen must ask with request code 1001 for PaySdkVerifyActivity, sending the game id
        // and the paysdk login quest; the answer carries the timestamp in seconds as a string,
        // with result code 100.
        ShadowActivity shadowCheck = shadowOf(check);
        Launcher.await(() -> shadowCheck.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowCheck.getNextStartedActivityForResult();
        assertEquals(1001, asked.requestCode);
        assertEquals("com.xmcy.hykb.app.ui.mine.PaySdkVerifyActivity", asked.intent.getComponent().getClassName());
        assertEquals(gameId, asked.intent.getStringExtra("app_id"));
        assertEquals("login_from_paysdk", asked.intent.getStringExtra("user_info_sdk_quest"));
        Intent data = new Intent().putExtra("user_info_sdk_id", uid).putExtra("user_info_sdk_type", type)
                .putExtra("user_info_sdk_token", token).putExtra("time_stamp", String.valueOf(seconds))
                .putExtra("user_info_sdk_nick", "玩家").putExtra("user_info_sdk_avatar", "");
        shadowCheck.receiveResult(asked.intent, 100, data);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    @Test
    public void hykbAbsentShowsItAndDownloadRejects20002() {
        HykbCheckActivity check = check();
        // With no Hykb app the action button turns visible as a download link; pressing it rejects
        // with 20002 and finishes the screen.
        Launcher.await(() -> check.findViewById(PaidResources.id.btn_check_action).getVisibility() == View.VISIBLE);
        assertEquals("网络连接正常", text(check, PaidResources.id.tv_check_network));
        assertEquals("未检测到好游快爆", text(check, PaidResources.id.tv_check_app));
        assertEquals("前往下载", text(check, PaidResources.id.btn_check_action));
        check.findViewById(PaidResources.id.btn_check_action).performClick();
        assertEquals("[20002 not install hykb app]", answers.toString());
        assertTrue(check.isFinishing());
    }

    @Test
    public void hykbTooOldIsShownAndWaits() throws Exception {
        // Bought games need version 237; redeemed ones (type 1) need 314.
        for (int type : new int[]{0, 1}) {
            // 236 and 313 are one below each type's minimum, so the screen shows its version tip,
            // starts no Hykb sign-in and answers nothing.
            installHykb(type == 0 ? 236 : 313);
            if (type == 1) {
                // The type belongs to the game, so the redeemed case needs a newly registered
                // game.
                gameId = String.valueOf(IDS.incrementAndGet());
                paid = PaidRoutes.get().game(gameId, "兑换游戏" + gameId, 1);
            }
            HykbCheckActivity check = check();
            Launcher.await(() -> check.findViewById(PaidResources.id.ll_bottom_tip).getVisibility() == View.VISIBLE);
            assertEquals("当前快爆版本过低，请安装最新版", text(check, PaidResources.id.tv_check_bottom_tip));
            assertNull(shadowOf(check).peekNextStartedActivityForResult());
        }
        assertTrue(answers.isEmpty());
    }

    @Test
    public void signedInUserIsRefusedAndPurchaseRejects20003() {
        installHykb(400);
        LoginRoutes.Account account = LoginRoutes.get().signIn("paid" + gameId);
        HykbCheckActivity check = check();
        // The size before sign-in is the index of the check this sign-in produces.
        int before = PaidRoutes.get().checks.size();
        long ts = now();
        signIn(check, account.userId, account.type, account.token, ts);
        Launcher.await(() -> check.findViewById(PaidResources.id.ll_bottom_button).getVisibility() == View.VISIBLE);

        // The order check reached the licence stand-in: RSA of uid|type|token|sha1|timestamp under the game's key.
        PaidRoutes.Check asked = PaidRoutes.get().checks.get(before);
        // The order check is sent with c set to authgame and v set to 1546.
        assertEquals(gameId + " authgame 1546", asked.gameId + " " + asked.c + " " + asked.v);
        assertEquals(account.userId + "|" + account.type + "|" + account.token + "|" + AppUtils.getSignInfo(app) + "|" + ts,
                asked.plain);
        // The licence route refuses and records the code as 103 followed by the uid.
        assertEquals("103|" + account.userId, asked.code);

        assertEquals("快爆账号未购买过该游戏", text(check, PaidResources.id.tv_check_purchase));
        assertEquals("uid:" + account.userId, text(check, PaidResources.id.tv_user_uid_current));
        assertTrue(answers.isEmpty());
        // Purchase rejects with 20003 and opens request 1002; no paid user is kept before or after
        // release.
        check.findViewById(PaidResources.id.btn_goto_purchase).performClick();
        assertEquals("[20003 not purchase this game]", answers.toString());
        assertEquals(1002, shadowOf(check).getNextStartedActivityForResult().requestCode);
        assertNull(HykbPaidChecker.getUser());
        HykbPaidChecker.release();
        assertNull(HykbPaidChecker.getUser());
    }

    @Test
    public void backOnTheScreenRejects20001() {
        HykbCheckActivity check = check();
        // Back rejects with 20001 and finishes both the check screen and the game.
        check.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("[20001 illegal close check]", answers.toString());
        assertTrue(check.isFinishing());
        assertTrue(game.isFinishing());
    }

    @Test
    public void invalidArgumentsThrow() {
        // Each pair empties one argument; checkLicense must throw PaidCheckException and start no
        // screen.
        for (String[] args : new String[][]{{"", paid.publicKey()}, {gameId, ""}}) {
            try {
                HykbPaidChecker.checkLicense(game, args[0], args[1], 1, listener);
                fail("accepted " + args[0] + "/" + args[1]);
            } catch (PaidCheckException expected) {
                assertTrue(expected.getMessage().endsWith("cannot be empty"));
            }
        }
        assertNull(shadowOf(game).peekNextStartedActivityForResult());
    }

    @Test
    public void refusalsMapToScreenOrReject() {
        installHykb(400);
        LoginRoutes.Account account = LoginRoutes.get().signIn("paid" + gameId);
        String oldToken = account.token;
        HykbCheckActivity check = check();
        // A timestamp from an hour ago: 1001, an order-check failure that rejects.
        signIn(check, account.userId, account.type, account.token, now() - 3600);
        // An hour-old timestamp fails the order check with 1001 and its message, which rejects.
        Launcher.await(() -> !answers.isEmpty());
        assertEquals("[1001 时间戳过期]", answers.toString());

        // Switching to a sign-in no longer current (the account signed in again since): 5001, shown, no reject.
        answers.clear();
        // Signing in again on the server makes oldToken stale.
        LoginRoutes.get().signIn("paid" + gameId);
        ComponentName authorize = new ComponentName("com.xmcy.hykb", "com.xmcy.hykb.app.ui.mine.AuthorizeUserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(authorize);
        // With AuthorizeUserActivity present, switching sign-in asks that activity with request
        // code 1003.
        check.findViewById(PaidResources.id.btn_switch_login).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(check).getNextStartedActivityForResult();
        assertEquals(1003, asked.requestCode);
        assertEquals(authorize, asked.intent.getComponent());
        // Returning the stale token leads to a 5001 check, a shown tip and no answer to the game.
        shadowOf(check).receiveResult(asked.intent, 100, new Intent().putExtra("user_info_sdk_id", account.userId)
                .putExtra("user_info_sdk_type", account.type).putExtra("user_info_sdk_token", oldToken));
        Launcher.await(() -> "登录过期，请到快爆重新登录".equals(text(check, PaidResources.id.tv_check_bottom_tip)));
        assertEquals("5001", PaidRoutes.get().checks.get(PaidRoutes.get().checks.size() - 1).code);
        assertEquals("是否已购买过该游戏", text(check, PaidResources.id.tv_check_purchase));
        assertTrue(answers.isEmpty());
    }

    @Test
    public void onlyTheSignedInUidIsAccepted() {
        installHykb(400);
        HykbCheckActivity check = check();
        // State 3 is forced and responses are fed in directly; only the uid on the screen decides,
        // and without it, or with another uid, nobody enters.
        check.state = 3;
        // No sign-in on this screen, then another user's uid: neither enters.
        check.handleServerResponse(new ServerResponse("100", "30000999", gameId, "0"));
        check.userId = "30000998";
        check.handleServerResponse(new ServerResponse("100", "30000999", gameId, "0"));
        // Idling the main looper runs posted UI updates before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("快爆账号未购买过该游戏", text(check, PaidResources.id.tv_check_purchase));
        assertTrue(answers.isEmpty());
        assertNull(HykbPaidChecker.getUser());
    }
}
