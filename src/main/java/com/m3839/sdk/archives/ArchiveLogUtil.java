/*
 * Appends the archive id to the caller's builder, which changes that builder, and logs the result
 * at info level under the given tag.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.archives.v2.HykbV2GameArchives;
import com.m3839.sdk.common.util.LogUtils;

public final class ArchiveLogUtil {
    public static void logArchiveId(HykbV2GameArchives archives, StringBuilder sb, String tag) {
        sb.append(archives.getArchivesId());
        LogUtils.i(tag, sb.toString());
    }
}
