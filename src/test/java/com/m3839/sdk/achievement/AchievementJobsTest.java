/*
 * Runs HykbAchievement against a local SdkServer after a real sign-in through SignInProcess,
 * logging what its listeners report in events. Each test gets its own game id from IDS, under
 * which AchievementRoutes defines the achievements, so step counts held by the server for other
 * tests never mix in. init() and increment() turn the asynchronous callbacks into plain results by
 * waiting through the launcher, and popups() reads the views the window manager holds, where
 * completion pop-ups appear. Other tests drive the panel's WebView, the pop-up's timer and the
 * init reply parser directly.
 */
package com.m3839.sdk.achievement;

import com.cocos.game.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.cocos.game.R;

import com.m3839.sdk.achievement.bean.HykbAchievementInfo;
import com.m3839.sdk.achievement.listener.HykbAchievementIncrementListener;
import com.m3839.sdk.achievement.listener.HykbAchievementInitListener;
import com.m3839.sdk.achievement.listener.HykbAchievementListener;
import com.m3839.sdk.achievement.ui.AchievementImageView;
import com.m3839.sdk.achievement.ui.AchievementPanelDialog;
import com.m3839.sdk.common.CommonJobsTest;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.js.CommonJsInterface;
import com.m3839.sdk.login.HykbLogin;
import com.m3839.sdk.login.SignInProcess;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.AchievementRoutes;
import standin.SdkServer;

