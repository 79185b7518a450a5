/*
 * Exercises the common module's pieces under Robolectric: HttpLoader requests against a local
 * SdkServer, file upload and download, dialogs, views, HTML handling, stored user state, signing
 * and the encryption helpers. setUp points the host property at the server, gives CommonMananger a
 * game id and the application context, and registers a test/echo route that reflects the method,
 * the name parameter and the operateSdkVersion header. Asynchronous calls are turned synchronous
 * by await, which repeatedly idles the main looper so callbacks posted there run, and polls an
 * AtomicReference for up to ten seconds.
 */
package com.m3839.sdk.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.m3839.sdk.common.base.AbstractManager;
import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.dialog.AbstractBlankDialog;
import com.m3839.sdk.common.dialog.AbstractWebDialog;
import com.m3839.sdk.common.dialog.NetworkBadDialog;
import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.common.env.EnvConfig;
import com.m3839.sdk.common.file.FileDownloadProcessor;
import com.m3839.sdk.common.file.FileUploadProcessor;
import com.m3839.sdk.common.file.OnFileProcessListener;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.common.util.ScreenUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.common.util.ToastUtil;
import com.m3839.sdk.common.util.VerifyUtils;
import com.m3839.sdk.common.view.MaxHeightView;
import com.m3839.sdk.common.view.richtext.HtmlTagHandler;
import com.m3839.sdk.login.LoginWebDialog;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;

import org.ccil.cowan.tagsoup.Parser;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import standin.SdkServer;

