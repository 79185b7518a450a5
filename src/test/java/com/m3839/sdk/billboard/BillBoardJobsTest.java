/*
 * Drives the billboard module end to end under Robolectric against a local SdkServer. Each test
 * publishes notices through BillBoardRoutes, initialises BillBoardManager, then checks the unread
 * flag and the panel dialog. setUp points EnvConfig's host property at the server and gives every
 * test its own game id, so notices and stored panel times cannot carry over between tests. The
 * helpers run in the order init, unread, openPanel: init blocks until its asynchronous callback
 * fires, unread expects an immediate answer, and openPanel idles the main looper before looking up
 * the dialog. Callbacks append to the shared events list, which tests read for failures and the
 * close event.
 */
package com.m3839.sdk.billboard;

import com.cocos.game.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.m3839.sdk.billboard.listener.BillBoardInitListener;
import com.m3839.sdk.billboard.listener.BillBoardPanelListener;
import com.m3839.sdk.billboard.listener.BillBoardUnreadListener;
import com.m3839.sdk.billboard.ui.BillBoardPanelDialog;
import com.m3839.sdk.common.CommonJobsTest;
import com.m3839.sdk.common.env.EnvConfig;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import standin.BillBoardRoutes;
import standin.SdkServer;

/** Billboard jobs from a caller, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BillBoardJobsTest {
    /**
     * Static, so the counter keeps rising across the tests of this class and no two tests share a
     * game id.
     */
    private static final AtomicInteger IDS = new AtomicInteger();
    private SdkServer server;
    private Activity activity;
    /**
     * Set per test from IDS, for example "bb1" for the first test and "bb2" for the second.
     */
    private String gameId;
    /**
     * Callback log shared by the helpers: "init ok", "panel closed", or a prefix plus the error
     * code on failure.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        server = SdkServer.start();
        // Set before any manager call, so the SDK's requests go to this test's server.
        System.setProperty(EnvConfig.HOST_PROPERTY, server.baseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        gameId = "bb" + IDS.incrementAndGet();
    }


    /**
     * The log is cleared first, so the await below only sees this init's answer; any failure code
     * fails the assertion with the logged text.
     */
    private void init() {
        events.clear();
        BillBoardManager.getInstance().init(activity, gameId, 1, new BillBoardInitListener() {
            @Override
            public void onSucceed() {
                events.add("init ok");
            }

            @Override
            public void onFailed(int code, String msg) {
                events.add("init " + code);
            }
        });
        // Blocks in Launcher.await until one of the two callbacks has added an entry.
        Launcher.await(() -> !events.isEmpty());
        assertEquals("init ok", events.remove(0));
    }

    /**
     * result[0] marks that onResult ran and result[1] holds its flag; the assertion requires
     * checkUnread to answer before it returns, from data the last init already loaded; a failure
     * is only logged to events.
     */
    private boolean unread() {
        boolean[] result = new boolean[2];
        BillBoardManager.getInstance().checkUnread(activity, new BillBoardUnreadListener() {
            @Override
            public void onResult(boolean hasUnread) {
                result[0] = true;
                result[1] = hasUnread;
            }

            @Override
            public void onFailed(int code, String msg) {
                events.add("unread " + code);
            }
        });
        assertTrue(result[0]);
        return result[1];
    }

    /**
     * The main looper is idled so the dialog's fragment transaction commits; the fragment is found
     * by its class's simple name as tag, and a panel that was not shown yields null.
     */
    private BillBoardPanelDialog openPanel() {
        BillBoardManager.getInstance().openBillBoardPanel(activity, new BillBoardPanelListener() {
            @Override
            public void onFailed(int code, String msg) {
                events.add("panel " + code);
            }

            @Override
            public void onPanelClose() {
                events.add("panel closed");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return (BillBoardPanelDialog) activity.getFragmentManager().findFragmentByTag(BillBoardPanelDialog.class.getSimpleName());
    }

    @Test
    public void initUnreadPanelOpenedAndClosed() throws Exception {
        // Published before init, so the notice list that init loads contains it.
        BillBoardRoutes.publish(gameId, "停服维护", "<b>今晚</b> 维护两小时");
        init();
        assertTrue(unread());

        BillBoardPanelDialog panel = openPanel();
        WebView webView = panel.webView;
        String url = shadowOf(webView).getLastLoadedUrl();
        // The panel URL joins the server base, the game id, the orientation 1 passed to init, and
        // a version.
        assertEquals(server.baseUrl() + "notice-static/index.html?gameId=" + gameId + "&orientation=1&version=1.0.1.0", url);
        // Fetches the page the WebView was given: the title must appear, the body's HTML must
        // arrive escaped, and the page must call billboard.close().
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("停服维护") && page.contains("&lt;b&gt;今晚") && page.contains("billboard.close()"));
        }
        // Opening the panel marks the notice read, so the same check now answers false.
        assertEquals(false, unread());
        // A failed image leaves the page; a failed page brings up the retry placeholder.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, CommonJobsTest.request(false), null);
        assertEquals(View.GONE, panel.placeholderView.getVisibility());
        shadowOf(webView).getWebViewClient().onReceivedError(webView, CommonJobsTest.request(true), null);
        assertEquals(View.VISIBLE, panel.placeholderView.getVisibility());

        // The page's close button, called on the WebView's bridge thread.
        BillBoardJsInterface js = (BillBoardJsInterface) shadowOf(webView).getJavascriptInterface("billboard");
        // The close is run on a separate thread; the await below shows the close callback still
        // reaches events from there.
        Thread bridge = new Thread(js::close);
        bridge.start();
        bridge.join();
        Launcher.await(() -> events.contains("panel closed"));
        // Only the close entry is present, so neither unread nor the panel reported a failure.
        assertEquals("[panel closed]", events.toString());
    }

    /** Unread compares the newest notice with the stored panel time: a later notice is unread again after init. */
    @Test
    public void unreadFromStoredPanelTime() {
        // Nothing is published for this fresh game id, so there is nothing unread.
        init();
        assertEquals(false, unread());
        BillBoardRoutes.publish(gameId, "活动", "新活动");
        // init runs again to load the new notice; the unread check answers from what the latest
        // init loaded.
        init();
        assertTrue(unread());
        // Storing the current time as the panel time makes the newest notice count as read.
        BillBoardStorage.saveBillBoardTime(activity, System.currentTimeMillis());
        assertEquals(false, unread());
        // The clock moves five seconds forward before publishing, so the next notice is later than
        // the stored panel time.
        ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(5));
        BillBoardRoutes.publish(gameId, "更新", "新版本");
        init();
        assertTrue(unread());
    }
}
