package com.m3839.sdk.login;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

import com.cocos.game.Launcher;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.util.ConditionUtils;
import com.m3839.sdk.login.listener.HykbV2InitListener;
import com.m3839.sdk.single.FcmSdkImpl;
import com.m3839.sdk.single.RapidClickGuard;
import com.m3839.sdk.user.UserManager;

import java.lang.reflect.Field;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import standin.LoginRoutes;

/** Test support: the sign-in SDK's singletons as a new process starts them, and pressing a dialog's view. */
public final class SignInProcess {
    private SignInProcess() {
    }

    /**
     * SDK statics outlive a test. This puts listeners, dialogs, click times and validity back to
     * first-launch values.
     */
    public static void reset() throws Exception {
        HykbLogin.releaseSDK();
        HykbLogin.setUserListener(null);
        HykbLogin.setAntiListener(null);
        LoginManager manager = LoginManager.getInstance();
        manager.loginDialog = null;
        manager.loginLimitDialog = null;
        manager.extInfoListener = null;
        manager.reset();
        CommonMananger.getInstance().setInitOk(false);
        UserManager.getInstance().release();
        FcmSdkImpl.SingletonHolder.instance.policyDialog = null;
        FcmSdkImpl.SingletonHolder.instance.networkBadDialog = null;
        // Zeroed click times keep a test's first click from being dropped as too soon after the
        // previous test's.
        RapidClickGuard.lastCallTime = 0;
        set(ConditionUtils.class, "lastClickTime", 0L);
        set(HykbLogin.class, "validity", 0);
    }

    /** A new nick, for an account no earlier test signed in. */
    public static String nick() {
        // The first 8 characters of a UUID, e.g. "n1f3a9c0d".
        return "n" + UUID.randomUUID().toString().substring(0, 8);
    }

    /**
     * A caller's sign-in: HykbLogin.init for the game (put on the console first), HykbLogin.login,
     * and the page signs the nick in; returns the signed-in account.
     */
    public static LoginRoutes.Account signIn(Launcher game, String gameId, String nick) throws Exception {
        // The game has to be on the console before init asks for it.
        LoginRoutes.get().game(gameId, "Fire SG");
        AtomicBoolean initOk = new AtomicBoolean();
        HykbLogin.init(game.activity(), gameId, 1, new HykbV2InitListener() {
            @Override
            public void onSucceed() {
                initOk.set(true);
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
        Launcher.await(initOk::get);
        HykbLogin.login(game.activity());
        game.exec("signin " + nick);
        // This waits for this nick's user, not just any user, since an earlier user may still be
        // set.
        Launcher.await(() -> HykbLogin.getUser() != null && nick.equals(HykbLogin.getUser().getNick()));
        return LoginRoutes.get().account(HykbLogin.getUser().getUserId());
    }

    static void set(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        // A null target sets the static field, so only static fields can be passed.
        f.set(null, value);
    }

    /** The showing dialog fragment under this tag, or null. */
    public static Fragment showing(Activity activity, String tag) {
        Fragment f = activity.getFragmentManager().findFragmentByTag(tag);
        // A fragment that is not yet added, or has no view, counts as not showing.
        return f != null && f.isAdded() && f.getView() != null ? f : null;
    }

    /** Lets background work run until the condition holds (or gives up), as a page or an answer may take a moment. */
    public static void await(Launcher game, BooleanSupplier condition) {
        // At most 25 settles; when the condition never holds it returns without failing.
        for (int tries = 0; tries < 25 && !condition.getAsBoolean(); tries++) {
            game.settle();
        }
    }

    /** Presses the view with this id name in the dialog fragment shown under the tag, once it shows. */
    public static void press(Launcher game, String tag, String idName) {
        Activity activity = game.activity();
        await(game, () -> showing(activity, tag) != null);
        Fragment f = showing(activity, tag);
        if (f == null) {
            throw new IllegalStateException("no " + tag + " is showing");
        }
        View root = f.getView();
        // The id is resolved by name from the app's resources, so the caller needs no compiled id.
        root.findViewById(root.getResources().getIdentifier(idName, "id", activity.getPackageName())).performClick();
        // Settling lets the click's effects run before the caller checks them.
        game.settle();
    }
}
