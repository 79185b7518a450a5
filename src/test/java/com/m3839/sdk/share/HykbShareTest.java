package com.m3839.sdk.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.m3839.sdk.common.ResourceIds;
import com.m3839.sdk.common.dialog.TipDialog;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** HykbShare from a caller; the Hykb app's presence and version are set up here, as on a device. */
@RunWith(RobolectricTestRunner.class)
public class HykbShareTest {
    private static final String HYKB = "com.xmcy.hykb";
    private Activity activity;

    @Before
    public void setUp() {
        // A plain activity; one test replaces it with NoGrantActivity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Installs the Hykb app at a version; it opens its hykb:// links. */
    private void installHykb(long versionCode) {
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = HYKB;
        info.setLongVersionCode(versionCode);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = HYKB;
        pm.installPackage(info);
        ComponentName main = new ComponentName(HYKB, HYKB + ".SchemeActivity");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("hykb");
        pm.addIntentFilterForActivity(main, filter);
    }

    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the text from the toast's own layout view toast_txt.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(ResourceIds.id.toast_txt)).getText().toString();
    }

    private TipDialog tipDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        // Null when no dialog is registered under TipDialog's simple class name.
        return (TipDialog) activity.getFragmentManager().findFragmentByTag(TipDialog.class.getSimpleName());
    }

    @Test
    public void shareTextAndTwoImagesHandsOffToTheApp() throws Exception {
        // Version 400 passes the gate. The shareParam query holds JSON with forumId, content and
        // images, and FLAG_ACTIVITY_NEW_TASK is the only flag on the intent.
        installHykb(400);
        HykbShare.share(activity, "1024", "通关啦", Arrays.asList("content://shots/1.png", "content://shots/2.png"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("hykb", intent.getData().getScheme());
        assertEquals("sharePost", intent.getData().getHost());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        JSONObject param = new JSONObject(intent.getData().getQueryParameter("shareParam"));
        assertEquals("1024 通关啦 [content://shots/1.png, content://shots/2.png]", param.getString("forumId") + " "
                + param.getString("content") + " " + Arrays.asList(param.getJSONArray("images").getString(0), param.getJSONArray("images").getString(1)));
    }

    /** An activity that may not grant another app's URI, as on a device. */
    public static class NoGrantActivity extends Activity {
        @Override
        public void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
            if ("other".equals(uri.getAuthority())) throw new SecurityException("no grant for " + uri);
        }
    }

    @Test
    public void anImageThatCannotBeGrantedIsSharedWithTheRest() throws Exception {
        activity = Robolectric.buildActivity(NoGrantActivity.class).setup().get();
        installHykb(400);
        HykbShare.share(activity, "1024", "通关啦", Arrays.asList("content://other/1.png", "content://shots/2.png"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        JSONObject param = new JSONObject(intent.getData().getQueryParameter("shareParam"));
        org.json.JSONArray images = param.getJSONArray("images");
        // Both images stay in the share, in the order given, even though granting the first one
        // threw.
        assertEquals("content://other/1.png content://shots/2.png", images.getString(0) + " " + images.getString(1));
    }

    @Test
    public void appTooOldOffersTheDownload() {
        // 350 is below the 351 gate: a TipDialog offers the download, and its confirm opens a link
        // with host activitydetail and starts nothing else.
        installHykb(350);
        HykbShare.share(activity, "1024", "通关啦", null);
        TipDialog dialog = tipDialog();
        assertEquals("前往下载", dialog.confirmTxt.getText().toString());
        dialog.confirmTxt.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("activitydetail", intent.getData().getHost());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyForumIdIsRefused() {
        installHykb(400);
        // An empty forum id gets a toast and no intent, even with the app installed.
        HykbShare.share(activity, "", "通关啦", null);
        assertEquals("分享失败，未找到对应论坛", toast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Version gates: not installed (toast), below 351 (download tip), 351 and up (hand-off). */
    @Test
    public void versionGates() {
        // Nothing is installed yet, so this first call only shows a toast.
        HykbShare.share(activity, "1024", "通关啦", null);
        assertEquals("分享失败，未安装好游快爆", toast());
        // Exactly 351 passes: no tip dialog, straight to the hand-off.
        installHykb(351);
        HykbShare.share(activity, "1024", "通关啦", null);
        assertNull(tipDialog());
        assertEquals("sharePost", shadowOf(activity).getNextStartedActivity().getData().getHost());
    }
}
