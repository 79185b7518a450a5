/*
 * Plays the game's sign-in through the launcher: TapChannelBridge commands, the sign-in page
 * answered with "signin <nick>" or "signin cancel", and the outcome read from firesg_compliance
 * messages in JsbBridge.SENT. newLoginProcess, also used by CloudSaveJobsTest, puts
 * HykbSdkBridge's static sign-in fields and SignInProcess back to a fresh start before each test.
 * compliance(code) waits for a message carrying the wanted code and returns the latest one;
 * signIn(nick) returns the user id LoginRoutes gave that nick. The tests cover prepare, start,
 * cancel, switch, exit, restart, anti-addiction events and a server-side revoke.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cocos.lib.JsbBridge;
import com.m3839.sdk.anti.AntiManager;
import com.m3839.sdk.login.HykbLogin;
import com.m3839.sdk.login.LoginManager;
import com.m3839.sdk.login.SignInProcess;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import standin.LoginRoutes;

/** The game's sign-in jobs (TapChannelBridge -> HykbSdkBridge -> HykbLogin), played through the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private Launcher game;

    @Before
    public void startGame() throws Exception {
        game = new Launcher().start();
        newLoginProcess();
        JsbBridge.SENT.clear();
    }

    /** The bridge's and the SDK's sign-in state as a new process starts them. */
    static void newLoginProcess() throws Exception {
        // Sets each named static field of HykbSdkBridge to the value a new process starts with, so
        // flags left by an earlier test do not carry into this one.
        for (String flag : new String[]{"sdkStarted", "fcmAttempted", "loginListenersInstalled", "loginSdkInited", "loginFlowActive"}) {
            BridgeJobsTest.newProcess(HykbSdkBridge.class, flag, false);
        }
        BridgeJobsTest.newProcess(HykbSdkBridge.class, "autoLoginAfterInit", true);
        BridgeJobsTest.newProcess(HykbSdkBridge.class, "lastComplianceCode", 0);
        BridgeJobsTest.newProcess(HykbSdkBridge.class, "lastComplianceExtra", "");
        BridgeJobsTest.newProcess(HykbSdkBridge.class, "lastUserId", "");
        SignInProcess.reset();
    }

    /** A nick no earlier test signed in. */
    static String nick() {
        // The first 8 characters of a random UUID, so a nick is "n" plus 8 hex digits, such as
        // n1a2b3c4d, and each sign-in gets a new account.
        return "n" + UUID.randomUUID().toString().substring(0, 8);
    }

    /** The last firesg_compliance message, once one with this code has been sent. */
    private JSONObject compliance(int code) throws Exception {
        // The trailing comma in the match matters: waiting for code 200 is not met by "code":2000,
        // because 2000 is not followed directly by a comma after 200. It also needs code not to be
        // the message's last key.
        SignInProcess.await(game, () -> last() != null && last().contains("\"code\":" + code + ","));
        assertNotNull("no firesg_compliance sent", last());
        return new JSONObject(last());
    }

    private static String last() {
        String last = null;
        for (String line : JsbBridge.SENT) {
            // Keeps overwriting, so the result is the latest compliance payload, or null if none
            // was sent.
            if (line.startsWith("firesg_compliance ")) last = line.substring("firesg_compliance ".length());
        }
        return last;
    }

    private String signIn(String nick) throws Exception {
        game.exec("signin " + nick);
        String userId = null;
        // Looks up the account made for this nick; with no match the result is null, and if
        // several matched the last would win.
        for (LoginRoutes.Account a : LoginRoutes.get().accounts.values()) {
            if (a.nick.equals(nick)) userId = a.userId;
        }
        return userId;
    }

    @Test
    public void prepareThenTriggerSignsInWithThePage() throws Exception {
        game.exec("TapChannelBridge.prepareLoginSdk");
        assertEquals(1, game.exec("TapChannelBridge.isLoginSdkPrepared"));
        // Preparing the SDK sends nothing to the script; the compliance message comes only after
        // triggerLogin and the page.
        assertTrue(JsbBridge.SENT.isEmpty());
        game.exec("TapChannelBridge.triggerLogin");
        String userId = signIn(nick());
        JSONObject sent = compliance(2000);
        assertEquals(2000, sent.getInt("code"));
        // The extra field carries the signed-in user's id, the same one the bridge and HykbLogin
        // report below.
        assertEquals(userId, sent.getString("extra"));
        assertEquals(userId, game.exec("TapChannelBridge.getLoggedInUserId"));
        assertEquals(userId, HykbLogin.getUser().getUserId());
    }

    @Test
    public void startLoginInitsAndSignsIn() throws Exception {
        game.exec("TapChannelBridge.startLogin");
        String userId = signIn(nick());
        assertEquals(2000, compliance(2000).getInt("code"));
        assertEquals(userId, game.exec("TapChannelBridge.getLoggedInUserId"));
    }

    @Test
    public void cancelledSignInReportsItsCode() throws Exception {
        game.exec("TapChannelBridge.triggerLogin");
        game.exec("signin cancel");
        assertEquals(2003, compliance(2003).getInt("code"));
        // After a cancel the bridge reports an empty string, not null, and HykbLogin holds no
        // user.
        assertEquals("", game.exec("TapChannelBridge.getLoggedInUserId"));
        assertNull(HykbLogin.getUser());
    }

    @Test
    public void switchAccountSignsInASecondUser() throws Exception {
        game.exec("TapChannelBridge.startLogin");
        String first = signIn(nick());
        game.exec("wait 600");
        game.exec("TapChannelBridge.switchAccount");
        String second = signIn(nick());
        JSONObject sent = compliance(2000);
        assertEquals(2000, sent.getInt("code"));
        assertEquals(second, sent.getString("extra"));
        // Both nicks are fresh, so the switch must have signed in a second account.
        assertTrue(!first.equals(second));
        assertEquals(second, game.exec("TapChannelBridge.getLoggedInUserId"));
    }

    @Test
    public void exitComplianceSignsOut() throws Exception {
        game.exec("TapChannelBridge.startLogin");
        signIn(nick());
        game.exec("TapChannelBridge.exitCompliance");
        assertEquals("", game.exec("TapChannelBridge.getLoggedInUserId"));
        // Exiting also puts the last compliance code back to 0.
        assertEquals(0, game.exec("TapChannelBridge.peekLastComplianceCode"));
        assertNull(HykbLogin.getUser());
        // The alive check stops with the session: no "登录状态已失效" a minute later.
        game.exec("wait 65000");
        assertNull(SignInProcess.showing(game.activity(), "TipDialog"));
    }

    @Test
    public void resumeReportsTheCachedSignIn() throws Exception {
        game.exec("TapChannelBridge.startLogin");
        String userId = signIn(nick());
        // Cleared so the compliance message checked after the restart comes from the restart and
        // not the sign-in.
        JsbBridge.SENT.clear();
        game.restart();
        JSONObject sent = compliance(2000);
        assertEquals(2000, sent.getInt("code"));
        assertEquals(userId, sent.getString("extra"));
    }

    @Test
    public void antiEventsReachTheGame() throws Exception {
        game.exec("TapChannelBridge.startLogin");
        signIn(nick());
        AntiManager anti = LoginManager.getInstance().antiManager;
        // Waits on the SDK's own anti dialog, reached through LoginManager's manager.
        SignInProcess.await(game, () -> anti.antiDialog != null && anti.antiDialog.isShowing());
        // An unverified user is banned: the real-name page closed, then "退出游戏".
        game.exec("wait 600");
        anti.antiDialog.confirmTxt.performClick();
        game.settle();
        game.exec("realname close");
        // Closing the real-name page reports 2008 while the anti dialog stays up; its cancel
        // button then reports 2005 and clears the user.
        assertEquals(2008, compliance(2008).getInt("code"));
        assertTrue(anti.antiDialog.isShowing());
        anti.antiDialog.cancelTxt.performClick();
        assertEquals(2005, compliance(2005).getInt("code"));
        assertNull(HykbLogin.getUser());
    }

    @Test
    public void statusCheckEndsASessionTheServerNoLongerAccepts() throws Exception {
        game.exec("TapChannelBridge.startLogin");
        String userId = signIn(nick());
        // Revokes the account on the server; the wait runs past a minute so the status check sees
        // it and clears the user, and the TipDialog's confirm reports 2005 and finishes the
        // activity.
        LoginRoutes.get().account(userId).revoked = true;
        game.exec("wait 61000");
        assertNull(HykbLogin.getUser());
        SignInProcess.press(game, "TipDialog", "confirm_txt");
        assertEquals(2005, compliance(2005).getInt("code"));
        assertTrue(game.activity().isFinishing());
    }
}
