package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cocos.lib.JsbBridge;
import com.m3839.sdk.archives.ArchivesJobsTest;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.env.EnvConfig;
import com.m3839.sdk.common.util.SharedDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SdkServer;

/** The game's cloud save, played as script calls through TapChannelBridge (see Launcher). */
@RunWith(RobolectricTestRunner.class)
public class CloudSaveJobsTest {
    private Launcher game;

    @Before
    public void startGame() throws Exception {
        System.setProperty(EnvConfig.HOST_PROPERTY, SdkServer.start().baseUrl());
        BridgeJobsTest.newProcess(HykbSdkBridge.class, "lastUserId", "");
        JsbBridge.SENT.clear();
        game = new Launcher().start();
    }

    /** Other tests start signed out. */
    @After
    public void signOut() throws Exception {
        BridgeJobsTest.newProcess(HykbSdkBridge.class, "lastUserId", "");
    }

    /**
     * Leaves what a completed sign-in leaves, until the login issue signs in for real: the SDK's
     * game id and context (HykbLogin.init), its user state "uid|type|token" (LoginPresenter) and
     * the bridge's user id (HykbSdkBridge.onHykbUserReady). A fresh user per test.
     */
    private void signIn() throws Exception {
        String uid = "g" + System.nanoTime();
        AppActivity act = game.activity();
        CommonMananger.getInstance().setGameId(act.getString(
                act.getResources().getIdentifier("hykb_game_id", "string", act.getPackageName())));
        CommonMananger.getInstance().setContext(act.getApplicationContext());
        ArchivesJobsTest.signApp();
        SharedDataUtil.setUserState(uid, "1", "t-" + uid);
        BridgeJobsTest.newProcess(HykbSdkBridge.class, "lastUserId", uid);
    }

    /** Messages sent under an event so far, waiting until there are n. */
    private List<String> events(String event, int n) {
        List<String> found = new ArrayList<>();
        for (int tries = 0; tries < 40 && found.size() < n; tries++) {
            game.settle();
            found.clear();
            for (String line : JsbBridge.SENT) {
                if (line.startsWith(event + " ")) found.add(line.substring(event.length() + 1));
            }
        }
        return found;
    }

    /** The n-th cloud result (from 1), sent the same under both events. */
    private JSONObject cloud(int n) throws Exception {
        List<String> sent = events("firesg_cloud_save", n);
        assertEquals(n, sent.size());
        assertEquals(sent, events("firesg_hykb_cloud", n));
        return new JSONObject(sent.get(n - 1));
    }

    @Test
    public void availableAfterSignIn() throws Exception {
        signIn();
        assertEquals(1, game.exec("TapChannelBridge.isCloudSaveAvailable"));
    }

    @Test
    public void pushThenPullReturnsPayloadAndTime() throws Exception {
        signIn();
        long now = System.currentTimeMillis() / 1000;
        game.exec("TapChannelBridge.pushCloudSave 1 \"gold=5;hero=阿蓝\" slot1");
        JSONObject pushed = cloud(1);
        assertEquals("write", pushed.getString("op"));
        assertTrue(pushed.getBoolean("ok"));
        game.exec("TapChannelBridge.pullCloudSave 1");
        JSONObject pulled = cloud(2);
        assertEquals("read", pulled.getString("op"));
        assertEquals("gold=5;hero=阿蓝", pulled.getString("content"));
        assertTrue(Math.abs(Long.parseLong(pulled.getString("updatedAt")) - now) <= 5);
    }

    @Test
    public void changedPushIsWhatIsPulled() throws Exception {
        signIn();
        game.exec("TapChannelBridge.pushCloudSave 2 v1 slot2");
        assertTrue(cloud(1).getBoolean("ok"));
        game.exec("TapChannelBridge.pushCloudSave 2 v2 slot2");
        assertTrue(cloud(2).getBoolean("ok"));
        game.exec("TapChannelBridge.pullCloudSave 2");
        assertEquals("v2", cloud(3).getString("content"));
    }

    @Test
    public void pushWithNoActivityReportsWrite() throws Exception {
        BridgeJobsTest.newProcess(HykbSdkBridge.class, "activity", null);
        game.exec("TapChannelBridge.pushCloudSave 1 x slot1");
        JSONObject pushed = cloud(1);
        assertEquals("write", pushed.getString("op"));
        assertEquals(400, pushed.getInt("code"));
    }

    @Test
    public void pullOfUnsavedIdFails() throws Exception {
        signIn();
        game.exec("TapChannelBridge.pullCloudSave 9");
        JSONObject pulled = cloud(1);
        assertEquals(false, pulled.getBoolean("ok"));
        assertEquals(1008, pulled.getInt("code"));
    }
}
