/*
 * Robolectric tests that drive the game's native bridges through Launcher, as script calls would.
 * exec runs a call or a test action such as input, cancel, signin or wait, and the sent helper
 * polls JsbBridge.SENT for events pushed back to script. Static state is reset before each test,
 * and restart or newProcess stand in for a relaunch, so each test starts from a fresh game.
 * Together they cover consent storage, ad config, cache files and sharing, captures, haptics, text
 * input, diagnostics, crash notes, the script gate, compliance, cloud save and ad paths that stay
 * off.
 */
package com.cocos.game;

import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.os.VibratorManager;

import com.cocos.lib.JsbBridge;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's native jobs, played as the engine plays script calls (see Launcher). */
@RunWith(RobolectricTestRunner.class)
public class BridgeJobsTest {
    /**
     * A new Launcher is started before each test; the tests share nothing else.
     */
    private Launcher game;

    @Before
    public void startGame() throws Exception {
        // The consent flag is static and would carry over from an earlier test, so it is forced
        // back to false before the game starts.
        newProcess(PrivacyConsentGate.class, "accepted", false);
        // Messages from earlier tests are cleared so that sent and isEmpty only see this test's
        // events.
        JsbBridge.SENT.clear();
        game = new Launcher().start();
        // Also resets the login statics, using the helper from LoginJobsTest.
        LoginJobsTest.newLoginProcess();
    }