/** Achievement jobs from a caller after a sign-in, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AchievementJobsTest {
    /**
     * Static so the count runs on across the tests of a run, giving game ids ach1, ach2 and so on.
     */
    private static final AtomicInteger IDS = new AtomicInteger();
    private SdkServer server;
    private Launcher game;
    private Activity activity;
    private String gameId;
    /** What the listeners reported, in order. */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        game = new Launcher().start();
        SignInProcess.reset();
        server = SdkServer.start();
        activity = game.activity();
        gameId = "ach" + IDS.incrementAndGet();
        SignInProcess.signIn(game, gameId, SignInProcess.nick());
        // "first_win" needs 2 steps to complete.
        AchievementRoutes.define(gameId, "first_win", "首胜", 2);
        // Set once per test; releaseThenInitKeepsCompletionEvents relies on it still being heard
        // after releaseSDK.
        HykbAchievement.setListener(new HykbAchievementListener() {
            @Override
            public void onAchievementCompleted(List<HykbAchievementInfo> infos) {
                // Only the first info in the list is logged, as "completed <id> <step>".
                events.add("completed " + infos.get(0).getAchievementId() + " " + infos.get(0).getStep());
            }

            @Override
            public void onAchievementIncremented(HykbAchievementInfo info) {
                events.add("incremented " + info.getAchievementId() + " " + info.getStep());
            }
        });
    }

    @After
    public void tearDown() {
        // Lets the completion pop-ups run their time out, so none is left queued for the next test.
        for (int i = 0; i < 5; i++) {
            // Five 2500 ms idles give the main looper 12.5 s of time in all.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2500));
        }
        HykbAchievement.releaseSDK();
    }


    private void init() {
        HykbAchievement.init(activity, gameId, new HykbAchievementInitListener() {
            @Override
            public void onSucceed() {
                events.add("init ok");
            }

            @Override
            public void onFailed(int code, String message) {
                events.add("init " + code);
            }
        });
        // Only success ends the wait; the log is then emptied so each test's assertions see only
        // its own events.
        Launcher.await(() -> events.contains("init ok"));
        events.clear();
    }

    /** Increments and returns what the increment listener reported. */
    private String increment(String id, int step) {
        // A one-element array, because the anonymous listener can only write through an
        // effectively final variable.
        String[] result = new String[1];
        HykbAchievement.increment(activity, id, step, new HykbAchievementIncrementListener() {
            @Override
            public void onSucceed() {
                result[0] = "ok";
            }

            @Override
            public void onFailed(int code, String message) {
                // A failure comes back as "<code> <message>", so tests check the code with
                // startsWith.
                result[0] = code + " " + message;
            }
        });
        Launcher.await(() -> result[0] != null);
        return result[0];
    }

    private List<View> popups() {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Robolectric's shadow of the window manager lists the views added to it.
        return ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews();
    }

    @Test
    public void incrementTwiceCompletesWithPopupAndIcon() {
        init();
        assertEquals("ok", increment("first_win", 1));
        assertEquals("[incremented first_win 1]", events.toString());
        assertEquals("ok", increment("first_win", 1));
        // The second step reaches the defined 2, so it reports completion at step 2 and no second
        // increment.
        assertEquals("[incremented first_win 1, completed first_win 2]", events.toString());

        View popup = null;
        // The last view holding the name text is taken as the pop-up.
        for (View view : popups()) {
            if (view.findViewById(R.id.hykb_achievement_name_txt) != null) popup = view;
        }
        assertEquals("首胜", ((TextView) popup.findViewById(R.id.hykb_achievement_name_txt)).getText().toString());
        AchievementImageView icon = popup.findViewById(R.id.hykb_achievement_icon_img);
        // The icon is loaded after the pop-up shows, so the test waits for its drawable.
        Launcher.await(() -> icon.getDrawable() != null);
    }

    @Test
    public void incrementBeforeInitAndBeforeSignIn() {
        // Before init the failure code is -2, after a logout it is -3, and neither call reaches
        // the listener.
        assertTrue(increment("first_win", 1).startsWith("-2 "));
        init();
        HykbLogin.logout(activity);
        assertTrue(increment("first_win", 1).startsWith("-3 "));
        assertEquals("[]", events.toString());
    }

    @Test
    public void panelShowsThePageAndClosesFromIt() throws Exception {
        init();
        HykbAchievement.openAchievementPanel(activity);
        // Idling the main looper lets the dialog fragment's transaction run so the fragment can be
        // found by tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment panel = activity.getFragmentManager().findFragmentByTag(AchievementPanelDialog.class.getSimpleName());
        assertNotNull(panel);
        WebView webView = ((AchievementPanelDialog) panel).webView;
        // A failed image leaves the page; a failed page brings up the retry placeholder.
        View placeholder = ((AchievementPanelDialog) panel).placeholderView;
        shadowOf(webView).getWebViewClient().onReceivedError(webView, CommonJobsTest.request(false), null);
        assertEquals(View.GONE, placeholder.getVisibility());
        shadowOf(webView).getWebViewClient().onReceivedError(webView, CommonJobsTest.request(true), null);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        // The last URL loaded is the panel page on the test server with the game id and the SDK's
        // orientation; fetching it shows the page calls HykbCommonJsInterface.close().
        String url = shadowOf(webView).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "achievement-static/index.html?gameId=" + gameId + "&orientation="
                + CommonMananger.getInstance().getOrientation(), url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("HykbCommonJsInterface.close()"));
        }
        // The page's close button, called on the WebView's bridge thread.
        CommonJsInterface js = (CommonJsInterface) shadowOf(webView).getJavascriptInterface("HykbCommonJsInterface");
        // close runs off the main thread and is joined before the wait; the panel's fragment must
        // still end up removed.
        Thread bridge = new Thread(js::close);
        bridge.start();
        bridge.join();
        Launcher.await(() -> activity.getFragmentManager().findFragmentByTag(AchievementPanelDialog.class.getSimpleName()) == null);
    }

    /** Shown again, the pop-up keeps only the new timer; a new view while showing replaces the shown one. */
    @Test
    public void popupShownAgainAndGivenANewView() {
        // Counts dismiss callbacks; exactly one is allowed by the end.
        int[] dismissed = {0};
        FloatWindowPopup popup = new FloatWindowPopup(activity).autoDismiss().setContentView(R.layout.hykb_achievement_light)
                .setDismissCallback(() -> dismissed[0]++);
        popup.show();
        // Shown at 0 ms and again at 1500 ms. Still showing at 2500 ms but dismissed by 3600 ms
        // means the delay is at most 2100 ms, so a timer kept from the first show would have fired
        // before 2500 ms; passing proves it was dropped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        popup.show();
        View shown = popup.findViewById(R.id.hykb_achievement_name_txt).getRootView();
        popup.setContentView(R.layout.hykb_achievement_light);
        View next = popup.findViewById(R.id.hykb_achievement_name_txt).getRootView();
        // Setting a view while showing takes the shown root view out of the window and adds the
        // new one.
        assertTrue(popups().contains(next) && !popups().contains(shown));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertTrue(popup.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        assertEquals(1, dismissed[0]);
        assertTrue(!popup.isShowing() && !popups().contains(next));
    }

    @Test
    public void initReplyWithoutDataFails() {
        String[] got = new String[1];
        // A reply with code 1000 but no data must end in loadFailure with -1, never loadSuccess.
        new InitResponseListener(new AchievementModel(null), new AchievementPresenter.InitCallback() {
            @Override
            public void loadSuccess(Object info) {
                got[0] = "ok";
            }

            @Override
            public void loadFailure(int code, String msg) {
                got[0] = "failed " + code;
            }
        }).onResponseSuccess("{\"code\":1000}");
        assertEquals("failed -1", got[0]);
    }

    @Test
    public void releaseThenInitKeepsCompletionEvents() {
        init();
        HykbAchievement.releaseSDK();
        // Release makes increments fail with -2 until init runs again.
        assertTrue(increment("first_win", 1).startsWith("-2 "));
        init();
        assertEquals("ok", increment("first_win", 2));
        // The 2-step increment reaches the target at once, so only completion is logged, through
        // the listener set before the release.
        assertEquals("[completed first_win 2]", events.toString());
    }

    /** Completion comes from the steps the server holds for this user: an overshoot completes at once, another user starts at 0. */
    @Test
    public void completionStateFromSteps() throws Exception {
        // "collector" needs 3 steps.
        AchievementRoutes.define(gameId, "collector", "收藏家", 3);
        init();
        assertEquals("ok", increment("collector", 5));
        game.exec("wait 600");
        HykbLogin.switchAccount(activity);
        String other = SignInProcess.nick();
        game.exec("signin " + other);
        Launcher.await(() -> other.equals(HykbLogin.getUser().getNick()));
        assertEquals("ok", increment("collector", 2));
        // Overshooting with 5 reports completion at step 3; the second user starts from 0, so its
        // 2 steps only increment.
        assertEquals("[completed collector 3, incremented collector 2]", events.toString());
        // An id not defined for this game fails with 1003.
        assertTrue(increment("no_such", 1).startsWith("1003 "));
    }
}
