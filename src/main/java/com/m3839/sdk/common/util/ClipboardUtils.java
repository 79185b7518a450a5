/*
 * Writes plain text to and reads text from the system clipboard through ClipboardManager. Copying
 * replaces the primary clip with an unlabelled plain-text clip. Pasting returns the first item's
 * text, or "" when there is no clipboard service, no clip or no text.
 */
package com.m3839.sdk.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * 复制字符串工具
 */
public class ClipboardUtils {

    /**
     * 复制
     * @param str 要复制的字符串
     */
    public static void copy(Context context,String str) {
        ClipboardManager clipboardManager = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null; only the text is used.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null,  str));
    }

    /**
     * 获取粘贴板内容
     *
     * @return 粘贴板文本，没有时为空串
     */
    public static String paste(Context context) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null && clipboard.hasPrimaryClip()) {
                ClipData clipData = clipboard.getPrimaryClip();
                // Only the first item is read, even when the clip holds several items.
                ClipData.Item item = clipData.getItemAt(0);

                // getText returns null for items that hold only a URI or an intent; the empty
                // check below turns that into "".
                CharSequence result = item.getText();
                if (TextUtils.isEmpty(result)) {
                    return "";
                } else {
                    return result.toString();
                }
            } else {
                return "";
            }
    }
}
