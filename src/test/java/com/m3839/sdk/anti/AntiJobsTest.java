/*
 * Exercises AntiManager against a local SdkServer whose AntiRoutes answer heartbeats, real-name
 * submits and sign-ins. setUp puts an AntiManager subclass into LoginManager in place of its own,
 * so each listener event lands in events and each heartbeat outcome in outcomes, both passed on
 * unchanged to the normal handling; tearDown stops it and restores LoginManager's manager. Some
 * tests reach it through a full sign-in with signIn(age); the rule tests write a user's state with
 * writtenUser and call start() directly. Heartbeats the server received are read back per user
 * with sent(key), while the launcher moves time on.
 */
package com.m3839.sdk.anti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.cocos.game.Launcher;
import com.m3839.sdk.anti.listener.AntiListener;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.env.EnvConfig;
import com.m3839.sdk.common.util.ResourcesUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.login.HykbLogin;
import com.m3839.sdk.login.LoginManager;
import com.m3839.sdk.login.SignInProcess;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.AntiRoutes;
import standin.LoginRoutes;
import standin.SdkServer;

/**
 * Anti-addiction jobs against the stand-in server, driven from a sign-in (HykbLogin -> LoginManager
 * .startAnti -> AntiManager; this test's AntiManager takes LoginManager's place to hear the
 * outcomes). The rule tests start the AntiManager directly for a written user state.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiJobsTest {
    /**
     * Joined with System.nanoTime in the rule tests' user ids, so each written user is new to the
     * server.
     */
    private static final AtomicInteger USERS = new AtomicInteger();
    private SdkServer server;
    private Launcher game;
    private String uid;
    private AntiManager anti;
    /**
     * LoginManager's own manager, kept so tearDown can put it back.
     */
    private AntiManager loginsAnti;
    /** AntiListener events and the outcome each heartbeat answer gave, in order. */
    private final List<String> events = new ArrayList<>();
    /**
     * Holds "play", "ban", "heart", "local" and "remote", one per outcome method, in call order.
     */
    private final List<String> outcomes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        // Points the SDK's host at the local server; networkFailureInStrictMode changes it, so
        // tearDown sets it back.
        System.setProperty(EnvConfig.HOST_PROPERTY, server.baseUrl());
        // Static route settings, set again here because tests lower them: a minor gets 100 s a
        // day, beats report 30 s each, and the float and dialog notices come at 60 s and 20 s
        // left.
        AntiRoutes.minorDailySeconds = 100;
        AntiRoutes.intervalSeconds = 30;
        AntiRoutes.floatNoticeAt = 60;
        AntiRoutes.dialogNoticeAt = 20;
        game = new Launcher().start();
        SignInProcess.reset();
        // Mode 0 here; the network test switches to 1 for its strict-mode cases.
        CommonMananger.getInstance().setAntiStatus(0);
        anti = new AntiManager() {
            @Override
            public void start(Activity activity, String gameId, int ptid, AntiListener listener) {
                // Wraps the caller's listener so each event is logged before being passed on;
                // events therefore fill even when the caller's listener is empty, as in start().
                super.start(activity, gameId, ptid, new AntiListener() {
                    @Override
                    public void onAntiSwitchLoginListener() {
                        events.add("switch");
                        listener.onAntiSwitchLoginListener();
                    }

                    @Override
                    public void onAntiCloseDialogListener() {
                        events.add("close");
                        listener.onAntiCloseDialogListener();
                    }

                    @Override
                    public void onAntiExitGameListener() {
                        events.add("exit");
                        listener.onAntiExitGameListener();
                    }
                });
            }

            @Override
            public void onAntiPlayGame() {
                // Each outcome override logs its name first and then runs the normal handling, so
                // dialogs, floats and timers still behave as in the game.
                outcomes.add("play");
                super.onAntiPlayGame();
            }

            @Override
            public void onAntiBanGame(AntiConfigResponse data) {
                outcomes.add("ban");
                super.onAntiBanGame(data);
            }

            @Override
            public void onAntiPlayGameByHeart(AntiConfigResponse data) {
                outcomes.add("heart");
                super.onAntiPlayGameByHeart(data);
            }

            @Override
            public void onAntiPlayGameByHeartAndLocalCountDown(AntiConfigResponse data) {
                outcomes.add("local");
                super.onAntiPlayGameByHeartAndLocalCountDown(data);
            }

            @Override
            public void onAntiPlayGameByHeartAndRemoteCountDown(AntiConfigResponse data) {
                outcomes.add("remote");
                super.onAntiPlayGameByHeartAndRemoteCountDown(data);
            }
        };
        loginsAnti = LoginManager.getInstance().antiManager;
        LoginManager.getInstance().antiManager = anti;
    }

    @After
    public void tearDown() {
        // Stops heartbeats and releases this manager before LoginManager gets its own back, then
        // settles pending main-thread work.
        anti.stopAnti();
        anti.release();
        LoginManager.getInstance().antiManager = loginsAnti;
        game.settle();
        System.setProperty(EnvConfig.HOST_PROPERTY, server.baseUrl());
    }

    /**
     * An account the page issued earlier (real-name verified at this age; 0: never) signs in:
     * HykbLogin.login, the page, then LoginManager.startAnti starts the anti jobs.
     */
    private void signIn(int age) throws Exception {
        // Outcome count before signing in, so firstAnswer waits for the outcome this sign-in
        // brings.
        int before = outcomes.size();
        String nick = SignInProcess.nick();
        // Creates the account first so its uid is known and verifiedEarlier can post a real-name
        // check for it before the SDK signs in with the same nick.
        uid = LoginRoutes.get().signIn(nick).userId;
        if (age > 0) {
            verifiedEarlier(age);
        }
        SignInProcess.signIn(game, "10001", nick);
        firstAnswer(before);
    }

    /** The rule tests' user: the state a sign-in stores, written directly. */
    private void writtenUser(String id) {
        uid = id;
        CommonMananger.getInstance().setGameId("10001");
        CommonMananger.getInstance().setContext(game.activity().getApplication());
        CommonMananger.getInstance().setInitOk(true);
        // Stores the uid with "1" and "user-token" as a sign-in would, so start() finds a
        // signed-in user without the page.
        SharedDataUtil.setUserState(uid, "1", "user-token");
    }

    /** The rule tests' start, as LoginManager.startAnti calls it. */
    private void start() {
        int before = outcomes.size();
        // 1020 is the ptid the ban test expects in the heartbeat; the listener is empty because
        // the wrapper from setUp logs the events.
        anti.start(game.activity(), CommonMananger.getInstance().getGameId(), 1020, new AntiListener() {
            @Override
            public void onAntiSwitchLoginListener() {
            }

            @Override
            public void onAntiCloseDialogListener() {
            }

            @Override
            public void onAntiExitGameListener() {
            }
        });
        firstAnswer(before);
    }

    /**
     * At most 50 settles. The first pass always settles, even if a network dialog from an earlier
     * round still shows; after that the loop stops once an outcome is logged or that dialog is
     * showing.
     */
    private void firstAnswer(int before) {
        // Until the first heartbeat is answered (an outcome, or the network-failure dialog).
        for (int i = 0; i < 50 && outcomes.size() == before
                && (i == 0 || anti.networkBadDialog == null || !anti.networkBadDialog.isShowing()); i++) {
            game.settle();
        }
    }

    /** A real-name check this user passed earlier on the page (its submit to the server). */
    private void verifiedEarlier(int age) throws Exception {
        // A year count and one day before today in Asia/Shanghai, so the user turned that age
        // yesterday: verifiedEarlier(12) makes an age of exactly 12.
        LocalDate birth = LocalDate.now(ZoneId.of("Asia/Shanghai")).minusYears(age).minusDays(1);
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "hykb/realname").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // Posts the form the real-name page would submit, with name x and an id number built
            // from the birth date; the server must answer 200.
            out.write(("uid=" + uid + "&name=x&idcard=" + idNumber(birth)).getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
    }

    /**
     * Builds 18 characters: 110101, the birth date as yyyyMMdd, 123, then a check character from
     * the weighted digit sum mod 11. For 1990-01-01 the first 17 digits 11010119900101123 sum to
     * 126 under the weights, 126 % 11 = 5, position 5 of the table is 7, giving
     * 110101199001011237.
     */
    private static String idNumber(LocalDate birth) {
        String s = "110101" + birth.toString().replace("-", "") + "123";
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (s.charAt(i) - '0') * w[i];
        }
        return s + "10X98765432".charAt(sum % 11);
    }

    private List<String> sent(String key) {
        List<String> values = new ArrayList<>();
        // Server threads append heartbeats, so the list is read under its own lock; only the
        // current uid's beats are kept, in the order received, and a beat without the key adds
        // null.
        synchronized (AntiRoutes.heartbeats) {
            for (Map<String, String> beat : AntiRoutes.heartbeats) {
                if (uid.equals(beat.get("uid"))) {
                    values.add(beat.get(key));
                }
            }
        }
        return values;
    }

    /** Lets play time run on in steps until the condition holds (replies take real time meanwhile). */
    private void playUntil(java.util.function.BooleanSupplier condition, long maxMs) throws Exception {
        // Advances play in 2000 ms steps, checking before each step; maxMs 60_000 allows up to 30
        // steps, and the final assert fails the test if time ran out.
        for (long t = 0; t < maxMs && !condition.getAsBoolean(); t += 2000) {
            game.waitMs(2000);
        }
        assertTrue(condition.getAsBoolean());
    }

    private String dialogText() {
        return anti.antiDialog.publicPolicyText.getText().toString();
    }

    private String floatText() {
        return ((TextView) anti.hykbFloatView.findViewById(ResourcesUtils.getId(game.activity(), "tv_tip"))).getText().toString();
    }

    @Test
    public void unverifiedUserIsBannedWithExitAndSwitchAccount() throws Exception {
        signIn(0);
        assertEquals(List.of("ban"), outcomes);
        // The single heartbeat carries the ptid LoginManager passes and the game id signIn used.
        assertEquals(List.of("1020"), sent("ptid"));
        assertEquals(List.of("10001"), sent("gid"));
        assertTrue(anti.antiDialog.isShowing());
        assertTrue(dialogText().contains("完成实名认证"));
        assertEquals("退出游戏", anti.antiDialog.cancelTxt.getText().toString());
        assertEquals(View.VISIBLE, anti.antiDialog.switchAccountLayout.getVisibility());
        assertEquals("切换账号", anti.antiDialog.switchAccountText.getText().toString());

        // Switch is clicked before exit, and the events must keep that order; exit leaves the SDK
        // uninitialised and the activity finishing.
        anti.antiDialog.switchAccountLayout.performClick();
        anti.antiDialog.cancelTxt.performClick();
        game.settle();
        assertEquals(List.of("switch", "exit"), events);
        assertFalse(CommonMananger.getInstance().isInitOk());
        assertTrue(game.activity().isFinishing());
    }

    @Test
    public void identityFromBanDialogThenFreePlay() throws Exception {
        signIn(0);
        // No Hykb app here: "完善身份信息" falls back to the real-name page.
        game.exec("wait 600");
        anti.antiDialog.confirmTxt.performClick();
        game.settle();
        assertTrue(anti.realNameDialog.isShowing());

        // A 1990 birth date makes an adult, so the check ends the ban and leads to free play.
        game.exec("realname 张三 " + idNumber(LocalDate.of(1990, 1, 1)));
        assertEquals(List.of("ban", "play"), outcomes);
        assertFalse(anti.realNameDialog.isShowing());
        assertFalse(anti.antiDialog.isShowing());
        // A fresh session, and the identity status the heartbeat answered is kept for login.
        assertEquals("", sent("token").get(1));
        assertEquals(1, SharedDataUtil.getUserIdcardStatus());
    }

    @Test
    public void identityFromHykbAppChecksAgain() throws Exception {
        signIn(0);
        PackageInfo hykb = new PackageInfo();
        hykb.packageName = "com.xmcy.hykb";
        hykb.versionCode = 300;
        hykb.applicationInfo = new ApplicationInfo();
        hykb.applicationInfo.packageName = hykb.packageName;
        // With a package of that name and version code 300 installed, the confirm button starts
        // its id-card screen instead of the real-name page.
        shadowOf(game.activity().getPackageManager()).installPackage(hykb);
        game.exec("wait 600");
        anti.antiDialog.confirmTxt.performClick();
        game.settle();
        ShadowActivity.IntentForResult started = shadowOf(game.activity()).getNextStartedActivityForResult();
        assertEquals("com.xmcy.hykb.app.ui.idcard.IdCardActivity", started.intent.getComponent().getClassName());
        // Request code 1002 with the uid as extra; the result below is returned for that same
        // intent.
        assertEquals(1002, started.requestCode);
        assertEquals(uid, started.intent.getStringExtra("uid"));

        // The Hykb app checked the identity and answers status true.
        verifiedEarlier(30);
        shadowOf(game.activity()).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("status", true));
        game.settle();
        assertEquals(List.of("ban", "play"), outcomes);
        assertEquals("", sent("token").get(1));
        assertFalse(anti.antiDialog.isShowing());
    }

    @Test
    public void minorPlaysWithCountdownNoticesUntilBanned() throws Exception {
        signIn(12);
        assertEquals(List.of("local"), outcomes);
        assertTrue(dialogText().contains("今日还可游戏2分钟"));
        // "进入游戏" turns the pop-up into the float.
        anti.antiDialog.confirmTxt.performClick();
        game.settle();
        assertEquals(List.of("close"), events);
        assertTrue(floatText().contains("今日还可游戏2分钟"));

        playUntil(() -> floatText().contains("还有1分钟"), 60_000);
        playUntil(() -> anti.antiDialog.isShowing() && dialogText().contains("还有20秒"), 50_000);
        // Each answer's notices replace the last ones, so none shows twice.
        assertEquals(1, AntiRuntime.getInstance().noticeList.size());

        playUntil(() -> outcomes.contains("ban"), 40_000);
        assertEquals(List.of("local", "local", "local", "heart", "ban"), outcomes);
        // 0 + 30 + 30 + 30 + 10 adds up to the 100 s daily limit, which playedToday confirms; the
        // last beat reports only the 10 s that were left.
        assertEquals(List.of("0", "30", "30", "30", "10"), sent("duration"));
        assertEquals(100, AntiRoutes.playedToday(uid));
        assertTrue(dialogText().contains("今日的游戏时间已用完"));
        assertTrue(anti.antiDialog.publicPolicyTipText.getText().toString().startsWith("距离下次可玩还有"));
    }

    @Test
    public void stopResetAndRelease() throws Exception {
        signIn(12);
        LoginManager.getInstance().resetAntiToken();
        game.waitMs(31_000);
        // After the reset the server starts a new session and greets again.
        assertEquals("", sent("token").get(1));
        assertTrue(anti.antiDialog.isShowing());

        anti.antiDialog.confirmTxt.performClick();
        game.settle();
        assertTrue(anti.hykbFloatView.findViewById(ResourcesUtils.getId(game.activity(), "tv_tip")).isAttachedToWindow());
        // Logout takes down the dialog and float, and 61 s later there are still only 2 beats, so
        // the heartbeat stopped with it.
        HykbLogin.logout(game.activity());
        game.settle();
        assertFalse(anti.antiDialog.isShowing());
        assertFalse(anti.hykbFloatView.findViewById(ResourcesUtils.getId(game.activity(), "tv_tip")).isAttachedToWindow());
        game.waitMs(61_000);
        assertEquals(2, sent("duration").size());

        // Releasing through HykbLogin reaches this manager, which drops its listener and activity.
        HykbLogin.releaseSDK();
        assertNull(anti.listener);
        assertNull(anti.activity);
    }

    @Test
    public void payRealNameReportsItsCodeToTheLatestCaller() throws Exception {
        List<String> pay = new ArrayList<>();
        signIn(0);
        // The ban dialog opened the page first (no listener); the user closed it.
        anti.doRealName();
        game.settle();
        game.exec("realname close");
        assertEquals(List.of("close"), events);
        assertFalse(anti.realNameDialog.isShowing());

        LoginManager.getInstance().doRealName((code, msg) -> pay.add("first " + code + " " + msg));
        game.settle();
        // This number ends in 0 where idNumber gives 7 for the same date; the call reports code 0
        // to the first caller only, and the valid number later reports 1 to the second caller
        // only.
        game.exec("realname 李四 110101199001011230");
        LoginManager.getInstance().doRealName((code, msg) -> pay.add("second " + code + " " + msg));
        game.settle();
        game.exec("realname 李四 " + idNumber(LocalDate.of(1990, 1, 1)));
        assertEquals(List.of("first 0 身份信息有误，请重新填写", "second 1 认证成功"), pay);
        assertEquals("play", outcomes.get(outcomes.size() - 1));
    }

    @Test
    public void heartbeatPausesInBackground() throws Exception {
        signIn(12);
        // 61 s in the background sends no beat past the first; back in the foreground the next
        // beat reports 30 s, so background time is not counted.
        game.exec("background");
        game.waitMs(61_000);
        assertEquals(1, sent("duration").size());
        game.exec("foreground");
        game.waitMs(31_000);
        assertEquals(List.of("0", "30"), sent("duration"));
    }

    @Test
    public void eachHeartbeatAnswerGivesItsOutcome() throws Exception {
        // Adult: free play, nothing left running.
        writtenUser("anti" + USERS.incrementAndGet() + "_" + System.nanoTime());
        verifiedEarlier(30);
        start();
        assertEquals(List.of("play"), outcomes);
        anti.stopAnti();

        // Minor with less time than any notice: greeting pushed now, then heartbeats, then the ban.
        outcomes.clear();
        // A second user on the server, with a 15 s daily limit below both notice points and beats
        // every 5 s.
        uid = uid + "m";
        SharedDataUtil.setUserState(uid, "1", "user-token");
        verifiedEarlier(12);
        AntiRoutes.minorDailySeconds = 15;
        AntiRoutes.intervalSeconds = 5;
        start();
        playUntil(() -> outcomes.contains("ban"), 30_000);
        assertEquals(List.of("remote", "heart", "heart", "ban"), outcomes);
        // The identity status stored is the one the heartbeat answers gave for this minor.
        assertEquals(2, SharedDataUtil.getUserIdcardStatus());
    }

    @Test
    public void banCountdownEndChecksAgainOnTheNextDay() throws Exception {
        writtenUser("anti" + USERS.incrementAndGet() + "_" + System.nanoTime());
        verifiedEarlier(12);
        AntiRoutes.minorDailySeconds = 30;
        ZoneId zone = ZoneId.of("Asia/Shanghai");
        // Next midnight in Asia/Shanghai; the shift moves the server clock to 120 s before it.
        long midnight = LocalDate.now(zone).plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli();
        long shift = midnight - AntiRoutes.now() - 120_000;
        AntiRoutes.advanceClock(shift);
        try {
            start();
            game.waitMs(31_000);
            assertEquals("ban", outcomes.get(outcomes.size() - 1));
            // 31 s of play spent the 30 s limit, so the ban counts down the roughly 89 s left to
            // midnight, shown as 1 minute and some seconds.
            assertTrue(anti.antiDialog.publicPolicyTipText.getText().toString().matches("距离下次可玩还有1分\\d+秒"));

            // The day ends while the ban counts down; at zero the SDK checks again and play resumes.
            AntiRoutes.advanceClock(125_000);
            // shift keeps the running total so the finally block can undo every advance.
            shift += 125_000;
            game.waitMs(125_000);
            assertEquals(List.of("local", "ban", "local"), outcomes);
            // The third beat opens a new session, sent with an empty token.
            assertEquals("", sent("token").get(2));
            assertTrue(dialogText().contains("今日还可游戏1分钟"));
            // Play goes on paused in the background as before the ban.
            game.exec("background");
            game.waitMs(61_000);
            assertEquals(3, sent("duration").size());
            game.exec("foreground");
        } finally {
            // Restores the server clock even when an assert failed, so later tests see real time.
            AntiRoutes.advanceClock(-shift);
        }
    }

    @Test
    public void banCountdownRunsWithoutItsDialogAndStartsAgainAfterItsEnd() throws Exception {
        // The ban comes while the game's screen is finishing: no dialog, the countdown runs on.
        writtenUser("anti" + USERS.incrementAndGet() + "_" + System.nanoTime());
        verifiedEarlier(12);
        // No daily time makes the first answer a ban; with the activity finishing, no dialog is
        // made.
        AntiRoutes.minorDailySeconds = 0;
        game.activity().finish();
        start();
        game.waitMs(3000);
        assertEquals(List.of("ban"), outcomes);
        assertNull(anti.antiDialog);

        anti.stopAnti();
        List<Integer> ticks = new ArrayList<>();
        CountdownManager countdown = CountdownManager.getInstance();
        countdown.setListener((AntiManager.CountdownCallback) (finished, seconds) -> ticks.add(seconds));
        for (int run = 0; run < 2; run++) {
            countdown.setBeforeStart(1);
            countdown.startCountdown();
            game.settle();
        }
        // Each run counts down from 1 and reports 1 then 0; the second run repeating it shows the
        // countdown starts again after an earlier one ended.
        assertEquals(List.of(1, 0, 1, 0), ticks);
    }

    @Test
    public void networkFailureInStrictMode() throws Exception {
        List<String> tries = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Every request under down/ gets a 503; heartbeat requests also log their duration
        // parameter, so tries counts heartbeat attempts.
        server.route("down/", r -> {
            if (r.path.endsWith("hykb/heartbeat")) {
                tries.add(r.param("duration"));
            }
            return new SdkServer.Response(503, "unavailable");
        });
        writtenUser("anti" + USERS.incrementAndGet() + "_" + System.nanoTime());
        CommonMananger.getInstance().setAntiStatus(1);
        // Without identity: the exit-only dialog at once.
        System.setProperty(EnvConfig.HOST_PROPERTY, server.baseUrl() + "down/");
        start();
        // Two failed attempts, then the exit-only dialog.
        assertEquals(2, tries.size());
        assertTrue(anti.networkBadDialog.isShowing());
        anti.stopAnti();
        anti.networkBadDialog.dismiss();
        game.settle();
        tries.clear();

        // Verified, other mode: a failure counts as recorded and the heartbeat goes on.
        CommonMananger.getInstance().setAntiStatus(0);
        uid = uid + "v";
        SharedDataUtil.setUserState(uid, "1", "user-token");
        System.setProperty(EnvConfig.HOST_PROPERTY, server.baseUrl());
        verifiedEarlier(12);
        start();
        // Beats after the first go to the failing host.
        System.setProperty(EnvConfig.HOST_PROPERTY, server.baseUrl() + "down/");
        game.waitMs(31_000);
        assertEquals(List.of("30", "30"), tries);
        assertFalse(anti.networkBadDialog.isShowing());

        // Verified, strict mode: two silent retries, then the dialog; its button exits.
        CommonMananger.getInstance().setAntiStatus(1);
        tries.clear();
        game.waitMs(31_000);
        // Each retry reports the same unrecorded play time.
        assertEquals(List.of("30", "30", "30", "30", "30", "30"), tries);
        assertTrue(anti.networkBadDialog.isShowing());
        // The dialog's button sends the exit event and finishes the activity.
        anti.networkBadDialog.confirmTxt.performClick();
        game.settle();
        assertEquals(List.of("exit"), events);
        assertTrue(game.activity().isFinishing());
    }
}
