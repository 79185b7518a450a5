/*
 * Part of the Tencent IM SDK stand-in (see README, "Stand-ins"): the IM service itself, in process.
 * It holds the accounts (profiles and custom status), who is signed in on which device, friend
 * applications and friendships, and invitations, so what one call changes the next call reads;
 * it tells the listeners of the clients signed in as the user a change concerns. It also issues
 * and checks userSigs (the server-side signing tool: HMAC-SHA256 over the user id, app id and
 * times, in the usual deflated, URL-safe Base64 JSON form).
 *
 * The public static calls are what the app's server (account import, userSig) and other users'
 * devices (signIn/signOut, invitations) do; this app's client is V2TIMManager.
 *
 * Codes: 6013 not initialised, 6014 not logged in, 6017 bad parameter, 6206 userSig ran out while
 * logged in, 70001 login with an expired userSig, 70003 userSig not valid for this user and app,
 * 8010 no such invitation, 8011 not the inviter / an invitee; friend results: 0 done,
 * 30001 no such user (or oneself), 30539 application sent (waits for the other side),
 * 30614 no such application, 31704 not a friend.
 */
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.relationship.FriendApplication;
import com.tencent.imsdk.relationship.FriendApplicationResult;
import com.tencent.imsdk.relationship.FriendInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ImCloud {
    /** The app id this IM service is set up for; the launcher points ImInitParams.APP_ID_PROPERTY at it. */
    public static final int SDK_APP_ID = 1400000001;
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_USER_SIG_EXPIRED = 6206;
    static final int ERR_SIG_EXPIRED = 70001;
    static final int ERR_SIG_INVALID = 70003;
    static final int ERR_INVALID_INVITE_ID = 8010;
    static final int ERR_NO_PERMISSION = 8011;
    static final int FRIEND_NO_USER = 30001;
    static final int FRIEND_PENDING = 30539;
    static final int FRIEND_NO_APPLICATION = 30614;
    static final int FRIEND_NOT_FRIEND = 31704;

    /** The key the service shares with the app's server for signing userSigs. */
    private static final byte[] SECRET_KEY = "im-cloud-stand-in-secret".getBytes(StandardCharsets.UTF_8);
    /** The platform of this app's client; a new sign-in on the same platform ends the older one. */
    static final String ANDROID = "Android";

    /** A failed call: its code and text. */
    public static final class Failure extends Exception {
        public final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Account {
        final String userId;
        String nick = "";
        String faceUrl = "";
        String customStatus = "";
        boolean signedInOnce;
        final Map<String, FriendInfo> friends = new LinkedHashMap<>();
        /** By the other user's id. */
        final Map<String, FriendApplication> applications = new LinkedHashMap<>();

        Account(String userId) {
            this.userId = userId;
        }
    }

    private static final class Session {
        final String device;
        /** This app's client, or null for a device elsewhere. */
        final V2TIMManager client;

        Session(String device, V2TIMManager client) {
            this.device = device;
            this.client = client;
        }
    }

    private static final class Invitation {
        final String inviter;
        final Set<String> pending = new LinkedHashSet<>();

        Invitation(String inviter) {
            this.inviter = inviter;
        }
    }

    /**
     * Accounts, sign-ins, friendships and invitations live only in these static maps of one
     * process, so nothing survives the process ending, unlike the real IM service, which keeps
     * them on its servers.
     */
    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, List<Session>> sessions = new HashMap<>();
    private static final Map<String, Invitation> invitations = new HashMap<>();

    private ImCloud() {
    }

    // ---- accounts and userSigs (the app's server) ----

    /** Creates the account if new; sets the profile fields given (null keeps one). */
    public static synchronized void importAccount(String userId, String nick, String faceUrl) {
        Account account = account(userId);
        if (nick != null) account.nick = nick;
        if (faceUrl != null) account.faceUrl = faceUrl;
    }

    public static String genUserSig(int sdkAppId, String userId, long expireSeconds) {
        try {
            long time = System.currentTimeMillis() / 1000;
            JSONObject json = new JSONObject().put("TLS.ver", "2.0").put("TLS.identifier", userId).put("TLS.sdkappid", sdkAppId)
                    .put("TLS.expire", expireSeconds).put("TLS.time", time).put("TLS.sig", hmac(userId, sdkAppId, time, expireSeconds));
            Deflater deflater = new Deflater();
            deflater.setInput(json.toString().getBytes(StandardCharsets.UTF_8));
            deflater.finish();
            byte[] buf = new byte[2048];
            int len = deflater.deflate(buf);
            deflater.end();
            return Base64.getEncoder().encodeToString(java.util.Arrays.copyOf(buf, len))
                    .replace('+', '*').replace('/', '-').replace('=', '_');
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Checks a userSig for this user and app; returns when it runs out (ms). */
    private static long verify(int sdkAppId, String userId, String userSig) throws Failure {
        JSONObject json;
        try {
            byte[] packed = Base64.getDecoder().decode(userSig.replace('*', '+').replace('-', '/').replace('_', '='));
            Inflater inflater = new Inflater();
            inflater.setInput(packed);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            while (!inflater.finished()) {
                int len = inflater.inflate(buf);
                if (len == 0 && inflater.needsInput()) break;
                out.write(buf, 0, len);
            }
            inflater.end();
            json = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            throw new Failure(ERR_SIG_INVALID, "userSig invalid");
        }
        long time = json.optLong("TLS.time");
        long expire = json.optLong("TLS.expire");
        if (!userId.equals(json.optString("TLS.identifier")) || sdkAppId != json.optInt("TLS.sdkappid")
                || !hmac(userId, sdkAppId, time, expire).equals(json.optString("TLS.sig"))) {
            throw new Failure(ERR_SIG_INVALID, "userSig invalid");
        }
        long expireAt = (time + expire) * 1000;
        if (System.currentTimeMillis() >= expireAt) throw new Failure(ERR_SIG_EXPIRED, "userSig expired");
        return expireAt;
    }

    private static String hmac(String userId, int sdkAppId, long time, long expire) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // One key fixed in code signs userSigs for every app id, while the real service issues
            // a separate secret key to each application.
            mac.init(new SecretKeySpec(SECRET_KEY, "HmacSHA256"));
            String content = "TLS.identifier:" + userId + "\nTLS.sdkappid:" + sdkAppId + "\nTLS.time:" + time + "\nTLS.expire:" + expire + "\n";
            return Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Account account(String userId) {
        Account account = accounts.get(userId);
        if (account == null) accounts.put(userId, account = new Account(userId));
        return account;
    }

    // ---- sessions ----

    /** The user signs in on a device elsewhere (not this app's client). */
    public static synchronized void signIn(String userId, String device) {
        signIn(userId, device, null);
    }

    /** The user's device elsewhere signs out. */
    public static synchronized void signOut(String userId, String device) {
        List<Session> list = sessions.get(userId);
        if (list != null) list.removeIf(s -> s.client == null && s.device.equals(device));
    }

    static synchronized void login(V2TIMManager client, String userId, String userSig) throws Failure {
        if (userId == null || userId.isEmpty() || userSig == null) throw new Failure(ERR_INVALID_PARAMETERS, "userID or userSig empty");
        long expireAt = verify(client.sdkAppID, userId, userSig);
        endSession(client);
        signIn(userId, ANDROID, client);
        client.loginUser = userId;
        client.sigExpireAt = expireAt;
    }

    private static void signIn(String userId, String device, V2TIMManager client) {
        account(userId).signedInOnce = true;
        List<Session> list = sessions.computeIfAbsent(userId, k -> new ArrayList<>());
        for (Session old : new ArrayList<>(list)) {
            if (old.device.equals(device)) {
                list.remove(old);
                if (old.client != null) {
                    old.client.loginUser = null;
                    for (V2TIMSDKListener listener : old.client.sdkListeners) old.client.post(listener::onKickedOffline);
                }
            }
        }
        list.add(new Session(device, client));
    }

    static synchronized void endSession(V2TIMManager client) {
        if (client.loginUser == null) return;
        List<Session> list = sessions.get(client.loginUser);
        if (list != null) list.removeIf(s -> s.client == client);
        client.loginUser = null;
    }

    private static boolean online(String userId) {
        List<Session> list = sessions.get(userId);
        return list != null && !list.isEmpty();
    }

    /** Tells the signalling listeners of every client of this app signed in as the user. */
    private static void signal(String userId, Consumer<V2TIMSignalingListener> call) {
        for (V2TIMManager client : clients(userId)) {
            for (V2TIMSignalingListener listener : client.signalingManager.listeners) client.post(() -> call.accept(listener));
        }
    }

    private static void friendship(String userId, Consumer<V2TIMFriendshipListener> call) {
        for (V2TIMManager client : clients(userId)) {
            for (V2TIMFriendshipListener listener : client.friendshipManager.listeners) client.post(() -> call.accept(listener));
        }
    }

    private static List<V2TIMManager> clients(String userId) {
        List<V2TIMManager> clients = new ArrayList<>();
        for (Session session : sessions.getOrDefault(userId, Collections.emptyList())) {
            if (session.client != null) clients.add(session.client);
        }
        return clients;
    }

    // ---- profiles and status ----

    static synchronized List<V2TIMUserFullInfo> profiles(List<String> userIds) {
        List<V2TIMUserFullInfo> list = new ArrayList<>();
        for (String userId : userIds) {
            Account account = accounts.get(userId);
            if (account == null) continue;
            V2TIMUserFullInfo info = new V2TIMUserFullInfo();
            info.userID = account.userId;
            info.nickName = account.nick;
            info.faceUrl = account.faceUrl;
            list.add(info);
        }
        return list;
    }

    static synchronized List<V2TIMUserStatus> statuses(List<String> userIds) {
        List<V2TIMUserStatus> list = new ArrayList<>();
        for (String userId : userIds) {
            Account account = accounts.get(userId);
            V2TIMUserStatus status = new V2TIMUserStatus();
            status.userID = userId;
            status.customStatus = account == null ? "" : account.customStatus;
            if (online(userId)) {
                status.statusType = V2TIMUserStatus.V2TIM_USER_STATUS_ONLINE;
                for (Session session : sessions.get(userId)) status.onlineDevices.add(session.device);
            } else {
                status.statusType = account != null && account.signedInOnce ? V2TIMUserStatus.V2TIM_USER_STATUS_OFFLINE
                        : V2TIMUserStatus.V2TIM_USER_STATUS_UNLOGINED;
            }
            list.add(status);
        }
        return list;
    }

    static synchronized void setCustomStatus(String userId, String customStatus) {
        account(userId).customStatus = customStatus == null ? "" : customStatus;
    }

    // ---- invitations ----

    /** The inviter (signed in) invites one user for timeout seconds; returns the invite id. */
    public static synchronized String invite(String inviter, String invitee, String data, boolean onlineUserOnly, int timeout) throws Failure {
        requireOnline(inviter);
        if (invitee == null || invitee.isEmpty() || invitee.equals(inviter)) throw new Failure(ERR_INVALID_PARAMETERS, "invalid invitee");
        String inviteID = UUID.randomUUID().toString();
        Invitation invitation = new Invitation(inviter);
        invitation.pending.add(invitee);
        invitations.put(inviteID, invitation);
        List<String> invitees = Collections.singletonList(invitee);
        // The onlineUserOnly argument is never read: only clients of this process signed in at
        // this moment are told. The real service also keeps the invitation for offline invitees
        // when onlineUserOnly is false.
        signal(invitee, l -> l.onReceiveNewInvitation(inviteID, inviter, "", invitees, data));
        // The timeout is scheduled on this process's main looper rather than kept by a server, so
        // it fires only if that looper is running when the delay ends.
        if (timeout > 0) new Handler(Looper.getMainLooper()).postDelayed(() -> timeOut(inviteID), timeout * 1000L);
        return inviteID;
    }

    private static synchronized void timeOut(String inviteID) {
        Invitation invitation = invitations.remove(inviteID);
        if (invitation == null) return;
        List<String> invitees = new ArrayList<>(invitation.pending);
        signal(invitation.inviter, l -> l.onInvitationTimeout(inviteID, invitees));
        for (String invitee : invitees) signal(invitee, l -> l.onInvitationTimeout(inviteID, invitees));
    }

    public static synchronized void accept(String invitee, String inviteID, String data) throws Failure {
        answer(invitee, inviteID, data, true);
    }

    public static synchronized void reject(String invitee, String inviteID, String data) throws Failure {
        answer(invitee, inviteID, data, false);
    }

    private static void answer(String invitee, String inviteID, String data, boolean accept) throws Failure {
        requireOnline(invitee);
        Invitation invitation = invitations.get(inviteID);
        if (invitation == null) throw new Failure(ERR_INVALID_INVITE_ID, "invalid inviteID");
        if (!invitation.pending.remove(invitee)) throw new Failure(ERR_NO_PERMISSION, "not invited");
        if (invitation.pending.isEmpty()) invitations.remove(inviteID);
        signal(invitation.inviter, accept ? l -> l.onInviteeAccepted(inviteID, invitee, data)
                : l -> l.onInviteeRejected(inviteID, invitee, data));
    }

    public static synchronized void cancel(String inviter, String inviteID, String data) throws Failure {
        requireOnline(inviter);
        Invitation invitation = invitations.get(inviteID);
        if (invitation == null) throw new Failure(ERR_INVALID_INVITE_ID, "invalid inviteID");
        if (!invitation.inviter.equals(inviter)) throw new Failure(ERR_NO_PERMISSION, "not the inviter");
        invitations.remove(inviteID);
        for (String invitee : invitation.pending) {
            signal(invitee, l -> l.onInvitationCancelled(inviteID, inviter, data));
        }
    }

    private static void requireOnline(String userId) throws Failure {
        if (userId == null || !online(userId)) throw new Failure(ERR_SDK_NOT_LOGGED_IN, "not logged in");
    }

    // ---- friends ----

    static synchronized V2TIMFriendOperationResult addFriend(String from, String to, String wording) {
        Account me = account(from);
        Account other = to == null ? null : accounts.get(to);
        if (other == null || other == me) return new V2TIMFriendOperationResult(to, FRIEND_NO_USER, "no such user");
        if (me.friends.containsKey(to)) return new V2TIMFriendOperationResult(to, 0, "already friends");
        FriendApplication theirs = me.applications.get(to);
        if (theirs != null && theirs.type == V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN) {
            // they applied first: this agrees
            return makeFriends(me, other);
        }
        FriendApplication incoming = application(me, wording, V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN);
        FriendApplication outgoing = application(other, wording, V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_SEND_OUT);
        other.applications.put(from, incoming);
        me.applications.put(to, outgoing);
        friendship(to, l -> l.onFriendApplicationListAdded(wrap(incoming)));
        friendship(from, l -> l.onFriendApplicationListAdded(wrap(outgoing)));
        return new V2TIMFriendOperationResult(to, FRIEND_PENDING, "wait for the other side to agree");
    }

    /** The user agrees to (friends on both sides) or refuses the application the applicant sent. */
    static synchronized V2TIMFriendOperationResult answerApplication(String userId, String applicant, boolean agree) {
        Account me = account(userId);
        FriendApplication application = applicant == null ? null : me.applications.get(applicant);
        if (application == null || application.type != V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN) {
            return new V2TIMFriendOperationResult(applicant, FRIEND_NO_APPLICATION, "no such application");
        }
        if (agree) return makeFriends(me, accounts.get(applicant));
        removeApplications(me, accounts.get(applicant));
        return new V2TIMFriendOperationResult(applicant, 0, "");
    }

    /** Removes one application from the user's own list. */
    static synchronized void deleteApplication(String userId, String other, int type) throws Failure {
        Account me = account(userId);
        FriendApplication application = other == null ? null : me.applications.get(other);
        if (application == null || application.type != type) throw new Failure(FRIEND_NO_APPLICATION, "no such application");
        me.applications.remove(other);
        friendship(userId, l -> l.onFriendApplicationListDeleted(Collections.singletonList(other)));
    }

    static synchronized V2TIMFriendApplicationResult applications(String userId) {
        FriendApplicationResult record = new FriendApplicationResult();
        for (FriendApplication application : account(userId).applications.values()) record.applications.add(copy(application));
        V2TIMFriendApplicationResult result = new V2TIMFriendApplicationResult();
        result.setFriendApplicationResult(record);
        return result;
    }

    static synchronized List<V2TIMFriendOperationResult> deleteFriends(String userId, List<String> userIds, int deleteType) {
        Account me = account(userId);
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        List<String> deleted = new ArrayList<>();
        for (String other : userIds) {
            if (me.friends.remove(other) == null) {
                results.add(new V2TIMFriendOperationResult(other, FRIEND_NOT_FRIEND, "not a friend"));
                continue;
            }
            deleted.add(other);
            if (deleteType == V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH && accounts.get(other).friends.remove(userId) != null) {
                friendship(other, l -> l.onFriendListDeleted(Collections.singletonList(userId)));
            }
            results.add(new V2TIMFriendOperationResult(other, 0, ""));
        }
        if (!deleted.isEmpty()) friendship(userId, l -> l.onFriendListDeleted(deleted));
        return results;
    }

    /** The user's friends; with keywords, those whose id holds one of them. */
    static synchronized List<V2TIMFriendInfo> friends(String userId, List<String> keywords) {
        List<V2TIMFriendInfo> list = new ArrayList<>();
        for (FriendInfo record : account(userId).friends.values()) {
            boolean found = keywords == null;
            for (int i = 0; !found && i < keywords.size(); i++) {
                found = keywords.get(i) != null && record.userID.contains(keywords.get(i));
            }
            if (found) list.add(wrap(record));
        }
        return list;
    }

    private static V2TIMFriendOperationResult makeFriends(Account me, Account other) {
        removeApplications(me, other);
        FriendInfo mine = friend(other.userId);
        FriendInfo theirs = friend(me.userId);
        me.friends.put(other.userId, mine);
        other.friends.put(me.userId, theirs);
        friendship(me.userId, l -> l.onFriendListAdded(Collections.singletonList(wrap(mine))));
        friendship(other.userId, l -> l.onFriendListAdded(Collections.singletonList(wrap(theirs))));
        return new V2TIMFriendOperationResult(other.userId, 0, "");
    }

    private static void removeApplications(Account a, Account b) {
        if (a.applications.remove(b.userId) != null) {
            friendship(a.userId, l -> l.onFriendApplicationListDeleted(Collections.singletonList(b.userId)));
        }
        if (b.applications.remove(a.userId) != null) {
            friendship(b.userId, l -> l.onFriendApplicationListDeleted(Collections.singletonList(a.userId)));
        }
    }

    /** An application record about the given other side. */
    private static FriendApplication application(Account other, String wording, int type) {
        FriendApplication record = new FriendApplication();
        record.userID = other.userId;
        record.nickname = other.nick;
        record.faceUrl = other.faceUrl;
        record.addWording = wording == null ? "" : wording;
        record.addTime = System.currentTimeMillis() / 1000;
        record.type = type;
        return record;
    }

    private static FriendApplication copy(FriendApplication record) {
        FriendApplication copy = new FriendApplication();
        copy.userID = record.userID;
        copy.nickname = record.nickname;
        copy.faceUrl = record.faceUrl;
        copy.addWording = record.addWording;
        copy.addTime = record.addTime;
        copy.type = record.type;
        return copy;
    }

    private static List<V2TIMFriendApplication> wrap(FriendApplication record) {
        V2TIMFriendApplication application = new V2TIMFriendApplication();
        application.setFriendApplication(copy(record));
        return Collections.singletonList(application);
    }

    private static FriendInfo friend(String userId) {
        FriendInfo record = new FriendInfo();
        record.userID = userId;
        record.friendRemark = "";
        return record;
    }

    private static V2TIMFriendInfo wrap(FriendInfo record) {
        FriendInfo copy = friend(record.userID);
        copy.friendRemark = record.friendRemark;
        copy.friendCustomInfo = new HashMap<>(record.friendCustomInfo);
        V2TIMFriendInfo info = new V2TIMFriendInfo();
        info.setFriendInfo(copy);
        return info;
    }
}
