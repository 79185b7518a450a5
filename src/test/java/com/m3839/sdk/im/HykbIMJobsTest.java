/*
 * Exercises HykbIM and its forwarder HykbUnityIM against the IM service and login routes, calling
 * them the way a game would. setUp launches the program, releases any earlier IM state and makes
 * four user ids that share a random suffix. accounts() signs each user in once so the service
 * knows them, and leaves the first one signed in. Each call's result is caught by an Answer, whose
 * get() idles the main looper until the callback fires or ten seconds pass. Friendship, signaling
 * and SDK listeners record events as strings that tests compare in order.
 */
package com.m3839.sdk.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cocos.game.Launcher;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.im.bean.HykbIMFriendApplication;
import com.m3839.sdk.im.bean.HykbIMFriendApplicationResult;
import com.m3839.sdk.im.bean.HykbIMFriendInfo;
import com.m3839.sdk.im.bean.HykbIMFriendOperationResult;
import com.m3839.sdk.im.bean.HykbIMUserInfo;
import com.m3839.sdk.im.bean.HykbIMUserStatus;
import com.m3839.sdk.im.listener.HykbIMCallback;
import com.m3839.sdk.im.listener.HykbIMFriendShipListener;
import com.m3839.sdk.im.listener.HykbIMInitListener;
import com.m3839.sdk.im.listener.HykbIMSDKListener;
import com.m3839.sdk.im.listener.HykbIMSignalingListener;
import com.m3839.sdk.im.listener.HykbIMValueListener;
import com.m3839.sdk.im.unity.HykbUnityIM;
import com.m3839.sdk.im.unity.listener.UnityIMFriendApplicationResultListener;
import com.m3839.sdk.im.unity.listener.UnityIMFriendListListener;
import com.m3839.sdk.im.unity.listener.UnityIMFriendOperationResultListListener;
import com.m3839.sdk.im.unity.listener.UnityIMFriendOperationResultListener;
import com.m3839.sdk.im.unity.listener.UnityIMUserListListener;
import com.m3839.sdk.im.unity.listener.UnityIMUserListener;
import com.m3839.sdk.im.unity.listener.UnityIMUserStatusListener;
import com.m3839.sdk.login.HykbLogin;
import com.m3839.sdk.login.SignInProcess;
import com.tencent.imsdk.v2.ImCloud;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.LoginRoutes;

