package com.m3839.sdk.archives;

import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.util.SharedDataUtil;

import java.io.File;

/**
 * 存档缓存命名规则。
 */
public final class ArchivePaths {

    /**
     * The user id is the text before the first '|' in the stored user state; returns null when
     * that state is empty.
     */
    public static String getUserId() {
        String userState = SharedDataUtil.getUserState();
        if (!TextUtils.isEmpty(userState)) {
            String[] split = userState.split("\\|");
            if (split != null && split.length > 0) {
                return split[0];
            }
        }
        return null;
    }

    /**
     * 缓存 key：gameId-archivesId-suffix
     */
    public static String buildCacheKey(int archivesId, String suffix) {
        // Example: game id 100, archive id 2, suffix "a" gives "100-2-a".
        String gameId = CommonMananger.getInstance().getGameId();
        return gameId + "-" + archivesId + "-" + suffix;
    }

    /**
     * 按存档 id 返回缓存目录路径，并确保目录存在。
     */
    public static String getCacheDirectory(int archivesId) {
        StringBuilder cachePath = new StringBuilder();
        // The directory is the cache path followed by "/file/", then a subdirectory of the archive id; both
        // levels are created if absent.
        String cacheDir = CommonMananger.getInstance()
            .getContext().getCacheDir().getAbsolutePath() + "/file/";
        File dirFile = new File(cacheDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // Result ends with a slash, e.g. ".../file/3/" for archive 3.
        cacheDir = cachePath.append(cacheDir).append(archivesId).append("/").toString();
        File dirUser = new File(cacheDir);
        if (!dirUser.exists()) {
            dirUser.mkdirs();
        }
        return cacheDir;
    }
}
