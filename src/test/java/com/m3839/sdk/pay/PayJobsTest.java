/*
 * Drives the pay flow end to end under Robolectric. Each test signs a fresh account into a fresh
 * game id, calls HykbPay.pay with a built HykbPayInfo, and then works the dialogs by pressing
 * views found by fragment tag and id name. It then checks what the listener recorded, the order
 * the pay routes stored and PayManager's paying flag. Time only moves through game.exec("wait N")
 * and game.settle(), so checks that depend on the click guard or on polling run after the intended
 * delay. The console settings are edited before or during a run to change what the server answers.
 */
package com.m3839.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cocos.game.Launcher;
import com.m3839.sdk.login.HykbLogin;
import com.m3839.sdk.login.LoginManager;
import com.m3839.sdk.login.SignInProcess;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbUserListener;
import com.m3839.sdk.pay.bean.HykbPayInfo;
import com.m3839.sdk.pay.listener.HykbPayListener;
import com.m3839.sdk.pay.listener.HykbV2PayListener;
import com.m3839.sdk.pay.platform.PayTempActivity;
import com.m3839.sdk.pay.platform.alipay.ui.AliPayH5UnionPayActivity;
import com.m3839.sdk.pay.platform.qq.CallbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import standin.LoginRoutes;
import standin.PayRoutes;
import standin.SdkServer;

