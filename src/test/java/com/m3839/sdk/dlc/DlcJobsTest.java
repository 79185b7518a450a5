/*
 * Drives HykbDLC end to end as a game would after a user signs in. Each test starts a Launcher,
 * signs a user in, and registers a fresh random game id and secret with the login, pay and DLC
 * routes, with skus 1 and 2 listed. One Heard listener records every DLC answer as a short string
 * in heard. call() runs a DLC call, then settles the game until a new entry arrives or ten seconds
 * pass. Purchases are carried through the pay dialogs by pressing their buttons, and their orders
 * are read back from PayRoutes. The last three tests also check request signing, status decoding
 * and the error-code offset directly.
 */
package com.m3839.sdk.dlc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cocos.game.Launcher;
import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.encrypt.Md5Utils;
import com.m3839.sdk.dlc.bean.HykbDLCInitData;
import com.m3839.sdk.dlc.bean.HykbDLCSkuInfo;
import com.m3839.sdk.dlc.bean.HykbDLCSkuStatusData;
import com.m3839.sdk.dlc.listener.HykbDLCExchangeCodeListener;
import com.m3839.sdk.dlc.listener.HykbDLCExchangeListener;
import com.m3839.sdk.dlc.listener.HykbDLCInitListener;
import com.m3839.sdk.dlc.listener.HykbDLCPurchaseListener;
import com.m3839.sdk.dlc.listener.HykbDLCQueryAllListener;
import com.m3839.sdk.dlc.listener.HykbDLCQueryListener;
import com.m3839.sdk.login.HykbLogin;
import com.m3839.sdk.login.SignInProcess;
import com.m3839.sdk.pay.PayJobsTest;
import com.m3839.sdk.pay.PayManager;
import com.m3839.sdk.pay.bean.HykbPayInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DlcRoutes;
import standin.LoginRoutes;
import standin.PayRoutes;