/** The common module's jobs, driven the way the SDK's modules call them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CommonJobsTest {
    private SdkServer server;
    private Application app;

    @Before
    public void setUp() {
        server = SdkServer.start();
        System.setProperty(EnvConfig.HOST_PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // Game id 10001 here matches the one used in the sign test's input string.
        CommonMananger.getInstance().setGameId("10001");
        CommonMananger.getInstance().setContext(app);
        // echo: answers with what it was sent, so each answer is computed from the request.
        server.route("test/echo", r -> SdkServer.envelope(1000, r.method, new JSONObject()
                .put("name", r.param("name")).put("version", r.headers.get("operateSdkVersion"))));
    }

    /** Sends through HttpLoader; returns "ok:body" or "err:code:msg", and whether it came on the main thread. */
    private String call(java.util.function.Consumer<OnHttpRequestListener> send) {
        AtomicReference<String> result = new AtomicReference<>();
        send.accept(new OnHttpRequestListener() {
            @Override
            public void onResponseSuccess(String body) {
                // The "main " or "other " prefix records which thread delivered the answer; every
                // expected string in these tests starts with "main ".
                result.set((Looper.myLooper() == Looper.getMainLooper() ? "main " : "other ") + "ok:" + body);
            }

            @Override
            public void onResponseError(int code, String message) {
                result.set((Looper.myLooper() == Looper.getMainLooper() ? "main " : "other ") + "err:" + code + ":" + message);
            }
        });
        await(result);
        return result.get();
    }

    /**
     * Returns quietly after ten seconds with the reference still null, leaving the caller's
     * assertion to fail; each round runs queued main-thread work, then sleeps 10 ms so worker
     * threads can progress. An interrupt becomes an AssertionError.
     */
    static void await(AtomicReference<?> ref) {
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A fresh loader per call, built on the API host from GlobalManager's config.
     */
    private static HttpLoader loader() {
        return new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
    }

    @Test
    public void getAndPostReachServerAndAnswerOnMainThread() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("name", "u1");
        Map<String, String> headers = new HashMap<>();
        GlobalManager.getInstance().handlerApiHeader(headers);
        assertEquals("main ok:{\"code\":1000,\"msg\":\"GET\",\"data\":{\"name\":\"u1\",\"version\":\"1.4.4.4\"}}",
                call(l -> loader().requestGet("test/echo", params, headers, l)));
        // Non-ASCII text, a space, & and = must survive the POST form encoding intact.
        params.put("name", "名 字&=");
        // No headers are sent, so the echoed version is null and JSONObject.put drops the key,
        // leaving only name in data.
        assertEquals("main ok:{\"code\":1000,\"msg\":\"POST\",\"data\":{\"name\":\"名 字&=\"}}",
                call(l -> loader().requestPost("test/echo", params, l)));
        // Same route with a JSON body instead of form parameters.
        JSONObject json = new JSONObject().put("name", "json");
        assertEquals("main ok:{\"code\":1000,\"msg\":\"POST\",\"data\":{\"name\":\"json\"}}",
                call(l -> loader().requestPost("test/echo", json, l)));
    }

    @Test
    public void retriesOnceOnAlternateHost() {
        AtomicInteger calls = new AtomicInteger();
        // The main host answers 503 and only the request flagged as alternate succeeds; two calls
        // in total proves exactly one retry.
        server.route("test/flaky", r -> {
            calls.incrementAndGet();
            return r.alternate ? SdkServer.envelope(1000, "alt", null) : new SdkServer.Response(503, "down");
        });
        assertEquals("main ok:{\"code\":1000,\"msg\":\"alt\",\"data\":null}", call(l -> loader().requestGet("test/flaky", null, l)));
        assertEquals(2, calls.get());
    }

    @Test
    public void onlyHttp200IsSuccess() {
        // A 201 with a valid body still reports an error, carrying the HTTP code and its reason
        // phrase.
        server.route("test/created", r -> new SdkServer.Response(201, "{\"code\":1000}"));
        assertEquals("main err:201:Created", call(l -> loader().requestPost("test/created", new HashMap<>(), l)));
    }

    @Test
    public void fileUploadedIsDownloadedBack() throws Exception {
        // A non-ASCII file name checks that the upload handles such paths.
        File file = new File(app.getCacheDir(), "存档2.json");
        byte[] data = new byte[3000];
        // Byte values vary with i, for example i = 9 gives 279, which truncates to 23, so a
        // mixed-up or partial copy fails the array comparison.
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 31);
        Files.write(file.toPath(), data);
        AtomicReference<Object> uploaded = new AtomicReference<>();
        FileUploadProcessor upload = new FileUploadProcessor();
        upload.setFileUrl(EnvConfig.host() + "files/upload");
        upload.setFilePath(file.getAbsolutePath());
        upload.setParamMap(new HashMap<>());
        upload.setListener(listener(uploaded));
        upload.start();
        await(uploaded);
        // The upload answer is JSON whose data.url is then handed to the download.
        String url = new JSONObject((String) uploaded.get()).getJSONObject("data").getString("url");

        AtomicReference<Object> downloaded = new AtomicReference<>();
        FileDownloadProcessor download = new FileDownloadProcessor();
        download.setFileUrl(url);
        download.setDownloadDir(app.getFilesDir() + "/dl/");
        download.setFileName("save1.dat");
        download.setListener(listener(downloaded));
        download.start();
        await(downloaded);
        // A successful download reports the written File, whose bytes must equal the original.
        assertArrayEquals(data, Files.readAllBytes(((File) downloaded.get()).toPath()));

        AtomicReference<Object> missing = new AtomicReference<>();
        // The same processor is reused with a path that does not exist, which must end in failure
        // code -4001 and its message.
        upload.setFilePath(new File(app.getCacheDir(), "none.json").getAbsolutePath());
        upload.setListener(listener(missing));
        upload.start();
        await(missing);
        assertEquals("-4001:网络连接异常", missing.get());
    }

    /**
     * Success stores the value and failure stores "code:msg", so one reference carries either
     * outcome to await.
     */
    private static OnFileProcessListener listener(AtomicReference<Object> result) {
        return new OnFileProcessListener() {
            @Override
            public void onSuccess(Object value) {
                result.set(value);
            }

            @Override
            public void onFailure(int code, String msg) {
                result.set(code + ":" + msg);
            }
        };
    }

    @Test
    public void tipDialogLinkOpensInBrowser() {
        // A resolver is registered for the link's VIEW intent so that opening it resolves to an
        // activity, which Robolectric records.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.test/rules"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, browser);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TipDialog dialog = new TipDialog().setContent("请阅读<a href=\"http://example.test/rules\">规则</a>").show(activity);
        shadowOf(Looper.getMainLooper()).idle();

        TextView content = dialog.contentTxt;
        content.measure(800, 600);
        content.layout(0, 0, 800, 600);
        Layout layout = content.getLayout();
        float x = layout.getPrimaryHorizontal(5) + content.getTotalPaddingLeft();
        float y = layout.getLineTop(0) + content.getTotalPaddingTop() + 1;
        // A DOWN then an UP at the same point, 10 ms apart, forms a tap on the text.
        content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // The tap must have started an activity whose data is the link's address.
        assertEquals("http://example.test/rules", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void dialogRecreatedWithItsActivityShowsAgain() {
        // After recreation the dialog is found again through getCacheFragment, must be showing,
        // and must be bound to the new activity.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        new TipDialog().setContent("x").show(controller.get());
        shadowOf(Looper.getMainLooper()).idle();
        Activity recreated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        TipDialog dialog = (TipDialog) AbstractBlankDialog.getCacheFragment(recreated, TipDialog.class);
        assertTrue(dialog.isShowing());
        assertEquals(recreated, dialog.getContext());
    }

    @Test
    public void webDialogPlaceholderOnlyForFailedPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // LoginWebDialog serves as a concrete AbstractWebDialog for checking the placeholder.
        AbstractWebDialog dialog = (AbstractWebDialog) new LoginWebDialog().show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        WebViewClient client = shadowOf(dialog.webView).getWebViewClient();
        // A sub-resource error leaves the placeholder hidden; only a main-frame error shows it.
        client.onReceivedError(dialog.webView, request(false), null);
        assertEquals(View.GONE, dialog.placeholderView.getVisibility());
        client.onReceivedError(dialog.webView, request(true), null);
        assertEquals(View.VISIBLE, dialog.placeholderView.getVisibility());
    }

    /** A page request; the web dialogs tell a main-frame error from a sub-resource one. */
    public static WebResourceRequest request(boolean mainFrame) {
        // The proxy answers isForMainFrame with the flag and every other method with null, so
        // callers may only use isForMainFrame; a method with a primitive return would throw
        // NullPointerException on that null.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> m.getName().equals("isForMainFrame") ? mainFrame : null);
    }

    @Test
    public void maxHeightViewCapsUnspecifiedHeight() {
        // A 5000-pixel child under an UNSPECIFIED height spec must be capped at 180 dp converted
        // to pixels.
        MaxHeightView view = new MaxHeightView(app);
        View content = new View(app);
        content.setMinimumHeight(5000);
        view.addView(content);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(ScreenUtils.dip2px(app, 180f), view.getMeasuredHeight());
    }

    @Test
    public void spanColoursThatCannotBeReadAreSkipped() throws Exception {
        // Html hands <span> to the tag handler on API 21-23; this parses the way it does there.
        Parser parser = new Parser();
        // out receives the text; the handler receives every opening and closing tag and may add
        // spans to out.
        SpannableStringBuilder out = new SpannableStringBuilder();
        HtmlTagHandler handler = new HtmlTagHandler(null);
        parser.setContentHandler(new DefaultHandler() {
            @Override
            public void startElement(String uri, String name, String qName, Attributes atts) {
                handler.handleTag(true, name, out, parser);
            }

            @Override
            public void endElement(String uri, String name, String qName) {
                handler.handleTag(false, name, out, parser);
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                out.append(new String(ch, start, length));
            }
        });
        // An empty colour, a colour name and a hex colour: only the hex one yields a span,
        // starting at offset 2 on "c", coloured red.
        parser.parse(new InputSource(new StringReader(
                "<span style=\"color:\">a</span><span style=\"color:crimson\">b</span><span style=\"color:#ff0000\">c</span>")));
        assertEquals("abc", out.toString());
        ForegroundColorSpan[] colours = out.getSpans(0, 3, ForegroundColorSpan.class);
        assertEquals(1, colours.length);
        assertEquals(2, out.getSpanStart(colours[0]));
        assertEquals(Color.RED, colours[0].getForegroundColor());
    }

    @Test
    public void networkBadDialogShowsServerErrorAndExits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger exitCode = new AtomicInteger();
        // The manager's exit callback only records the code it receives.
        AbstractManager manager = new AbstractManager() {
            @Override
            public void handleExitGameCallback(int code, String msg) {
                exitCode.set(code);
            }
        };
        // The activity is set directly, since showNetworkBadDialog shows the dialog on it.
        manager.activity = activity;
        // Error 502 must show the server-error text, a confirm button for leaving the game, and on
        // click report exit code 2005 and finish the activity.
        manager.showNetworkBadDialog(ErrorBean.get(502));
        shadowOf(Looper.getMainLooper()).idle();
        NetworkBadDialog dialog = manager.networkBadDialog;
        assertEquals(app.getString(ResourceIds.string.hykb_common_sever_error_content), dialog.contentTxt.getText().toString());
        assertEquals("退出游戏", dialog.confirmTxt.getText().toString());
        dialog.confirmTxt.performClick();
        assertEquals(2005, exitCode.get());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toastShowsHtmlText() {
        // The HTML tags are rendered, not shown, so only the plain text remains in the toast's
        // text view.
        ToastUtil.showToast("<b>已保存</b>");
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = ShadowToast.getLatestToast().getView().findViewById(ResourceIds.id.toast_txt);
        assertEquals("已保存", text.getText().toString());
    }

    @Test
    public void userStateIsStoredAndReadBack() {
        // Logging is on while the state is saved, so anything logged is captured and the token
        // must appear in none of it.
        LogUtils.setLog(true);
        SharedDataUtil.setUserState("u42", "2", "tok+/=");
        SharedDataUtil.setUserNick("nick");
        assertEquals("u42", SharedDataUtil.getUserId());
        assertEquals("2", SharedDataUtil.getType());
        assertEquals("tok+/=", SharedDataUtil.getToken());
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("tok+/=")));
        LogUtils.setLog(false);
        assertEquals("nick", SharedDataUtil.getUserNick());
        // a state saved by EncryptHelper (paid check) is read back by the same Base64
        PreferencesUtils.saveUserStateLast(app, EncryptHelper.b64Encode("u7|1|t7"));
        // The saved value is read back decoded to the original plain text.
        assertEquals("u7|1|t7", PreferencesUtils.getUserStateLast(app));
        SharedDataUtil.clearCache();
        // After clearCache the user id reads as an empty string rather than null.
        assertEquals("", SharedDataUtil.getUserId());
    }

    @Test
    public void signIsMd5HexFrom2To26() throws Exception {
        // The sign is the lowercase hex MD5 of gameId!uid!path!time@key, cut to characters 2
        // through 25, 24 characters in all.
        byte[] md5 = MessageDigest.getInstance("MD5").digest("10001!u42!/v2/save!1700000000@key".getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : md5) hex.append(String.format("%02x", b));
        assertEquals(hex.substring(2, 26), VerifyUtils.getVerifySign("10001", "u42", "/v2/save", "1700000000", "key"));
    }

    @Test
    public void encryptHelperRoundTrips() throws Exception {
        // AES round trip with 16-character key and IV strings on non-ASCII text.
        String aes = EncryptHelper.aesEncode("0123456789abcdef", "fedcba9876543210", "存档 data");
        assertEquals("存档 data", EncryptHelper.aesDecode("0123456789abcdef", "fedcba9876543210", aes));

        // A fresh RSA pair each run; the public key is passed as Base64 of its encoded form.
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String publicKey = new String(Base64Codec.encode(pair.getPublic().getEncoded()), "US-ASCII");
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        // What rsaEncode returns must decrypt with the private key under PKCS1 padding.
        assertEquals("order-1", new String(cipher.doFinal(Base64Codec.decode(EncryptHelper.rsaEncode("order-1", publicKey).getBytes())), "UTF-8"));
        // Encrypting with the private key gives signed data that rsaDecode must recover with the
        // public key alone.
        cipher.init(Cipher.ENCRYPT_MODE, pair.getPrivate());
        String signed = new String(Base64Codec.encode(cipher.doFinal("licence".getBytes("UTF-8"))), "US-ASCII");
        assertEquals("licence", EncryptHelper.rsaDecode(signed, publicKey));
    }

    @Test
    public void base64HasNoLineWraps() {
        // 83 characters encode to 112, above the 76-character width at which MIME-style Base64
        // would insert line breaks.
        String state = "1234567890|1|" + "abcdefghij0123456789abcdefghij0123456789abcdefghij0123456789abcdefghij";
        String encoded = EncryptHelper.b64Encode(state);
        assertTrue(encoded.length() > 76 && !encoded.contains("\n") && !encoded.contains("\r"));
        assertEquals(state, EncryptHelper.b64Decode(encoded));
    }
}