/** IM's jobs, driven through HykbIM the way a game calls it, against the IM and server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class HykbIMJobsTest {
    Activity activity;
    /** Fresh user ids for each test; the IM service keeps its accounts for the whole run. */
    String a, b, c, d;
    /**
     * Event strings from the listeners a test adds, kept in arrival order.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() {
        // The launched program: its hosts and the IM app id point at the stand-ins.
        activity = new Launcher().start().activity();
        // Drops IM init and login left by an earlier test, so each test starts uninitialised.
        HykbIM.release();
        CommonMananger.getInstance().setContext(RuntimeEnvironment.getApplication());
        // The eight-character suffix is shared by a, b, c and d and keeps them apart from accounts
        // that the service kept from other tests.
        String run = UUID.randomUUID().toString().substring(0, 8);
        a = "a" + run;
        b = "b" + run;
        c = "c" + run;
        d = "d" + run;
    }

    /** Collects one answer: the value, "ok", or "error code msg". */
    static final class Answer<T> implements HykbIMValueListener<T>, HykbIMCallback, HykbIMInitListener {
        /**
         * The latest callback value; null means no answer yet.
         */
        final AtomicReference<Object> got = new AtomicReference<>();

        /**
         * A success that carries null leaves got null, so get() treats it as no answer.
         */
        @Override
        public void onSuccess(T value) {
            got.set(value);
        }

        @Override
        public void onSuccess() {
            got.set("ok");
        }

        /**
         * Failures are stored as one string, e.g. "error 6013 sdk not init".
         */
        @Override
        public void onError(int code, String msg) {
            got.set("error " + code + " " + msg);
        }

        /**
         * Init failures take the same form as other errors.
         */
        @Override
        public void onFailed(int code, String msg) {
            onError(code, msg);
        }

        /**
         * Polls every 5 ms for up to 10 seconds, idling the main looper so callbacks posted there
         * run. The cast is unchecked: an error answer is a String, so a caller that expects a bean
         * gets a ClassCastException rather than an assertion message.
         */
        @SuppressWarnings("unchecked")
        <V> V get() {
            long end = System.currentTimeMillis() + 10000;
            while (got.get() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            assertNotNull("no answer", got.get());
            return (V) got.get();
        }
    }

    void init() {
        Answer<Void> answer = new Answer<>();
        HykbIM.init(activity, "10001", 0, answer);
        assertEquals("ok", answer.get());
    }

    void login(String userId) {
        Answer<HykbIMUserInfo> answer = new Answer<>();
        // Logs in with an empty second argument; the answer's user id must be the one asked for.
        HykbIM.login(userId, "", answer);
        HykbIMUserInfo info = answer.get();
        assertEquals(userId, info.getUserID());
    }

    void logout() {
        Answer<Void> answer = new Answer<>();
        HykbIM.logout(answer);
        assertEquals("ok", answer.get());
    }

    /** Signs each user in once (so the IM service knows them), then signs in as the first. */
    void accounts(String... userIds) {
        init();
        // Walks the ids backwards and logs out after each one except the first, so userIds[0] ends
        // signed in; e.g. accounts(a, b) signs in b, logs out, then signs in a.
        for (int i = userIds.length - 1; i >= 0; i--) {
            login(userIds[i]);
            if (i > 0) logout();
        }
    }

    @Test
    public void initSetsContextThenLoginWithUserIdAndLogout() throws Exception {
        // Clears the manager's context by reflection, so the check after init shows that init set
        // it.
        java.lang.reflect.Field context = CommonMananger.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(CommonMananger.getInstance(), null);
        init();
        assertEquals(activity.getApplicationContext(), CommonMananger.getInstance().getContext());
        assertFalse(HykbIM.isLogin());
        login(a);
        assertTrue(HykbIM.isLogin());
        logout();
        assertFalse(HykbIM.isLogin());
    }

    @Test
    public void initWithHykbThenLoginWithHykbOnTheSignInPageAndLogoutWithHykb() throws Exception {
        Launcher game = new Launcher().start();
        SignInProcess.reset();
        Activity host = game.activity();
        // A random game id from 20000 to 79999, registered with the login routes.
        String gameId = String.valueOf(20000 + (int) (Math.random() * 60000));
        LoginRoutes.get().game(gameId, "Fire SG");
        Answer<Void> init = new Answer<>();
        HykbIM.initWithHykb(host, gameId, 1, init);
        assertEquals("ok", init.get());
        // Round 0 logs in through HykbIM and round 1 through HykbUnityIM with a proxy listener;
        // both finish on the same sign-in page.
        for (int round = 0; round < 2; round++) {
            Answer<HykbIMUserInfo> login = new Answer<>();
            game.exec("wait 600");
            if (round == 0) {
                HykbIM.loginWithHykb(host, login);
            } else {
                HykbUnityIM.loginWithHykb(host, unity(UnityIMUserListener.class, login));
            }
            String nick = "n" + UUID.randomUUID().toString().substring(0, 8);
            // Signs in on the page with a fresh nick, which the IM user info must carry.
            game.exec("signin " + nick);
            HykbIMUserInfo me = login.get();
            assertEquals(HykbLogin.getUser().getUserId(), me.getUserID());
            assertEquals(nick, me.getNickName());
            assertTrue(HykbIM.isLogin());
            Answer<Void> logout = new Answer<>();
            // Logging out with Hykb also clears the signed-in HykbLogin user.
            HykbIM.logoutWithHykb(host, logout);
            assertEquals("ok", logout.get());
            assertFalse(HykbIM.isLogin());
            assertNull(HykbLogin.getUser());
        }
    }

    @Test
    public void initFailsWithoutImAppId() {
        // Clearing the app id property makes init fail with -1; this test does not restore the
        // property.
        System.clearProperty(ImInitParams.APP_ID_PROPERTY);
        Answer<Void> answer = new Answer<>();
        HykbIM.init(activity, "10001", 0, answer);
        assertEquals("error -1 init failed", answer.get());
    }

    @Test
    public void getUserInfoOfOneAndOfSeveral() {
        accounts(a, b);
        Answer<HykbIMUserInfo> one = new Answer<>();
        HykbIM.getUserInfo(b, one);
        assertEquals(b, one.<HykbIMUserInfo>get().getUserID());
        Answer<List<HykbIMUserInfo>> several = new Answer<>();
        // Answers follow the order of the ids asked for, b then a.
        HykbIM.getUserInfo(Arrays.asList(b, a), several);
        List<HykbIMUserInfo> infos = several.get();
        assertEquals(Arrays.asList(b, a), Arrays.asList(infos.get(0).getUserID(), infos.get(1).getUserID()));
        // A user the IM service does not know gets an error, alone or as the whole batch.
        Answer<HykbIMUserInfo> unknown = new Answer<>();
        HykbIM.getUserInfo(d, unknown);
        assertEquals("error -1 get userInfo failed. list is empty", unknown.get());
        Answer<List<HykbIMUserInfo>> none = new Answer<>();
        HykbIM.getUserInfo(Collections.singletonList(d), none);
        assertEquals("error -1 get userInfo failed. list is empty", none.get());
    }

    @Test
    public void setUserStatusThenGetUserStatus() {
        accounts(a, b);
        // c signs in on another device so that it reads online; d never signs in.
        ImCloud.signIn(c, "iPhone");
        Answer<Void> set = new Answer<>();
        HykbIM.setUserStatus(new HykbIMUserStatus(a, HykbIMUserStatus.V2TIM_USER_STATUS_ONLINE, "in battle", null), set);
        assertEquals("ok", set.get());
        Answer<HykbIMUserStatus> mine = new Answer<>();
        HykbIM.getUserStatus(a, mine);
        HykbIMUserStatus status = mine.get();
        assertEquals(HykbIMUserStatus.V2TIM_USER_STATUS_ONLINE, status.getStatusType());
        assertEquals("in battle", status.getCustomStatus());
        // a is signed in through this SDK, so its one online device reads "Android".
        assertEquals(Collections.singletonList("Android"), status.getOnlineDevices());
        Answer<List<HykbIMUserStatus>> others = new Answer<>();
        // b signed in and then out in accounts(), so it reads offline; c reads online; d never
        // signed in, so it reads unlogined.
        HykbIM.getUserStatus(Arrays.asList(b, c, d), others);
        List<Integer> types = new ArrayList<>();
        for (HykbIMUserStatus s : others.<List<HykbIMUserStatus>>get()) types.add(s.getStatusType());
        assertEquals(Arrays.asList(HykbIMUserStatus.V2TIM_USER_STATUS_OFFLINE, HykbIMUserStatus.V2TIM_USER_STATUS_ONLINE,
                HykbIMUserStatus.V2TIM_USER_STATUS_UNLOGINED), types);
    }

    HykbIMFriendOperationResult addFriend(String userId, String wording) {
        Answer<HykbIMFriendOperationResult> answer = new Answer<>();
        HykbIM.addFriend(userId, wording, answer);
        return answer.get();
    }

    List<HykbIMFriendApplication> applications() {
        Answer<HykbIMFriendApplicationResult> answer = new Answer<>();
        HykbIM.getFriendApplicationList(answer);
        return answer.<HykbIMFriendApplicationResult>get().getHykbIMFriendApplicationList();
    }

    List<String> friends() {
        Answer<List<HykbIMFriendInfo>> answer = new Answer<>();
        HykbIM.getFriendList(answer);
        return ids(answer.get());
    }

    static List<String> ids(List<HykbIMFriendInfo> infos) {
        List<String> ids = new ArrayList<>();
        for (HykbIMFriendInfo info : infos) ids.add(info.getUserID());
        return ids;
    }

    /**
     * Listeners added before a switch keep firing for the new user, as the friend tests' events
     * show.
     */
    void switchTo(String userId) {
        logout();
        login(userId);
    }

    @Test
    public void addFriendListedAcceptedOnBothSidesAnotherRefusedAndDeleted() {
        // Ends signed in as a.
        accounts(a, b, c, d);
        HykbIM.addHykbIMFriendShipListener(friendEvents());
        // b has not applied to a, so this add answers 30539; a's own listener hears each of the
        // three applications a sends.
        assertEquals(30539, addFriend(b, "hi b").getCode());
        addFriend(c, "hi c");
        addFriend(d, "hi d");
        assertEquals(Arrays.asList("applied " + b + " hi b", "applied " + c + " hi c", "applied " + d + " hi d"), events);
        // Cleared so the next check sees only the events that follow.
        events.clear();

        switchTo(b);
        List<HykbIMFriendApplication> list = applications();
        assertEquals(1, list.size());
        assertEquals(a, list.get(0).getUserID());
        assertEquals("hi b", list.get(0).getAddWording());
        Answer<HykbIMFriendOperationResult> accept = new Answer<>();
        HykbIM.acceptFriendApplication(list.get(0), accept);
        assertEquals(0, accept.<HykbIMFriendOperationResult>get().getCode());
        assertEquals(Arrays.asList(a), friends());
        // Accepting fires the application's removal first, then the new friend.
        assertEquals(Arrays.asList("application gone [" + a + "]", "friend [" + a + "]"), events);

        switchTo(c);
        Answer<HykbIMFriendOperationResult> refuse = new Answer<>();
        HykbIM.refuseFriendApplication(applications().get(0), refuse);
        assertEquals(0, refuse.<HykbIMFriendOperationResult>get().getCode());
        // Refusing leaves c's list empty.
        assertTrue(applications().isEmpty());

        switchTo(d);
        Answer<Void> delete = new Answer<>();
        // d deletes the application from its own list only.
        HykbIM.deleteFriendApplication(applications().get(0), delete);
        assertEquals("ok", delete.get());
        assertTrue(applications().isEmpty());

        switchTo(a);
        assertEquals(Arrays.asList(b), friends());
        // c refused (gone on both sides); d deleted only its own copy, a's sent one stays
        List<HykbIMFriendApplication> sent = applications();
        assertEquals(1, sent.size());
        assertEquals(d, sent.get(0).getUserID());
    }

    /**
     * Formats each friendship event as a string, e.g. "applied <id> <wording>" or "unfriended
     * [<id>]".
     */
    HykbIMFriendShipListener friendEvents() {
        return new HykbIMFriendShipListener() {
            @Override
            public void onFriendApplicationListAdded(List<HykbIMFriendApplication> applicationList) {
                for (HykbIMFriendApplication app : applicationList) events.add("applied " + app.getUserID() + " " + app.getAddWording());
            }

            @Override
            public void onFriendApplicationListDeleted(List<String> userIDList) {
                events.add("application gone " + userIDList);
            }

            @Override
            public void onFriendListAdded(List<HykbIMFriendInfo> users) {
                events.add("friend " + ids(users));
            }

            @Override
            public void onFriendListDeleted(List<String> userIDList) {
                events.add("unfriended " + userIDList);
            }
        };
    }

    @Test
    public void getSearchAndDeleteFriends() {
        // Ends signed in as b, who applies to a and c; each then accepts in turn.
        accounts(b, a, c);
        addFriend(a, "");
        addFriend(c, "");
        switchTo(a);
        HykbIM.acceptFriendApplication(applications().get(0), new Answer<>());
        switchTo(c);
        HykbIM.acceptFriendApplication(applications().get(0), new Answer<>());
        switchTo(b);
        assertEquals(Arrays.asList(a, c), friends());
        Answer<List<HykbIMFriendInfo>> search = new Answer<>();
        // The first three characters of c's id are "c" plus two suffix characters, which a's id
        // does not start with, so only c matches.
        HykbIM.searchFriends(c.substring(0, 3), search);
        assertEquals(Arrays.asList(c), ids(search.get()));

        HykbIM.addHykbIMFriendShipListener(friendEvents());
        Answer<List<HykbIMFriendOperationResult>> delete = new Answer<>();
        // d was never a friend: the results keep the order asked for, with 0 for a and 31704 for
        // d, and only a's removal fires an event.
        HykbIM.deleteFromFriendList(Arrays.asList(a, d), delete);
        List<HykbIMFriendOperationResult> results = delete.get();
        assertEquals(Arrays.asList(a, d), Arrays.asList(results.get(0).getUserId(), results.get(1).getUserId()));
        assertEquals(Arrays.asList(0, 31704), Arrays.asList(results.get(0).getCode(), results.get(1).getCode()));
        assertEquals(Arrays.asList(c), friends());
        assertEquals(Arrays.asList("unfriended [" + a + "]"), events);
        switchTo(a);
        // The deletion also took b off a's list.
        assertTrue(friends().isEmpty());
    }

    @Test
    public void inviteAcceptRejectCancelTellTheSignalingListener() throws Exception {
        // a is signed in here; b signs in on another device and answers through ImCloud.
        accounts(a);
        ImCloud.signIn(b, "iPhone");
        HykbIM.addHykbIMSignalingListener(new HykbIMSignalingListener() {
            @Override
            public void onReceiveNewInvitation(String inviteID, String inviter, String groupID, List<String> inviteeList, String data) {
                events.add("invited " + inviteID + " " + inviter + " " + inviteeList + " " + data);
            }

            @Override
            public void onInviteeAccepted(String inviteID, String invitee, String data) {
                events.add("accepted " + inviteID + " " + invitee + " " + data);
            }

            @Override
            public void onInviteeRejected(String inviteID, String invitee, String data) {
                events.add("rejected " + inviteID + " " + invitee + " " + data);
            }

            @Override
            public void onInvitationCancelled(String inviteID, String inviter, String data) {
                events.add("cancelled " + inviteID + " " + inviter + " " + data);
            }

            @Override
            public void onInvitationTimeout(String inviteID, List<String> inviteeList) {
                events.add("timeout " + inviteID + " " + inviteeList);
            }
        });
        Answer<Void> sent = new Answer<>();
        // invite returns the invitation id that the ImCloud accept, reject and cancel calls take.
        String first = HykbIM.invite(b, "duel", sent);
        assertEquals("ok", sent.get());
        ImCloud.accept(b, first, "yes");
        String second = HykbIM.invite(b, "again", new Answer<>());
        ImCloud.reject(b, second, "no");
        String third = ImCloud.invite(b, a, "team", true, 60);
        Answer<Void> accepted = new Answer<>();
        // a answering b's invitations adds no event, nor does a cancelling its own fifth
        // invitation; only the events in the list below arrive.
        HykbIM.accept(third, "ok", accepted);
        assertEquals("ok", accepted.get());
        String fourth = ImCloud.invite(b, a, "later", true, 60);
        Answer<Void> rejected = new Answer<>();
        HykbIM.reject(fourth, "busy", rejected);
        assertEquals("ok", rejected.get());
        String fifth = HykbIM.invite(b, "x", new Answer<>());
        Answer<Void> cancelled = new Answer<>();
        HykbIM.cancel(fifth, "", cancelled);
        assertEquals("ok", cancelled.get());
        String sixth = ImCloud.invite(b, a, "y", true, 60);
        ImCloud.cancel(b, sixth, "sorry");
        String seventh = HykbIM.invite(b, "z", new Answer<>());
        // Moves the main looper 61 seconds on, so the seventh invitation, which nobody answered,
        // times out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(Arrays.asList("accepted " + first + " " + b + " yes", "rejected " + second + " " + b + " no",
                "invited " + third + " " + b + " [" + a + "] team", "invited " + fourth + " " + b + " [" + a + "] later",
                "invited " + sixth + " " + b + " [" + a + "] y", "cancelled " + sixth + " " + b + " sorry",
                "timeout " + seventh + " [" + b + "]"), events);

        Answer<Void> self = new Answer<>();
        // Inviting oneself returns an empty id and answers 600003; reusing an invitation id that
        // was already answered fails with 8010.
        assertEquals("", HykbIM.invite(a, "me", self));
        assertEquals("error 600003 you cannot invite yourself", self.get());
        Answer<Void> again = new Answer<>();
        HykbIM.accept(third, "", again);
        assertEquals("error 8010 invalid inviteID", again.get());
    }

    @Test
    public void kickedOfflineTellsTheSdkListener() {
        accounts(a);
        HykbIM.addHykbIMSDKListener(new HykbIMSDKListener() {
            @Override
            public void onKickedOffline() {
                events.add("kicked");
            }

            @Override
            public void onUserSigExpired() {
                events.add("expired");
            }
        });
        // a signs in again on another Android device, which kicks this session; idling delivers
        // the callback.
        ImCloud.signIn(a, "Android");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("kicked"), events);
        assertFalse(HykbIM.isLogin());
    }

    @Test
    public void releaseEndsLoginAndInit() {
        accounts(a);
        HykbIM.release();
        assertFalse(HykbIM.isLogin());
        Answer<List<HykbIMFriendInfo>> answer = new Answer<>();
        HykbIM.getFriendList(answer);
        assertEquals("error 6013 sdk not init", answer.get());
    }

    @Test
    public void callsBeforeLoginAnswerErrors() {
        Answer<HykbIMUserInfo> beforeInit = new Answer<>();
        // Before init, login answers 6013; after init, an empty user id answers 1002, and calls
        // that need a login answer 6014, with invite returning null rather than an id.
        HykbIM.login(a, "", beforeInit);
        assertEquals("error 6013 sdk not init", beforeInit.get());
        init();
        Answer<HykbIMUserInfo> noUser = new Answer<>();
        HykbIM.login("", "", noUser);
        assertEquals("error 1002 openId empty", noUser.get());
        Answer<Void> invite = new Answer<>();
        assertEquals(null, HykbIM.invite(b, "", invite));
        assertEquals("error 6014 not logged in", invite.get());
        Answer<HykbIMUserStatus> status = new Answer<>();
        HykbIM.getUserStatus(a, status);
        assertEquals("error 6014 not logged in", status.get());
        Answer<HykbIMFriendOperationResult> add = new Answer<>();
        HykbIM.addFriend(b, "", add);
        assertEquals("error 6014 not logged in", add.get());
    }

    @Test
    public void friendOperationResultsCarryTheServiceCodes() {
        accounts(a, b);
        // d never signed in and a is the caller, so both adds answer 30001 with "no such user".
        assertEquals(30001, addFriend(d, "").getCode());
        HykbIMFriendOperationResult self = addFriend(a, "");
        assertEquals(a, self.getUserId());
        assertEquals(30001, self.getCode());
        assertEquals("no such user", self.getMessage());
        assertEquals(30539, addFriend(b, "").getCode());
        // b had not applied: a cannot accept its own sent application
        Answer<HykbIMFriendOperationResult> accept = new Answer<>();
        // a's list holds its own sent application to b, and accepting it answers 30614.
        HykbIM.acceptFriendApplication(applications().get(0), accept);
        assertEquals(30614, accept.<HykbIMFriendOperationResult>get().getCode());
        switchTo(b);
        // b adding a, who applied first, agrees: friends at once
        assertEquals(0, addFriend(a, "").getCode());
        assertEquals(Arrays.asList(a), friends());
        // Adding a user who is already a friend still answers 0.
        assertEquals(0, addFriend(a, "").getCode());
    }

    @Test
    public void beanCopiesKeepTheRecordsTheyCopy() {
        // Ends signed in as b, who applies to a; a then reads the copy.
        accounts(b, a);
        HykbIM.addHykbIMFriendShipListener(friendEvents());
        addFriend(a, "let's play");
        switchTo(a);
        List<HykbIMFriendApplication> list = applications();
        HykbIMFriendApplication application = list.get(0);
        // The unset nickname and face url come back as empty strings, and the copy keeps the
        // wording and reports type 1.
        assertEquals(Arrays.asList(b, "", "", "let's play", 1),
                Arrays.asList(application.getUserID(), application.getNickname(), application.getFaceUrl(),
                        application.getAddWording(), application.getType()));
        HykbIM.acceptFriendApplication(application, new Answer<>());
        Answer<List<HykbIMFriendInfo>> answer = new Answer<>();
        HykbIM.getFriendList(answer);
        HykbIMFriendInfo friend = answer.<List<HykbIMFriendInfo>>get().get(0);
        // The friend copy has an empty remark and no custom info; the listener added while b was
        // signed in still hears a's new friend.
        assertEquals(Arrays.asList(b, ""), Arrays.asList(friend.getUserID(), friend.getFriendRemark()));
        assertTrue(friend.getFriendCustomInfo().isEmpty());
        assertTrue(events.contains("friend [" + b + "]"));
    }

    /** A Unity listener as Unity's AndroidJavaProxy makes it: a proxy of the interface. */
    @SuppressWarnings("unchecked")
    static <L> L unity(Class<L> type, Answer<?> answer) {
        // Every call on the proxy returns null: onSuccess stores its first argument as it is,
        // onError goes through Answer.onError, and other methods are ignored.
        return (L) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("onSuccess")) answer.got.set(args[0]);
            if (method.getName().equals("onError")) answer.onError((Integer) args[0], (String) args[1]);
            return null;
        });
    }

    <V> V unityCall(Class<?> type, java.util.function.Consumer<Object> call) {
        // Passes a proxy of the given listener type to the call and waits for its answer.
        Answer<Object> answer = new Answer<>();
        call.accept(unity(type, answer));
        return answer.get();
    }

    @Test
    public void sameCallsThroughTheUnityForwarder() {
        // Ends signed in as b, who applies to a and c through HykbUnityIM.
        accounts(b, a, c);
        for (String userId : Arrays.asList(a, c)) {
            HykbIMFriendOperationResult added = unityCall(UnityIMFriendOperationResultListener.class,
                    l -> HykbUnityIM.addFriend(userId, "unity", (UnityIMFriendOperationResultListener) l));
            assertEquals(30539, added.getCode());
        }
        logout();
        // Logs in as a through the forwarder; a accepts b's application, and c then refuses it.
        HykbIMUserInfo me = unityCall(UnityIMUserListener.class, l -> HykbUnityIM.login(a, "", (UnityIMUserListener) l));
        assertEquals(a, me.getUserID());
        HykbIMFriendApplicationResult applications = unityCall(UnityIMFriendApplicationResultListener.class,
                l -> HykbUnityIM.getFriendApplicationList((UnityIMFriendApplicationResultListener) l));
        HykbIMFriendOperationResult accepted = unityCall(UnityIMFriendOperationResultListener.class,
                l -> HykbUnityIM.acceptFriendApplication(applications.getHykbIMFriendApplicationList().get(0), (UnityIMFriendOperationResultListener) l));
        assertEquals(0, accepted.getCode());
        switchTo(c);
        HykbIMFriendOperationResult refused = unityCall(UnityIMFriendOperationResultListener.class,
                l -> HykbUnityIM.refuseFriendApplication(applications().get(0), (UnityIMFriendOperationResultListener) l));
        assertEquals(0, refused.getCode());
        switchTo(b);
        // Back as b, only a has become a friend.
        List<HykbIMFriendInfo> friends = unityCall(UnityIMFriendListListener.class, l -> HykbUnityIM.getFriendList((UnityIMFriendListListener) l));
        assertEquals(Arrays.asList(a), ids(friends));
        List<HykbIMFriendInfo> found = unityCall(UnityIMFriendListListener.class, l -> HykbUnityIM.searchFriends(a, (UnityIMFriendListListener) l));
        assertEquals(Arrays.asList(a), ids(found));
        HykbIMUserInfo one = unityCall(UnityIMUserListener.class, l -> HykbUnityIM.getUserInfo(c, (UnityIMUserListener) l));
        assertEquals(c, one.getUserID());
        List<HykbIMUserInfo> several = unityCall(UnityIMUserListListener.class, l -> HykbUnityIM.getUserInfo(Arrays.asList(a, c), (UnityIMUserListListener) l));
        assertEquals(2, several.size());
        List<HykbIMUserStatus> statuses = unityCall(UnityIMUserStatusListener.class, l -> HykbUnityIM.getUserStatus(Arrays.asList(b, a), (UnityIMUserStatusListener) l));
        // b is signed in, so it reads online; a logged out, so it reads offline.
        assertEquals(Arrays.asList(HykbIMUserStatus.V2TIM_USER_STATUS_ONLINE, HykbIMUserStatus.V2TIM_USER_STATUS_OFFLINE),
                Arrays.asList(statuses.get(0).getStatusType(), statuses.get(1).getStatusType()));
        List<HykbIMFriendOperationResult> deleted = unityCall(UnityIMFriendOperationResultListListener.class,
                l -> HykbUnityIM.deleteFromFriendList(Arrays.asList(a), (UnityIMFriendOperationResultListListener) l));
        assertEquals(0, deleted.get(0).getCode());
    }
}
