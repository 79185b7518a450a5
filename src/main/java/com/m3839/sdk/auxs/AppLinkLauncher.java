/*
 * Opens a link. When the Hykb app is installed and a module's H5 link equals the link, it opens
 * that module's Hykb app link instead; otherwise it opens the link itself, but only if it is a
 * valid http URL.
 */
package com.m3839.sdk.auxs;

import android.content.Context;
import android.text.TextUtils;

import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.StringUtils;

import java.util.ArrayList;

public final class AppLinkLauncher {

    /**
     * 跳转链接
     */
    public static void openLink(Context context, String link,
                                ArrayList<KbModule> kbModules) {
        if (context == null || TextUtils.isEmpty(link) || kbModules == null) {
            return;
        }

        String kbLink = "";
        // There is no break here, so when several modules share the H5 link, the last match's app
        // link wins.
        for (int i = 0; i < kbModules.size(); i++) {
            KbModule module = kbModules.get(i);
            if (link.equals(module.h5Link)) {
                kbLink = module.kbLink;
            }
        }
        if (TextUtils.isEmpty(kbLink)) {
            if (StringUtils.isValidHttpUrl(link)) {
                AppUtils.openUrl(context, link);
            }
        } else if (AppUtils.getPackageInfo(context, Constant.HYKB_PACKAGE_NAME) != null) {
            // With a matched module and com.xmcy.hykb installed, the module's app link is opened
            // instead of the link.
            AppUtils.openUrl(context, kbLink);
        } else {
            // A matched module without the app installed falls back to the plain link, under the
            // same URL check.
            if (StringUtils.isValidHttpUrl(link)) {
                AppUtils.openUrl(context, link);
            }
        }
    }
}
