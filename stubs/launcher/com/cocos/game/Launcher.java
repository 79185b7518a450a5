/*
 * Stand-in for the Cocos engine's part of the game (the engine is not rebuilt here): it starts
 * the SDK's server stand-in and AppActivity under Robolectric and plays script calls on the game thread, the way the engine's
 * reflection bridge calls the bridges' public static methods. See README, "Stand-ins".
 *
 * A line is `Class.method arg ...` (class relative to com.cocos.game; int, float, boolean or
 * String arguments; "double quotes" keep spaces, `null` is a null String) or a verb:
 *   wait <ms>        lets the main looper's clock run on, and background work with it
 *   input <text>     types into the showing dialog's text field and presses its OK button
 *   cancel           presses the showing dialog's cancel button
 *                    (both return what a call waiting on the dialog then returned)
 *   signin <nick>    plays the showing sign-in page (LoginWebDialog): signs <nick> in with an
 *                    account the stand-in server issues (a new token each time), and passes it
 *                    to the page's JS interface; `signin cancel` closes the page instead
 *   restart          destroys AppActivity and starts a new one
 *   crash <message>  throws an uncaught exception on a new thread
 *   background       the user leaves the app: its process is no longer foreground, AppActivity
 *                    pauses and stops
 *   foreground       the user comes back: AppActivity restarts and resumes
 *   realname <name> <id number>
 *                    plays the showing real-name page: submits name and ID number with the ids
 *                    of its URL to the server's "hykb/realname", then calls the page bridge's
 *                    realNameCallback(status, msg) with the server's answer
 *   realname close   the page's close button: the bridge's realNameClose(0, msg)
 * Blank lines and lines starting with # are skipped. The SDK's host setting points at the
 * stand-in server (standin.SdkServer), where the game's configured id is registered.
 */
package com.cocos.game;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.cocos.lib.CocosHelper;
import com.m3839.sdk.archives.ArchivesApiHelper;
import com.m3839.sdk.common.env.EnvConfig;
import com.m3839.sdk.common.js.JsInterface;
import com.m3839.sdk.im.ImInitParams;
import com.m3839.sdk.login.LoginWebDialog;
import com.tencent.imsdk.v2.ImCloud;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.ArchivesRoutes;
import standin.LoginRoutes;
import standin.SdkServer;

import static org.robolectric.Shadows.shadowOf;

public class Launcher {
    /** How long a call may block the game thread before the launcher goes on to the next line. */
    private static final long PENDING_MS = 1_500L;
    /** How long nothing may run on the main looper before background work counts as finished. */
    private static final long QUIET_MS = 200L;

    private ActivityController<AppActivity> controller;
    private final List<Future<Object>> pending = new ArrayList<>();
    private final List<String> pendingLines = new ArrayList<>();

    public Launcher start() {
        // The SDK's hosts point at the server stand-in before anything asks for one; IM's app id and the
        // archives' keys at their stand-ins' own.
        System.setProperty(EnvConfig.HOST_PROPERTY, SdkServer.start().baseUrl());
        System.setProperty(ImInitParams.APP_ID_PROPERTY, String.valueOf(ImCloud.SDK_APP_ID));
        System.setProperty(ArchivesApiHelper.AES_KEY_PROPERTY, ArchivesRoutes.AES_KEY);
        System.setProperty(ArchivesApiHelper.RSA_KEY_PROPERTY, ArchivesRoutes.publicKey());
        Context app = RuntimeEnvironment.getApplication();
        LoginRoutes.get().game(app.getString(app.getResources().getIdentifier("hykb_game_id", "string",
                app.getPackageName())), String.valueOf(app.getApplicationInfo().loadLabel(app.getPackageManager())));
        signApp();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        settle();
        return this;
    }