/** HykbDLC driven as a game calls it after a sign-in, against the server and billing stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DlcJobsTest {
    /**
     * The launched game; tests move it along through settle() and exec() while they wait for
     * answers.
     */
    private Launcher game;
    private Activity activity;
    /**
     * A fresh value in each test keeps this test's orders, exchange keys and codes apart from
     * those of earlier tests.
     */
    private String gameId;
    /**
     * 32 hex characters from a UUID without dashes; it signs requests, and its first 16 characters
     * are the status key checked in statusDecoding.
     */
    private String secret;
    /**
     * This game's DLC route state; tests add redeem codes to its codes map before exchanging them.
     */
    private DlcRoutes.Game console;
    /**
     * The signed-in account, whose userId is matched against pay orders and exchange keys.
     */
    private LoginRoutes.Account account;
    /** What the DLC listeners heard, e.g. "init 1:6/12", "status 1", "failed -2". */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    /**
     * One instance is passed to every DLC call, so all answers land in heard.
     */
    private final Heard listener = new Heard();

    /** One listener for every DLC call. */
    private final class Heard implements HykbDLCInitListener, HykbDLCPurchaseListener, HykbDLCQueryListener,
            HykbDLCQueryAllListener, HykbDLCExchangeListener, HykbDLCExchangeCodeListener {
        /**
         * Lists each sku as id:price/linePrice after "init", so setUp's two skus give "init 1:6/12
         * 2:18/30".
         */
        @Override
        public void onSucceed(HykbDLCInitData data) {
            StringBuilder skus = new StringBuilder("init");
            for (HykbDLCSkuInfo sku : data.getList()) {
                skus.append(' ').append(sku.getSkuId()).append(':').append(sku.getPrice()).append('/').append(sku.getLinePrice());
            }
            heard.add(skus.toString());
        }

        /**
         * The goods name here is the gameExts given to purchase, e.g. "paid <cpOrderId> 18
         * <gameExts>" for sku 2.
         */
        @Override
        public void onSucceed(HykbPayInfo payInfo) {
            heard.add("paid " + payInfo.cpOrderId + " " + payInfo.money + " " + payInfo.goodsName);
        }

        /**
         * A null payInfo leaves the order id off, so the entry is only the code.
         */
        @Override
        public void onFailed(HykbPayInfo payInfo, int code, String msg) {
            heard.add("failed " + code + (payInfo == null ? "" : " " + payInfo.cpOrderId));
        }

        /**
         * Overloads are picked by parameter type, so a query status and the sku id from
         * exchange(activity, skuId, ...) both read "status N".
         */
        @Override
        public void onSucceed(int status) {
            heard.add("status " + status);
        }

        /**
         * The bean's toString, trimmed, gives the bracketed per-sku list that the queryAll test
         * compares.
         */
        @Override
        public void onSucceed(HykbDLCSkuStatusData data) {
            heard.add("all " + data.toString().trim());
        }

        /**
         * Redeem-code answers: the granted sku and a count, e.g. "code 2 1".
         */
        @Override
        public void onSucceed(int skuId, int count) {
            heard.add("code " + skuId + " " + count);
        }

        /**
         * Failures that carry no pay info record only their code, e.g. "failed -2".
         */
        @Override
        public void onFailed(int code, String msg) {
            heard.add("failed " + code);
        }
    }

    @Before
    public void setUp() throws Exception {
        game = new Launcher().start();
        // Resets sign-in state and drops any DLC init left by an earlier test, so each test starts
        // uninitialised, as callsBeforeInitOrSignInAnswerTheirCodes needs.
        SignInProcess.reset();
        HykbDLC.releaseSDK();
        activity = game.activity();
        // 20000 plus a random 0..59999 gives an id from 20000 to 79999.
        gameId = String.valueOf(20000 + (int) (Math.random() * 60000));
        secret = UUID.randomUUID().toString().replace("-", "");
        LoginRoutes.get().game(gameId, "Fire SG");
        PayRoutes.get().game(gameId);
        // Sku 1 costs 6 (line price 12) and sku 2 costs 18 (line price 30); init lists them in
        // this order.
        console = DlcRoutes.get().game(gameId, secret).sku(1, "6", "12").sku(2, "18", "30");
        PayJobsTest.gameInFront(activity);
        String nick = SignInProcess.nick();
        // Signs in under a generated nick; every DLC call in the test then runs for this account.
        account = SignInProcess.signIn(game, gameId, nick);
        assertEquals(nick, account.nick);
    }

    /** Runs a DLC call and returns what its listener heard. */
    private String call(Runnable dlc) {
        // Only entries added after this count are answers to this call.
        int before = heard.size();
        dlc.run();
        // Settles the game until an entry arrives or 10 seconds pass; on time-out null is
        // returned, so a missing answer fails as a mismatch against null.
        long end = System.currentTimeMillis() + 10000;
        while (heard.size() == before && System.currentTimeMillis() < end) game.settle();
        // Returns the newest entry, which is this call's answer when exactly one entry was added.
        return heard.size() == before ? null : heard.get(heard.size() - 1);
    }

    private String init() {
        return call(() -> HykbDLC.init(activity, gameId, secret, listener));
    }

    private String query(int skuId) {
        return call(() -> HykbDLC.query(activity, skuId, listener));
    }

    /** Grants a sku with a redeem code the console issued. */
    private String redeem(int skuId) {
        // "VIP" plus six UUID characters gives a new code for each call.
        String code = "VIP" + UUID.randomUUID().toString().substring(0, 6);
        // The code is registered with the console before the exchange so that the server knows it.
        console.codes.put(code, skuId);
        return call(() -> HykbDLC.exchange(activity, code, listener));
    }

    private void press(String tag, String id) throws Exception {
        // Runs the game's "wait 600" step before the press, as purchase does before it starts.
        game.exec("wait 600");
        SignInProcess.press(game, tag, id);
    }

    /** Starts a purchase and presses the pay dialog's pay button; returns the pay order it made. */
    private PayRoutes.Order purchase(int skuId, String gameExts) throws Exception {
        game.exec("wait 600");
        HykbDLC.purchase(activity, skuId, gameExts, listener);
        // Waits until the pay dialog shows, then checks that its goods name is the gameExts passed
        // in.
        SignInProcess.await(game, () -> SignInProcess.showing(activity, "PayDialog") != null);
        View goods = SignInProcess.showing(activity, "PayDialog").getView();
        assertEquals(gameExts, ((TextView) goods.findViewById(com.m3839.sdk.pay.R.id.tv_goods_name)).getText().toString());
        press("PayDialog", "tv_pay_btn");
        // Scans every order for this user and game; the last match in the map's iteration order
        // wins, and null means no order was made.
        PayRoutes.Order found = null;
        for (PayRoutes.Order o : PayRoutes.get().orders.values()) {
            if (o.uid.equals(account.userId) && o.gameId.equals(gameId)) found = o;
        }
        return found;
    }

    @Test
    public void initListsTheGamesSkus() {
        assertEquals("init 1:6/12 2:18/30", init());
    }

    @Test
    public void purchaseRunsThePayJobToTheUnpaidAnswer() throws Exception {
        // No PayTask answer is queued, so the pay ends unpaid: closing the result dialog reports
        // 6001 with the order's cp id, and sku 1 stays unowned.
        init();
        PayRoutes.Order order = purchase(1, "关卡1");
        assertEquals("6", order.money);
        press("PayResultDialog", "tv_back_btn");
        assertEquals("failed 6001 " + order.cpOrderId, heard.get(heard.size() - 1));
        assertEquals("status 0", query(1));
    }

    @Test
    public void purchaseMarkedPaidSucceedsAndQueryShowsItBought() throws Exception {
        init();
        // Queues "9000" for the next PayTask call, and the route then marks the order paid, so
        // closing the result dialog reports success.
        PayTask.answerNext("9000");
        PayRoutes.Order order = purchase(2, "关卡2");
        PayRoutes.get().markPaid(order.orderId);
        press("PayResultDialog", "tv_back_btn");
        // Money 18 is sku 2's price, and the goods name is the gameExts passed in.
        assertEquals("paid " + order.cpOrderId + " 18 关卡2", heard.get(heard.size() - 1));
        assertEquals("status 1", query(2));
    }

    @Test
    public void queryOfOneSkuNotOwned() {
        init();
        assertEquals("status 0", query(1));
    }

    @Test
    public void queryAllListsEverySkusStatus() {
        init();
        // Sku 2 is granted by a code, so queryAll sees one owned sku and one unowned.
        redeem(2);
        assertEquals("all [skuId:1,status:0] [skuId:2,status:1]", call(() -> HykbDLC.queryAll(activity, listener)));
    }

    @Test
    public void exchangeOfASkuWithItsGameExtension() {
        init();
        redeem(2);
        // The exchange listener hears the sku id it exchanged.
        assertEquals("status 2", call(() -> HykbDLC.exchange(activity, 2, "role=7", listener)));
        // Exchanges are kept under gameId|userId|skuId as the list of gameExts sent.
        assertEquals(Collections.singletonList("role=7"), DlcRoutes.get().exchanges.get(gameId + "|" + account.userId + "|2"));
        // Sku 1 was never granted, so its exchange fails with 201005 and records nothing.
        assertEquals("failed 201005", call(() -> HykbDLC.exchange(activity, 1, "role=7", listener)));
        assertNull(DlcRoutes.get().exchanges.get(gameId + "|" + account.userId + "|1"));
    }

    @Test
    public void exchangeOfACodeValidOnceOrUnknown() {
        init();
        // A code registered once: the first exchange grants sku 2 once, while a second use and an
        // unknown code both fail with 201002.
        console.codes.put("GIFT2026", 2);
        assertEquals("code 2 1", call(() -> HykbDLC.exchange(activity, "GIFT2026", listener)));
        assertEquals("failed 201002", call(() -> HykbDLC.exchange(activity, "GIFT2026", listener)));
        assertEquals("failed 201002", call(() -> HykbDLC.exchange(activity, "NOPE", listener)));
    }

    @Test
    public void callsBeforeInitOrSignInAnswerTheirCodes() {
        // Without init, each call answers -2; after init, logging out changes the answer to -3.
        assertEquals("failed -2", query(1));
        assertEquals("failed -2", call(() -> HykbDLC.purchase(activity, 1, "关卡1", listener)));
        init();
        HykbLogin.logout(activity);
        assertEquals("failed -3", call(() -> HykbDLC.queryAll(activity, listener)));
        assertEquals("failed -3", call(() -> HykbDLC.exchange(activity, "GIFT", listener)));
    }

    @Test
    public void purchaseNeedsGameExtsAndAListedSku() {
        init();
        // An empty gameExts fails with -4, and sku 9, which is not listed, fails with -1000.
        assertEquals("failed -4", call(() -> HykbDLC.purchase(activity, 1, "", listener)));
        assertEquals("failed -1000", call(() -> HykbDLC.purchase(activity, 9, "关卡9", listener)));
        // Neither failure creates a pay order for this user.
        for (PayRoutes.Order o : PayRoutes.get().orders.values()) assertFalse(o.uid.equals(account.userId));
    }

    @Test
    public void releaseSdkEndsInitAndThePayRun() throws Exception {
        init();
        game.exec("wait 600");
        // Starts a purchase and lets it begin without pressing any dialog; releaseSDK must then
        // clear the pay run's isPaying flag and undo init.
        HykbDLC.purchase(activity, 1, "关卡1", listener);
        game.settle();
        HykbDLC.releaseSDK();
        assertFalse(PayManager.getInstance().isPaying.get());
        assertEquals("failed -2", query(1));
    }

    /** sign = md5 of key=value over the params in ascending key order, then the secret. */
    @Test
    public void requestSignOverSortedKeys() {
        // The sign is checked on a model given only the game credentials.
        DlcModel model = new DlcModel(null);
        model.setGameCredentials(gameId, secret);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", "7");
        params.put("time", 1700000000);
        params.put("barrier", "2");
        params.put("gameId", gameId);
        // Keys sorted as barrier, gameId, time, userId give
        // "barrier=2gameId=<id>time=1700000000userId=7", then the secret is appended; the int time
        // prints as its digits.
        assertEquals(Md5Utils.md5("barrier=2gameId=" + gameId + "time=1700000000userId=7" + secret),
                DlcModel.signParams(model, params));
        // Another secret signs otherwise: the server refuses it.
        assertEquals("failed 201007", call(() -> HykbDLC.init(activity, gameId, secret.replace('a', 'b') + "x", listener)));
    }

    /** status: AES/CBC under the secret's first 16 chars, ciphertext + 1 byte + IV; any failure reads 0. */
    @Test
    public void statusDecoding() throws Exception {
        String key = secret.substring(0, 16);
        // A round trip of 12345 shows that the decoder and DlcRoutes.encrypt agree; a different
        // 16-character key and a string that is not ciphertext each read 0.
        assertEquals(12345, AesCodeDecoder.decryptToInt(DlcRoutes.encrypt(12345, secret), key));
        assertEquals(0, AesCodeDecoder.decryptToInt(DlcRoutes.encrypt(1, secret), "0123456789abcdef"));
        assertEquals(0, AesCodeDecoder.decryptToInt("bm90IGEgc3RhdHVz", key));
    }

    /** Positive server codes move by the DLC offset; zero and negative SDK codes stay. */
    @Test
    public void dlcCodeTransform() {
        // 1101 becomes 201101, so positive codes gain 200000.
        assertEquals(201101, Constant.getCodeTransformByDLC(1101));
        assertEquals(-1, Constant.getCodeTransformByDLC(-1));
        assertEquals(0, Constant.getCodeTransformByDLC(0));
        // With the game gone from the DLC routes, init's failure comes back as 201101, the
        // transformed 1101.
        DlcRoutes.get().games.remove(gameId);
        assertEquals("failed 201101", init());
    }
}
