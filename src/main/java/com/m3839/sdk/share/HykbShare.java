package com.m3839.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.ToastUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Desc: SDK帖子分享
 */
public class HykbShare {

    public static void share(final Activity activity, String forumId, String content, List<String> images) {
        // The application context is stored before any check, so it is set even when the share is
        // rejected.
        CommonMananger.getInstance().setContext(activity.getApplicationContext());

        if (TextUtils.isEmpty(forumId)) {
            ToastUtil.showToast("分享失败，未找到对应论坛");
            return;
        }

        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast("分享失败，未获取到分享内容");
            return;
        }

        // A value of -1 marks the app as not installed. Any other value is compared against the
        // minimum version that supports sharing.
        long versionCode = AppUtils.getHykbVersionCode(activity);
        if (versionCode == -1) {
            ToastUtil.showToast("分享失败，未安装好游快爆");
        } else if (versionCode < Constant.HYKB_SUPPORT_LOW_SHARE) {
            TipDialog tipDialog = new TipDialog();
            tipDialog.setTitle("分享失败")
                    .setContent("当前好游快爆APP版本过低，请前往好游快爆APP实验室下载最新版本。")
                    .setCancel("暂不分享")
                    .setConfirm("前往下载")
                    .setOnCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The anonymous listeners capture tipDialog, so each one dismisses
                            // that same instance.
                            tipDialog.dismiss();
                        }
                    })
                    .setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirm opens a fixed deep link to a download page in place of
                            // sharing.
                            AppUtils.openUrl(activity,
                                    "hykb://activitydetail?url=https%3A%2F%2Fevents.example%2Fn%2Fhykb%2Ffb2%2Fm%2F%3Fcomm_id%3D25%26imm%3D0");
                            tipDialog.dismiss();
                        }
                    })
                    .show(activity);
        } else {
            // Any put that throws is caught at the outer catch. The object built so far, possibly
            // without images, is still sent.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("forumId", forumId);
                jsonObject.put("content", content);
                JSONArray jsonArray = new JSONArray();

                // A null list adds no images, so images is an empty array.
                for (int i = 0; images != null && i < images.size(); i++) {
                    String imagePath = images.get(i);
                    jsonArray.put(imagePath);
                    // Each image URI is granted read permission to the Hykb package so the other
                    // app can open files this app owns; a bare file path parsed as a URI may carry
                    // no grantable authority. A grant that throws drops only that grant, not the
                    // image or the ones after it.
                    try {
                        activity.grantUriPermission(Constant.HYKB_PACKAGE_NAME, Uri.parse(imagePath),
                                Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                jsonObject.put("images", jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String jsonString = jsonObject.toString();
            LogUtils.i("HykbShare", "jsonString:" + jsonString);
            // appendQueryParameter percent-encodes the JSON, so quotes and spaces in the content
            // reach the other app intact.
            Uri uri = Uri.parse("hykb://sharePost")
                    .buildUpon()
                    .appendQueryParameter("shareParam", jsonString)
                    .build();
            LogUtils.i("HykbShare", "uri:" + uri.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the other app start in its own task instead of the caller's.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