    /** Runs the main looper until done holds, for at most 10 s of real time, and fails if it never does. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idleMain();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** An installed app is signed; Robolectric's package has no signature until given one. */
    public static void signApp() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("30820122300d")};
    }

    public AppActivity activity() {
        return controller.get();
    }

    public void restart() {
        controller.pause().stop().destroy();
        start();
    }

    /** Runs one line and returns what the call returned (null for a verb). */
    public Object exec(String line) throws Exception {
        String trimmed = line.trim();
        if (trimmed.isEmpty() || trimmed.startsWith("#")) {
            return null;
        }
        List<String> t = tokens(trimmed);
        String head = t.get(0);
        switch (head) {
            case "wait":
                waitMs(Long.parseLong(t.get(1)));
                return null;
            case "input":
                return answerDialog(t.size() > 1 ? t.get(1) : "", DialogInterface.BUTTON_POSITIVE);
            case "cancel":
                return answerDialog(null, DialogInterface.BUTTON_NEGATIVE);
            case "signin":
                return signIn(t.size() > 1 ? t.get(1) : "cancel");
            case "restart":
                restart();
                return null;
            case "background":
                setForeground(false);
                controller.pause().stop();
                settle();
                return null;
            case "foreground":
                setForeground(true);
                controller.restart().resume();
                settle();
                return null;
            case "realname":
                playRealNamePage(t.subList(1, t.size()));
                return settle();
            case "crash":
                Thread thread = new Thread(() -> {
                    throw new IllegalStateException(t.size() > 1 ? t.get(1) : "crash");
                }, "crash");
                thread.start();
                thread.join();
                return null;
            default:
                return call(head, t.subList(1, t.size()), trimmed);
        }
    }

    private Object call(String target, List<String> args, String line) throws Exception {
        int dot = target.lastIndexOf('.');
        Class<?> cls = Class.forName("com.cocos.game." + target.substring(0, dot));
        String name = target.substring(dot + 1);
        Method method = null;
        // Picks by name and argument count only, and the last match wins among overloads. The
        // engine's reflection bridge is given the method's JNI signature instead.
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers())
                    && m.getParameterCount() == args.size()) {
                method = m;
            }
        }
        if (method == null) {
            throw new NoSuchMethodException(target + " with " + args.size() + " arguments");
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            values[i] = convert(types[i], args.get(i));
        }
        final Method m = method;
        Future<Object> f = CocosHelper.GAME_THREAD.submit(() -> m.invoke(null, values));
        long end = System.currentTimeMillis() + PENDING_MS;
        while (!f.isDone() && System.currentTimeMillis() < end) {
            idleMain();
            Thread.sleep(2);
        }
        // The engine's script waits until the static method returns. Here a call still running
        // after PENDING_MS is left pending, and settle reports its result later.
        if (!f.isDone()) {
            System.out.println("  (pending) " + line);
            pending.add(f);
            pendingLines.add(line);
            return null;
        }
        Object result = f.get();
        System.out.println("  = " + result);
        settle();
        return result;
    }

    private static Object convert(Class<?> type, String token) {
        if (type == int.class) {
            return Integer.parseInt(token);
        }
        if (type == float.class) {
            return Float.parseFloat(token);
        }
        if (type == boolean.class) {
            return Boolean.parseBoolean(token);
        }
        if (type == String.class) {
            return "null".equals(token) ? null : token;
        }
        throw new IllegalArgumentException("the reflection bridge passes no " + type.getName());
    }

    /** Runs what is due on the main looper and lets the game thread and background work finish. */
    public Object settle() {
        long end = System.currentTimeMillis() + 10_000L;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < QUIET_MS && System.currentTimeMillis() < end) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            idleMain();
            try {
                Future<?> marker = CocosHelper.GAME_THREAD.submit(() -> { });
                marker.get(20, TimeUnit.MILLISECONDS);
                Thread.sleep(4);
            } catch (Exception blocked) {
                // The game thread is blocked in a call that waits for the UI.
            }
            if (busy) {
                quietSince = System.currentTimeMillis();
            }
        }
        return reportPending();
    }

    /** Lets the main looper's clock run ms on, in steps, with background work between steps. */
    public void waitMs(long ms) throws InterruptedException {
        for (long passed = 0; passed < ms; passed += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Math.min(100, ms - passed), TimeUnit.MILLISECONDS);
            Thread.sleep(3);
        }
        settle();
    }

    /** Prints the calls that finished meanwhile and returns what the last of them returned. */
    private Object reportPending() {
        Object last = null;
        for (int i = pending.size() - 1; i >= 0; i--) {
            if (pending.get(i).isDone()) {
                Object result;
                try {
                    result = pending.get(i).get();
                } catch (Exception e) {
                    result = e;
                }
                System.out.println("  = " + result + "   <- " + pendingLines.get(i));
                pending.remove(i);
                pendingLines.remove(i);
                last = result;
            }
        }
        return last;
    }

    private static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object answerDialog(String text, int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
            throw new IllegalStateException("no dialog is showing");
        }
        if (text != null) {
            EditText field = findEditText(dialog.getWindow().getDecorView());
            field.setText(text);
        }
        ((AlertDialog) dialog).getButton(which).performClick();
        return settle();
    }

    private void setForeground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                activity().getPackageName(), android.os.Process.myPid(), new String[] {activity().getPackageName()});
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) activity().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Collections.singletonList(process));
    }

    private void playRealNamePage(List<String> args) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = dialog == null || !dialog.isShowing() ? null
                : findView(dialog.getWindow().getDecorView(), WebView.class);
        if (page == null) {
            throw new IllegalStateException("no page is showing");
        }
        Object bridge = shadowOf(page).getJavascriptInterface("HykbJsInterface");
        if ("close".equals(args.get(0))) {
            bridge.getClass().getMethod("realNameClose", int.class, String.class).invoke(bridge, 0, "关闭");
            return;
        }
        String url = shadowOf(page).getLastLoadedUrl();
        String query = url.substring(url.indexOf('?') + 1);
        String form = query + "&name=" + URLEncoder.encode(args.get(0), "UTF-8")
                + "&idcard=" + URLEncoder.encode(args.get(1), "UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(url.substring(0, url.indexOf("h5/")) + "hykb/realname").openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        JSONObject answer;
        try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8")) {
            answer = new JSONObject(in.useDelimiter("\\A").next());
        }
        bridge.getClass().getMethod("realNameCallback", int.class, String.class)
                .invoke(bridge, answer.getJSONObject("data").getInt("status"), answer.getString("msg"));
    }

    private static <T extends View> T findView(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = findView(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Answers the showing sign-in page through its JS interface, as the page's script does. */
    private Object signIn(String nick) throws Exception {
        Fragment page = null;
        for (int tries = 0; tries < 25 && !(page instanceof LoginWebDialog && page.isAdded()); tries++) {
            settle();
            page = activity().getFragmentManager().findFragmentByTag("LoginWebDialog");
        }
        if (!(page instanceof LoginWebDialog) || !page.isAdded()) {
            throw new IllegalStateException("no sign-in page is showing");
        }
        JsInterface js = (JsInterface) shadowOf(((LoginWebDialog) page).webView).getJavascriptInterface("HykbJsInterface");
        if ("cancel".equals(nick)) {
            js.loginClose();
        } else {
            js.loginCallback(LoginRoutes.get().signIn(nick).pageJson(), 100, "ok");
        }
        return settle();
    }

    private static EditText findEditText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText found = findEditText(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<String> tokens(String line) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = null;
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted) {
                if (c == '\\' && i + 1 < line.length()) {
                    cur.append(line.charAt(++i));
                } else if (c == '"') {
                    quoted = false;
                } else {
                    cur.append(c);
                }
            } else if (c == '"') {
                quoted = true;
                if (cur == null) {
                    cur = new StringBuilder();
                }
            } else if (Character.isWhitespace(c)) {
                if (cur != null) {
                    out.add(cur.toString());
                    cur = null;
                }
            } else {
                if (cur == null) {
                    cur = new StringBuilder();
                }
                cur.append(c);
            }
        }
        if (cur != null) {
            out.add(cur.toString());
        }
        return out;
    }
}