/** HykbPay driven as a game calls it after a sign-in, against the server and billing stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /**
     * The harness every step goes through: exec runs text commands such as wait, background,
     * foreground, signin and realname, and settle is called after each action before anything is
     * checked.
     */
    private Launcher game;
    private Activity activity;
    /**
     * A random id from 20000 to 79999 (0..59999 after the int cast, plus 20000), so config and
     * orders stored for one test do not mix with another's.
     */
    private String gameId;
    /**
     * The pay config for gameId; tests change its channels, retries and maintenance text to steer
     * the run.
     */
    private PayRoutes.Settings console;
    /**
     * Set by setUp and replaced by signIn() in the login-limit test, where the first account is
     * signed out.
     */
    private LoginRoutes.Account account;
    /** What the pay listeners heard, e.g. "failed 6001 取消支付操作", "succeed cp..". */
    private final List<String> heard = new ArrayList<>();

    /**
     * Turns each V2 result into "succeed <cpOrderId>" or "failed <code> <message>", the exact
     * strings that last() and heard are compared against.
     */
    private final HykbV2PayListener listener = new HykbV2PayListener() {
        @Override
        public void onSucceed(HykbPayInfo payInfo) {
            heard.add("succeed " + payInfo.cpOrderId);
        }

        @Override
        public void onFailed(HykbPayInfo payInfo, int code, String message) {
            heard.add("failed " + code + " " + message);
        }
    };

    /**
     * The order matters: sign-in state and the SDK are reset and the queued cashier answer is
     * cleared before the new game is registered, and the game is put in front before signing in,
     * so nothing from an earlier test carries over.
     */
    @Before
    public void setUp() throws Exception {
        game = new Launcher().start();
        SignInProcess.reset();
        HykbPay.releaseSDK();
        // No queued answer; the alipay tests below see this as the cancel result 6001, while
        // answerNext("9000") gives a paid result.
        PayTask.answerNext(null);
        activity = game.activity();
        gameId = String.valueOf(20000 + (int) (Math.random() * 60000));
        LoginRoutes.get().game(gameId, "Fire SG");
        console = PayRoutes.get().game(gameId);
        gameInFront(activity);
        account = SignInProcess.signIn(game, gameId, SignInProcess.nick());
    }

    /** The game in front (its task has AppActivity on top) with a caller's user listener set, as pay expects. */
    public static void gameInFront(Activity activity) {
        // Only one running task is reported, so any lookup of the running tasks sees this
        // activity's class on top.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, activity.getClass());
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // Every callback is empty; the listener only has to be set.
        HykbLogin.setUserListener(new HykbUserListener() {
            @Override
            public void onLoginSucceed(HykbUser user) {
            }

            @Override
            public void onLoginFailed(int code, String msg) {
            }

            @Override
            public void onSwitchUser(HykbUser user) {
            }
        });
    }

    /**
     * Waits past the click guard, opens login, signs in under a new nick and finds that nick among
     * the accounts the login routes hold; the test fails if none matches.
     */
    private LoginRoutes.Account signIn() throws Exception {
        game.exec("wait 600");
        HykbLogin.login(activity);
        game.settle();
        // "n" plus the first 8 characters of a random UUID, so each call signs in a nick not used
        // before.
        String nick = "n" + UUID.randomUUID().toString().substring(0, 8);
        game.exec("signin " + nick);
        for (LoginRoutes.Account a : LoginRoutes.get().accounts.values()) {
            if (a.nick.equals(nick)) return a;
        }
        throw new AssertionError("not signed in");
    }

    /**
     * A valid order for the given money; cpOrderId is "cp" plus the first 12 characters of a
     * random UUID (e.g. "cp1b4e28ba-2fa1"), which is the key PayRoutes.order looks orders up by.
     */
    private static HykbPayInfo info(String money) {
        HykbPayInfo info = new HykbPayInfo();
        info.goodsName = "金币礼包";
        info.money = money;
        info.server = 1;
        info.cpOrderId = "cp" + UUID.randomUUID().toString().substring(0, 12);
        info.ext = "role=7";
        return info;
    }

    private void pay(HykbPayInfo info) throws Exception {
        // The same 600 ms as press, so back-to-back pay calls in one test are not dropped by the
        // click guard.
        game.exec("wait 600");
        HykbPay.pay(activity, info, listener);
        // Lets the config request and the pay dialog finish before the caller checks anything.
        game.settle();
    }

    /** The dialog fragment shown under this tag, or null. */
    private Fragment showing(String tag) {
        Fragment f = activity.getFragmentManager().findFragmentByTag(tag);
        // A fragment still registered under the tag but removed or without a view counts as not
        // showing, so a dismissed dialog reads as null.
        return f != null && f.isAdded() && f.getView() != null ? f : null;
    }

    /** Presses a view (by id name) of the dialog shown under tag, after the click guard's interval. */
    private void press(String tag, String id) throws Exception {
        game.exec("wait 600");
        // The id is resolved from its name with getIdentifier against the activity's package, so a
        // view can be named by a string such as "tv_pay_btn".
        view(tag, activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
        game.settle();
    }

    private View view(String tag, int id) {
        Fragment f = showing(tag);
        // Fails with the dialog's tag before any id lookup, so a missing dialog is reported by
        // name rather than as a null pointer.
        assertNotNull(tag + " is not showing", f);
        return f.getView().findViewById(id);
    }

    private String text(String tag, int id) {
        return ((TextView) view(tag, id)).getText().toString();
    }

    /** The channel rows of the pay dialog: name, and "*" when checked. */
    private List<String> rows() {
        // Reads only the row views the ListView has created, e.g. ["QQ钱包*", "支付宝支付"] when the
        // first of two rows is checked.
        ListView list = (ListView) view("PayDialog", R.id.lv_pay_channels);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_pay_channel_name)).getText()
                    + (((CheckBox) row.findViewById(R.id.cb_pay_channel_choice)).isChecked() ? "*" : ""));
        }
        return rows;
    }

    /**
     * Clicks the row view at that position and settles; unlike press it does not wait out the
     * click guard first.
     */
    private void chooseRow(int position) {
        ((ListView) view("PayDialog", R.id.lv_pay_channels)).getChildAt(position).performClick();
        game.settle();
    }

    /** The unpaid order is searched once a second, five times. */
    private void searchesASecondApart(PayRoutes.Order order) throws Exception {
        // After each one-second wait the count must have gone up by exactly one, which proves the
        // five searches run a second apart rather than all at once.
        for (int second = 1; second <= 5; second++) {
            game.exec("wait 1000");
            assertEquals(second, order.searches.get());
        }
    }

    /**
     * Registers a package by name only, enough for a check on whether that package is installed.
     */
    private void install(String packageName) {
        PackageInfo p = new PackageInfo();
        p.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(p);
    }

    private String last() {
        // Settles first, so results posted to the main thread are in heard before the last one is
        // read.
        game.settle();
        return heard.isEmpty() ? null : heard.get(heard.size() - 1);
    }

    private boolean paying() {
        // The lock the SDK holds for one run; each test that ends a run checks that it is false
        // again.
        return PayManager.getInstance().isPaying.get();
    }

    @Test
    public void unpaidAlipayOrderShowsFailureThenRetrySearchesAndFails() throws Exception {
        // With no queued cashier answer, the default alipay channel comes back cancelled: the
        // result dialog shows failure with a retry, the server gets the reason once, and the
        // listener hears nothing while the dialog is open.
        HykbPayInfo info = info("6");
        pay(info);
        assertEquals("金币礼包", text("PayDialog", R.id.tv_goods_name));
        press("PayDialog", "tv_pay_btn");
        PayRoutes.Order order = PayRoutes.get().order(info.cpOrderId);
        assertEquals("alipay", order.payType);
        assertEquals("支付失败", text("PayResultDialog", R.id.tv_pay_status));
        assertEquals("取消支付操作", text("PayResultDialog", R.id.tv_time_or_reason));
        assertEquals(View.VISIBLE, view("PayResultDialog", R.id.tv_retry_btn).getVisibility());
        assertEquals(Collections.singletonList("取消支付操作"), order.notices);
        assertTrue(heard.isEmpty());
        press("PayResultDialog", "tv_contact_problem");
        String feedback = shadowOf(activity).getNextStartedActivity().getDataString();
        // The contact link opens the config's serviceOnline URL with the server's order id as
        // cpoid.
        assertTrue(feedback, feedback.startsWith(console.serviceOnline + "?") && feedback.contains("cpoid=" + order.orderId));

        // Retry shows the retry dialog, which searches the unpaid order five times a second apart
        // and then gives way to the result dialog again.
        press("PayResultDialog", "tv_retry_btn");
        assertNotNull(showing("PayRetryDialog"));
        searchesASecondApart(order);
        assertNull(showing("PayRetryDialog"));
        assertEquals("订单未支付", text("PayResultDialog", R.id.tv_time_or_reason));
        press("PayResultDialog", "tv_back_btn");
        // The failure, code 2199, reaches the listener only when the result dialog is left.
        assertEquals("failed 2199 订单未支付", last());
        assertFalse(paying());
    }

    @Test
    public void appletOrderMarkedPaidSucceeds() throws Exception {
        // The com.tencent.mm package is installed and applet is kept as the only channel, so it is
        // the one submitted.
        install("com.tencent.mm");
        console.channels.retainAll(Collections.singletonList("applet"));
        HykbPayInfo info = info("6");
        pay(info);
        press("PayDialog", "tv_pay_btn");
        PayRoutes.Order order = PayRoutes.get().order(info.cpOrderId);
        // The submit goes through PayTempActivity, which then opens the weixin link built from the
        // order's mark.
        Intent hop = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayTempActivity.class.getName(), hop.getComponent().getClassName());
        PayTempActivity page = Robolectric.buildActivity(PayTempActivity.class, hop).setup().get();
        assertEquals("weixin://dl/business/?t=" + order.mark, shadowOf(page).getNextStartedActivity().getDataString());
        assertEquals("订单已提交，等待处理中", text("PayDialog", R.id.tv_open_desc));

        // Once the order is marked paid, going to the background and back makes the SDK search
        // once a second later; it finds the order paid and tells the server "ok".
        PayRoutes.get().markPaid(order.orderId);
        game.exec("background");
        game.exec("foreground");
        game.exec("wait 1000");
        assertEquals(1, order.searches.get());
        assertEquals("支付成功", text("PayResultDialog", R.id.tv_pay_status));
        assertEquals(Collections.singletonList("ok"), order.notices);
        press("PayResultDialog", "tv_back_btn");
        assertEquals("succeed " + info.cpOrderId, last());
        assertFalse(paying());
    }

    @Test
    public void deprecatedListenerHearsTheClosedDialog() throws Exception {
        // The deprecated HykbPayListener gets a single onPayResult, code 3001 with the caller's
        // order, when the pay dialog is closed.
        HykbPayInfo info = info("6");
        List<String> results = new ArrayList<>();
        game.exec("wait 600");
        HykbPay.pay(activity, info, new HykbPayListener() {
            @Override
            public void onPayResult(int code, String message, HykbPayInfo payInfo) {
                results.add(code + " " + payInfo.cpOrderId);
            }
        });
        game.settle();
        press("PayDialog", "iv_pay_close");
        assertEquals(Collections.singletonList("3001 " + info.cpOrderId), results);
        assertFalse(paying());
    }

    @Test
    public void paymentLimitPopupExitsOrAsksForRealName() throws Exception {
        // 600 is over the single-payment limit of 500 shown in the pop-up; cancelling it ends the
        // run with 3002.
        pay(info("600"));
        press("PayDialog", "tv_pay_btn");
        assertEquals("单笔充值不能超过500元", text("PayLimitDialog", R.id.tv_warm_tip));
        assertTrue(text("PayLimitDialog", R.id.tv_public_policy).contains("600元"));
        assertEquals("查看充值规则", text("PayLimitDialog", R.id.tv_detail));
        press("PayLimitDialog", "cancel_txt");
        assertTrue(last().startsWith("failed 3002 "));
        assertFalse(paying());

        // No Hykb app to fill the ID card in: the SDK's own real-name page answers.
        pay(info("600"));
        press("PayDialog", "tv_pay_btn");
        press("PayLimitDialog", "confirm_txt");
        game.exec("realname 张三 110101199001011237");
        assertNull(showing("PayLimitDialog"));
        assertEquals("failed 1 认证成功", last());
        assertFalse(paying());

        // The Hykb app fills the ID card in and answers verified: the pop-up closes with 3002.
        PackageInfo hykb = new PackageInfo();
        hykb.packageName = "com.xmcy.hykb";
        // Installed with a version and an ApplicationInfo; confirm then opens its IdCardActivity
        // for a result, passing the signed-in user's id as uid.
        hykb.versionCode = 300;
        hykb.applicationInfo = new ApplicationInfo();
        hykb.applicationInfo.packageName = hykb.packageName;
        shadowOf(activity.getPackageManager()).installPackage(hykb);
        pay(info("600"));
        press("PayDialog", "tv_pay_btn");
        press("PayLimitDialog", "confirm_txt");
        ShadowActivity.IntentForResult idCard = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.xmcy.hykb.app.ui.idcard.IdCardActivity", idCard.intent.getComponent().getClassName());
        assertEquals(account.userId, idCard.intent.getStringExtra("uid"));
        // Answering RESULT_OK with status true closes the pop-up, and the run ends with 3002.
        shadowOf(activity).receiveResult(idCard.intent, Activity.RESULT_OK, new Intent().putExtra("status", true));
        game.settle();
        assertNull(showing("PayLimitDialog"));
        assertTrue(last().startsWith("failed 3002 "));
        assertFalse(paying());
    }

    @Test
    public void loginLimitShowsItsDialogAndFreesTheLock() throws Exception {
        // Signed in elsewhere while the pay dialog shows: the submit answers 2003.
        pay(info("6"));
        LoginRoutes.get().signIn(account.nick);
        press("PayDialog", "tv_pay_btn");
        // The pay dialog closes, the login-limit dialog shows, the listener hears nothing, the
        // lock is freed and the user is signed out.
        assertNull(showing("PayDialog"));
        assertTrue(LoginManager.getInstance().loginLimitDialog.isShowing());
        assertTrue(heard.toString(), heard.isEmpty());
        assertFalse(paying());
        assertNull(HykbLogin.getUser());
        pay(info("6"));
        // With no user signed in, a new pay fails at once with -3.
        assertTrue(last(), last().startsWith("failed -3 "));

        // Signed in again, then elsewhere before paying: the config answers 2003.
        LoginManager.getInstance().loginLimitDialog.dismiss();
        account = signIn();
        LoginRoutes.get().signIn(account.nick);
        pay(info("6"));
        assertNull(showing("PayDialog"));
        assertTrue(LoginManager.getInstance().loginLimitDialog.isShowing());
        // The single entry is the earlier -3; the 2003 answered at the config stage adds nothing
        // to heard.
        assertEquals(1, heard.size());
        assertFalse(paying());
    }

    @Test
    public void payWhileAnotherRunsIsDropped() throws Exception {
        // A second pay while the first runs is dropped without calling its listener. The first
        // dialog still shows ¥ 6, and only after it is closed with 3001 can the second order be
        // paid.
        HykbPayInfo first = info("6");
        pay(first);
        HykbPayInfo second = info("7");
        game.exec("wait 600");
        // The cast picks the deprecated HykbPayListener overload for this three-argument lambda.
        HykbPay.pay(activity, second, (HykbPayListener) (code, message, payInfo) -> heard.add("second " + code));
        game.settle();
        assertTrue(heard.isEmpty());
        assertEquals("¥ 6", text("PayDialog", R.id.tv_pay_money));
        press("PayDialog", "iv_pay_close");
        assertEquals(1, heard.size());
        assertTrue(last().startsWith("failed 3001 "));
        pay(second);
        assertEquals("¥ 7", text("PayDialog", R.id.tv_pay_money));
    }

    @Test
    public void reportsReachPayLog() throws Exception {
        // Both reports land in PayRoutes.logs for this game. The goods report is read as money and
        // name and the Unity one by its pay_callback value, and the sort makes the check
        // independent of the order they arrive in.
        HykbPay.reportNotifyGoods("cp-r1", "6.00", "金币礼包");
        HykbPay.unityCallBackReport("cp-r1");
        game.settle();
        List<String> logs = new ArrayList<>();
        for (java.util.Map<String, String> log : PayRoutes.get().logs) {
            if ("cp-r1".equals(log.get("cpOrderId")) && gameId.equals(log.get("gameId"))) {
                logs.add(log.containsKey("pay_callback") ? log.get("pay_callback") : log.get("money") + " " + log.get("goodsName"));
            }
        }
        Collections.sort(logs);
        assertEquals(Arrays.asList("6.00 金币礼包", "unity callback"), logs);
    }

    @Test
    public void releaseSdkDropsTheRunAndFreesTheLock() throws Exception {
        // releaseSDK frees the lock at once; the old dialog can still be closed, but its listener
        // hears nothing, and a new pay shows its own money.
        pay(info("6"));
        HykbPay.releaseSDK();
        assertFalse(paying());
        press("PayDialog", "iv_pay_close");
        assertTrue(heard.isEmpty());
        pay(info("7"));
        assertEquals("¥ 7", text("PayDialog", R.id.tv_pay_money));
    }

    @Test
    public void invalidPayInfoAnswersItsParameterError() throws Exception {
        // Each empty field has its own code: goodsName -4, money -6, cpOrderId -8, in the order
        // the calls were made.
        HykbPayInfo noGoods = info("6");
        noGoods.goodsName = "";
        HykbPayInfo noMoney = info("");
        HykbPayInfo noOrder = info("6");
        noOrder.cpOrderId = "";
        for (HykbPayInfo info : Arrays.asList(noGoods, noMoney, noOrder)) {
            pay(info);
        }
        List<String> codes = new ArrayList<>();
        // The second word of each entry, e.g. "-4" from "failed -4 ...".
        for (String h : heard) codes.add(h.split(" ")[1]);
        assertEquals(Arrays.asList("-4", "-6", "-8"), codes);
        assertFalse(paying());
    }

    // ---- rules ----

    @Test
    public void channelsAndRetriesFollowTheConfig() throws Exception {
        // The unknown "bogus" channel is skipped and both alipay entries show under one name, so
        // the dialog has three rows with the first one checked.
        console.channels.clear();
        console.channels.addAll(Arrays.asList("qqWallet", "bogus", "alipay", "alipayH5"));
        console.retries.clear();
        // With 4000 as the only retry code, the cancelled alipay result below shows no retry
        // button.
        console.retries.add("4000");
        HykbPayInfo info = info("6");
        pay(info);
        assertEquals(Arrays.asList("QQ钱包*", "支付宝支付", "支付宝支付"), rows());
        chooseRow(1);
        assertEquals(Arrays.asList("QQ钱包", "支付宝支付*", "支付宝支付"), rows());
        press("PayDialog", "tv_pay_btn");
        assertEquals("alipay", PayRoutes.get().order(info.cpOrderId).payType);
        assertEquals(View.GONE, view("PayResultDialog", R.id.tv_retry_btn).getVisibility());
        press("PayResultDialog", "tv_back_btn");
        assertEquals("failed 6001 取消支付操作", last());

        // The cashier answers paid: success at once, and the server is told "ok".
        PayTask.answerNext("9000");
        HykbPayInfo paid = info("6");
        pay(paid);
        // Row 1 is alipay, since qqWallet comes first.
        chooseRow(1);
        press("PayDialog", "tv_pay_btn");
        assertEquals("支付成功", text("PayResultDialog", R.id.tv_pay_status));
        assertEquals(Collections.singletonList("ok"), PayRoutes.get().order(paid.cpOrderId).notices);
        press("PayResultDialog", "tv_back_btn");
        assertEquals("succeed " + paid.cpOrderId, last());

        // The Alipay H5 cashier opens the server's page in the SDK's web page.
        install("com.eg.android.AlipayGphone");
        HykbPayInfo h5 = info("6");
        pay(h5);
        // Row 2 is alipayH5; with the com.eg.android.AlipayGphone package installed, its page
        // loads pay/h5/<server order id> from the SDK server in AliPayH5UnionPayActivity's
        // WebView.
        chooseRow(2);
        press("PayDialog", "tv_pay_btn");
        Intent page = shadowOf(activity).getNextStartedActivity();
        WebView web = Robolectric.buildActivity(AliPayH5UnionPayActivity.class, page).setup().get().findViewById(R.id.webView);
        assertEquals(SdkServer.start().baseUrl() + "pay/h5/" + PayRoutes.get().order(h5.cpOrderId).orderId,
                shadowOf(web).getLastLoadedUrl());
        assertEquals("订单已提交，等待处理中", text("PayDialog", R.id.tv_open_desc));
    }

    @Test
    public void pendingQqOrderIsSearchedFiveTimesASecondApart() throws Exception {
        // The QQ package is installed and qqWallet is kept as the only channel.
        install("com.tencent.mobileqq");
        console.channels.retainAll(Collections.singletonList("qqWallet"));
        HykbPayInfo info = info("6");
        pay(info);
        press("PayDialog", "tv_pay_btn");
        PayRoutes.Order order = PayRoutes.get().order(info.cpOrderId);
        // QQ answers cancelled through the app's callback scheme; the callback page reads it and closes.
        Intent answer = null;
        // Drains every started intent and keeps the one whose scheme is "qwallet" plus the QQ app
        // id; any other started activity is skipped.
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            if (("qwallet" + PayRoutes.QQ_APP_ID).equals(i.getScheme())) answer = i;
        }
        assertNotNull(answer);
        assertTrue(Robolectric.buildActivity(CallbackActivity.class, answer).setup().get().isFinishing());
        game.exec("wait 1000");
        assertEquals("订单已提交，等待处理中", text("PayDialog", R.id.tv_open_desc));

        // The searches only start after the round trip through the background.
        game.exec("background");
        game.exec("foreground");
        searchesASecondApart(order);
        // Three more seconds add no sixth search; the result dialog then shows unpaid with a retry
        // button.
        game.exec("wait 3000");
        assertEquals(5, order.searches.get());
        assertEquals("订单未支付", text("PayResultDialog", R.id.tv_time_or_reason));
        assertEquals(View.VISIBLE, view("PayResultDialog", R.id.tv_retry_btn).getVisibility());
    }

    @Test
    public void payingLockIsFreedOnEveryEnd() throws Exception {
        // Config in maintenance.
        console.maintenance = "维护至 12:00";
        pay(info("6"));
        // The maintenance text is passed on as the message of code 2102.
        assertEquals("failed 2102 维护至 12:00", last());
        assertFalse(paying());
        console.maintenance = null;

        // The chosen channel is withdrawn before the submit.
        pay(info("6"));
        // alipay was the checked first channel; once the server no longer offers it, the submit
        // answers 2101.
        console.channels.remove("alipay");
        press("PayDialog", "tv_pay_btn");
        assertEquals("failed 2101 支付方式不可用", last());
        assertFalse(paying());
        // Put back at the front so the next step gets alipay as the default again.
        console.channels.add(0, "alipay");

        // The retry dialog is closed.
        pay(info("6"));
        press("PayDialog", "tv_pay_btn");
        press("PayResultDialog", "tv_retry_btn");
        // Closing the retry dialog ends the run with 3004.
        press("PayRetryDialog", "iv_pay_close");
        assertTrue(last().startsWith("failed 3004 "));
        assertFalse(paying());
    }
}