    /** What a new process would start with, for static state that outlives one test. */
    static void newProcess(Class<?> cls, String field, Object value) throws Exception {
        // getDeclaredField plus setAccessible reach private statics; the null target in set means
        // a static field.
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The first message sent to script under this event, waiting for background work to send it. */
    static String sent(Launcher game, String event) {
        // Tries up to 20 rounds, settling the game between rounds so that posted and background
        // work can send its message.
        for (int tries = 0; tries < 20; tries++) {
            for (String line : JsbBridge.SENT) {
                // Messages are stored as "event payload"; the space after the event name stops a
                // match on a longer event name that shares the prefix.
                if (line.startsWith(event + " ")) {
                    // For "firesg_cloud_save {...}", strips the name plus one space and returns
                    // just the JSON.
                    return line.substring(event.length() + 1);
                }
            }
            game.settle();
        }
        // Null after 20 rounds means the event never arrived; callers that parse it then fail.
        return null;
    }

    @Test
    public void privacyConsentSurvivesRestart() throws Exception {
        assertEquals(0, game.exec("TapChannelBridge.isPrivacyAccepted"));
        game.exec("TapChannelBridge.markPrivacyAccepted");
        // Clears only the static flag, as a new process would, so the restart below must read the
        // consent back from storage.
        newProcess(PrivacyConsentGate.class, "accepted", false);
        game.restart();
        assertEquals(1, game.exec("TapChannelBridge.isPrivacyAccepted"));
    }

    @Test
    public void adConfigStringsComeFromResources() throws Exception {
        assertEquals("gdt", game.exec("TapChannelBridge.getAdNetworks"));
        assertEquals("gdt", game.exec("TapChannelBridge.getAdNetworkPriority"));
        assertEquals("gdt", game.exec("TapChannelBridge.getAdCustomPreloadNetworks"));
        // The rewarded space id is looked up per reward key, here for shop_gold_pack.
        assertEquals("5000000003", game.exec("TapChannelBridge.getRewardedSpaceId shop_gold_pack"));
        // With these resources, the Dirichlet mediation path is off.
        assertFalse(AdNetworkBuildConfig.isDirichletMediation());
    }

    @Test
    public void shareCacheFilesAndSystemShare() throws Exception {
        assertEquals(1, game.exec("AndroidSystemShareBridge.writeCacheText notes/a.txt \"hi there\""));
        assertEquals("hi there", game.exec("AndroidSystemShareBridge.readCacheText notes/a.txt"));
        assertEquals(1, game.exec("AndroidSystemShareBridge.deleteCacheFile notes/a.txt"));
        // After deletion, reading the file gives an empty string, not null.
        assertEquals("", game.exec("AndroidSystemShareBridge.readCacheText notes/a.txt"));
        String image = (String) game.exec("AndroidSystemShareBridge.writeCacheFileBase64 pic.png iVBORw0K");
        // The eight base64 characters decode to six bytes, which is the size of the written file.
        assertEquals(6, new File(image).length());
        // A name that climbs out of the cache folder is refused, and the call returns an empty
        // path.
        assertEquals("", game.exec("AndroidSystemShareBridge.writeCacheFileBase64 ../pic.png iVBORw0K"));

        assertEquals(1, game.exec("AndroidSystemShareBridge.shareText Title \"come and play\""));
        // The started activity is a chooser; the actual share intent is wrapped in its
        // EXTRA_INTENT.
        Intent text = shadowOf(game.activity()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("come and play", text.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(1, game.exec("AndroidSystemShareBridge.shareImage Title caption " + image));
        Intent stream = shadowOf(game.activity()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = stream.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as a content URI from the app's file provider, not as a file path.
        assertEquals("content", uri.getScheme());
        assertEquals("com.cocos.game.fileprovider", uri.getAuthority());

        // The literal "null" mime type falls back to application/octet-stream, as the assertion
        // below shows.
        assertEquals(1, game.exec("AndroidSystemShareBridge.shareFile Title text " + image + " null"));
        Intent file = shadowOf(game.activity()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/octet-stream", file.getType());
    }

    @Test
    public void screenCapturesReachScript() throws Exception {
        // Scheduling returns 0 at once; the capture comes later as an event whose JSON holds the
        // image path.
        assertEquals(0, game.exec("AndroidShareCaptureBridge.scheduleWindowCaptureForShare 320 shot.jpg"));
        JSONObject share = new JSONObject(sent(game, "firesg_share_capture"));
        assertTrue(new File(share.getString("path")).length() > 0);

        // Both captures are scheduled before waiting, so the first report event may be either
        // kind.
        assertEquals(0, game.exec("AndroidShareCaptureBridge.scheduleBattleReportVictoryCapture 200"));
        assertEquals(0, game.exec("AndroidShareCaptureBridge.scheduleBattleReportDefeatCapture 200"));
        JSONObject report = new JSONObject(sent(game, "firesg_battle_report_capture"));
        // The kind in the first event picks which path getter must match its path.
        assertEquals(report.getString("path"), game.exec(
                "AndroidShareCaptureBridge.getBattleReport" + ("victory".equals(report.getString("kind"))
                        ? "Victory" : "Defeat") + "CapturePath"));
        // The defeat capture file exists once the reports are done, whatever order the events came
        // in.
        assertTrue(new File((String) game.exec("AndroidShareCaptureBridge.getBattleReportDefeatCapturePath")).isFile());
    }

    @Test
    public void hapticsVibrateByKind() throws Exception {
        // Reads the default vibrator through VibratorManager, so that service must exist on the
        // test's API level.
        Vibrator vibrator = game.activity().getSystemService(VibratorManager.class).getDefaultVibrator();
        game.exec("AndroidHapticBridge.vibrateKind 2");
        // Kind 2 vibrates for 35 ms and kind 0 for 12 ms, per the shadow's last recorded duration.
        assertEquals(35, shadowOf(vibrator).getMilliseconds());
        game.exec("AndroidHapticBridge.vibrateKind 0");
        assertEquals(12, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void renameInputTypedAndCancelled() throws Exception {
        // The prompt returns null at once; the typed text is the answer to the later input step.
        assertNull(game.exec("RenameInputBridge.promptTextInput \"New name\" Commander 12"));
        // The typed value comes back trimmed: "  Blaze " gives "Blaze".
        assertEquals("Blaze", game.exec("input \"  Blaze \""));
        game.exec("RenameInputBridge.promptTextInput \"New name\" Commander 12");
        // Cancelling gives null.
        assertNull(game.exec("cancel"));
        // A direct Java call also returns null, and the latest dialog is not left showing.
        assertNull(RenameInputBridge.promptTextInput("New name", "Commander", 12));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void perfAndDiagnostics() throws Exception {
        JSONObject device = new JSONObject((String) game.exec("AndroidPerfBridge.getDeviceInfoJson"));
        assertTrue(device.length() > 0);
        assertTrue(new JSONObject((String) game.exec("AndroidPerfBridge.sampleSystemMetricsJson")).length() > 0);
        // The ring entry joins the event and its value with a tab, as the check below looks for.
        game.exec("AndroidPerfBridge.appendInviteFlowRing invite_sent room-7");
        assertTrue(((String) game.exec("AndroidPerfBridge.getInviteFlowRingLog")).contains("invite_sent\troom-7"));
        // The 200 passed in is the call's argument; success is 1, and the file lands under the
        // cache share/feedback folder.
        assertEquals(1, game.exec("AndroidPerfBridge.persistPriorCrashLogcat 200"));
        assertTrue(new File(game.activity().getCacheDir(), "share/feedback/prior_crash_logcat.txt").isFile());
    }

    @Test
    public void crashLeavesBreadcrumbForScript() throws Exception {
        // A simulated Java crash must leave its message in a cache note that script can read.
        game.exec("crash \"boom in battle\"");
        String crumb = (String) game.exec("AndroidSystemShareBridge.readCacheText feedback/last_java_crash.txt");
        assertTrue(crumb, crumb.contains("boom in battle"));
    }

    @Test
    public void scriptGateDropsEventsAfterScriptDies() throws Exception {
        // A cancelled sign-in is reported to script with compliance code 2003.
        game.exec("TapChannelBridge.startLogin");
        game.exec("signin cancel");
        assertEquals(2003, new JSONObject(sent(game, "firesg_compliance")).getInt("code"));
        // SENT is cleared so the later isEmpty check only sees messages sent after the relaunch.
        JsbBridge.SENT.clear();
        // Finishing the activity and restarting stands in for a relaunch before the script is
        // marked dead.
        game.activity().finish();
        game.restart();
        ScriptBridgeGate.markScriptDead();
        // Waits 600 before trying again, so delayed work has had time to run.
        game.exec("wait 600");
        game.exec("TapChannelBridge.startLogin");
        game.exec("signin cancel");
        // With the script marked dead, no event reaches script, yet the compliance code is still
        // kept for peeking.
        assertTrue(JsbBridge.SENT.isEmpty());
        assertEquals(2003, game.exec("TapChannelBridge.peekLastComplianceCode"));
    }

    @Test
    public void complianceAndCloudSaveAnswerWithoutSignIn() throws Exception {
        assertEquals(1, game.exec("TapChannelBridge.isConfigured"));
        game.exec("TapChannelBridge.triggerLogin");
        game.exec("signin cancel");
        // Consume returns the last code and resets it, so a peek afterwards gives 0.
        assertEquals(2003, game.exec("TapChannelBridge.consumeLastComplianceCode"));
        assertEquals(0, game.exec("TapChannelBridge.peekLastComplianceCode"));
        assertEquals("", game.exec("TapChannelBridge.getLoggedInUserId"));
        // With no signed-in user, cloud save is unavailable.
        assertEquals(0, game.exec("TapChannelBridge.isCloudSaveAvailable"));
        game.exec("TapChannelBridge.pushCloudSave 1 save-data slot1");
        // A push without sign-in still answers script, with an event carrying code 401 instead of
        // staying silent.
        assertEquals(401, new JSONObject(sent(game, "firesg_cloud_save")).getInt("code"));
    }

    @Test
    public void interstitialDirichletAndMangoStayOff() throws Exception {
        assertEquals(0, game.exec("TapChannelBridge.showInterstitialAd"));
        // -1 means no interstitial show has been timed.
        assertEquals(-1, game.exec("TapChannelBridge.peekLastInterstitialShowToOnAdShowMs"));
        assertEquals(0, game.exec("TapChannelBridge.showDirichletMedRewardAd stamina token"));
        assertEquals(0, game.exec("TapChannelBridge.isMangoAdConfigured"));
        assertEquals(0, game.exec("TapChannelBridge.showMangoRewardAd token"));
        assertEquals(0, game.exec("DirichletMedBridge.showRewardAd stamina high"));
        // None of these ad calls may send anything to script.
        assertTrue(JsbBridge.SENT.isEmpty());
    }
}
