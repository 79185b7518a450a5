/*
 * Plays rewarded-ad rounds as the game's script would, sending TapChannelBridge commands through
 * the launcher and reading each round's JSON result from its firesg_rewarded_ad message. setUp
 * sets the consent gate's and GdtAdBridge's static flags to false before starting the launcher, so
 * each test begins unconsented, uninitialised and with no cached ad or running show. Time moves
 * with "wait" commands; a round ends when its ad finishes, when cancelRewardedAd is called, or
 * when the SDK is not ready.
 */
package com.cocos.game;

import com.cocos.lib.JsbBridge;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static com.cocos.game.BridgeJobsTest.newProcess;
import static com.cocos.game.BridgeJobsTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rewarded ad round, played as the script plays it, against the GDT stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest {
    private Launcher game;

    @Before
    public void startGame() throws Exception {
        newProcess(PrivacyConsentGate.class, "accepted", false);
        newProcess(GdtAdBridge.class, "adSdkInited", false);
        newProcess(GdtAdBridge.class, "cachedReady", false);
        newProcess(GdtAdBridge.class, "showInProgress", false);
        JsbBridge.SENT.clear();
        game = new Launcher().start();
    }

    private JSONObject result() throws Exception {
        JSONObject r = new JSONObject(sent(game, "firesg_rewarded_ad"));
        // Cleared after each read so the next result() call sees only the next round's message.
        JsbBridge.SENT.clear();
        return r;
    }

    @Test
    public void rewardedAdAfterConsent() throws Exception {
        assertEquals(1, game.exec("TapChannelBridge.isAdConfigured"));
        game.exec("TapChannelBridge.markPrivacyAccepted");
        game.exec("TapChannelBridge.initAdSdk");
        game.exec("TapChannelBridge.preloadStaminaRewardAd");
        assertEquals(1, game.exec("TapChannelBridge.showStaminaRewardAd token-1"));
        // While the stamina show is still running, any second show is refused with -1.
        assertEquals(-1, game.exec("TapChannelBridge.showRewardAd tech_respec token-1"));
        game.exec("wait 16000");
        JSONObject stamina = result();
        assertTrue(stamina.getBoolean("completed"));
        assertEquals("gdt", stamina.getString("network"));

        assertEquals(1, game.exec("TapChannelBridge.showRewardAd shop_daily_deal token-1"));
        game.exec("wait 16000");
        assertEquals("completed", result().getString("reason"));

        assertEquals(1, game.exec("TapChannelBridge.showRewardAd shop_gold_pack token-1"));
        game.exec("wait 2000");
        // Cancelling 2 s into the show ends the round as not completed.
        game.exec("TapChannelBridge.cancelRewardedAd");
        JSONObject cancelled = result();
        assertFalse(cancelled.getBoolean("completed"));
        assertEquals("cancelled", cancelled.getString("reason"));
    }

    @Test
    public void cachedAdIsShownOnlyForItsPlacement() throws Exception {
        game.exec("TapChannelBridge.markPrivacyAccepted");
        game.exec("TapChannelBridge.initAdSdk");
        game.exec("TapChannelBridge.preloadStaminaRewardAd");
        // Cleared so only this show's log lines are checked.
        ShadowLog.clear();
        game.exec("TapChannelBridge.showRewardAd shop_gold_pack token-2");
        // The line shows the bridge loading an ad for shop_gold_pack rather than showing the
        // cached stamina ad.
        assertTrue(ShadowLog.getLogsForTag("GdtAdBridge").stream()
                .anyMatch(l -> l.msg.equals("reward ad loaded placement=shop_gold_pack")));
        game.exec("wait 16000");
        result();
        // The show's end cached stamina again, the placement a null one stands for.
        assertEquals(1, game.exec("TapChannelBridge.showRewardAd null token-2"));
        game.exec("wait 16000");
        assertTrue(result().getBoolean("completed"));
        // Called on the main thread, the preload comes while the show's own ad is loading.
        TapChannelBridge.showRewardAd("shop_daily_deal", "token-2");
        TapChannelBridge.preloadStaminaRewardAd();
        game.exec("wait 16000");
        assertTrue(result().getBoolean("completed"));
    }

    @Test
    public void showBeforeConsentClosesTheRound() throws Exception {
        assertEquals(1, game.exec("TapChannelBridge.showStaminaRewardAd token-3"));
        // Without consent and init the show is still accepted with 1, and the round closes at once
        // with sdk_not_ready.
        assertEquals("sdk_not_ready", result().getString("reason"));
        // Still 1 rather than -1, so the failed round did not leave a show marked as running.
        assertEquals(1, game.exec("TapChannelBridge.showStaminaRewardAd token-3"));
    }
}
