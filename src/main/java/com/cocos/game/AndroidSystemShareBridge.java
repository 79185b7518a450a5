/*
 * Lets static callers share text, links and files through the Android system share sheet, and
 * keeps a scratch folder, the cache subdirectory share, for files meant to be shared. Every method
 * reads the Activity stored by init, so init must run first; until then every other method returns
 * its failure value, 0 or an empty string. writeBinaryBytesToFile and writeCacheFileBase64 return
 * an absolute path that shareImage or shareFile can take, wrap in a content Uri and hand to a
 * chooser. Results come back as int flags, 1 for success and 0 for failure, and exceptions are
 * caught and logged instead of thrown.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 系统分享入口（静态方法）。
 */
public final class AndroidSystemShareBridge {

    private static final String TAG = "AndroidSystemShare";

    /**
     * Written by init and read by every other method; volatile so calls made on another thread see
     * the latest value.
     */
    private static volatile Activity sActivity;

    private AndroidSystemShareBridge() {}

    public static void init(Activity activity) {
        sActivity = activity;
    }

    private static Activity getActivity() {
        return sActivity;
    }

    /**
     * 应用缓存目录下专用子目录（{@code context.getCacheDir()/share}），分享 File 应放在此目录。
     */
    public static String getShareCacheDirPath() {
        Activity activity = getActivity();
        // Returns an empty string, not null, when init has not run or the folder cannot be
        // created, so callers must test for emptiness.
        if (activity == null) {
            return "";
        }
        File dir = new File(activity.getCacheDir(), "share");
        // Creates the folder lazily; it is the same base that resolveCacheFile and
        // writeBinaryBytesToFile build on.
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return "";
            }
        }
        return dir.getAbsolutePath();
    }

    /**
     * 将字符串以 UTF-8 写入 {@code share} 子目录下相对路径（尊重子目录）。
     */
    public static int writeCacheText(String relativePath, String content) {
        Activity activity = getActivity();
        if (activity == null || TextUtils.isEmpty(relativePath)) {
            return 0;
        }
        try {
            // A null result means the path contained .. and is refused before any file is touched.
            File f = resolveCacheFile(activity, relativePath);
            if (f == null) {
                return 0;
            }
            File parent = f.getParentFile();
            // Creates intermediate folders for nested paths such as logs/a.txt, which also creates
            // share itself on first use.
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return 0;
            }
            // Null content writes an empty file, truncating any existing one, rather than failing.
            String body = content == null ? "" : content;
            byte[] bytes = body.getBytes("UTF-8");
            try (FileOutputStream os = new FileOutputStream(f)) {
                os.write(bytes);
                os.flush();
            }
            return 1;
        } catch (Throwable t) {
            Log.e(TAG, "writeCacheText failed", t);
            return 0;
        }
    }

    /**
     * 从 {@code share} 子目录下相对路径读全文（UTF-8）；不存在或失败返回空串。
     */
    public static String readCacheText(String relativePath) {
        Activity activity = getActivity();
        if (activity == null || TextUtils.isEmpty(relativePath)) {
            return "";
        }
        try {
            File f = resolveCacheFile(activity, relativePath);
            // A refused path, a missing file or a directory all read as an empty string,
            // indistinguishable from an empty file.
            if (f == null || !f.exists() || !f.isFile()) {
                return "";
            }
            byte[] raw = readAllBytes(f);
            // Null means the file is larger than the 8 MiB cap in readAllBytes.
            if (raw == null) {
                return "";
            }
            return new String(raw, "UTF-8");
        } catch (Throwable t) {
            Log.e(TAG, "readCacheText failed", t);
            return "";
        }
    }

    /**
     * 删除 {@code share} 子目录下相对路径文件；成功或本就不存在均返回 1。
     */
    public static int deleteCacheFile(String relativePath) {
        Activity activity = getActivity();
        if (activity == null || TextUtils.isEmpty(relativePath)) {
            return 0;
        }
        try {
            File f = resolveCacheFile(activity, relativePath);
            // Something already absent counts as success, so repeated deletes return 1; a path
            // refused for containing .. also returns 1 here.
            if (f == null || !f.exists()) {
                return 1;
            }
            // File.delete fails on a non-empty directory, which then yields 0.
            return f.delete() ? 1 : 0;
        } catch (Throwable t) {
            Log.e(TAG, "deleteCacheFile failed", t);
            return 0;
        }
    }

    /** 使用 base64 字符串传二进制，写入 cache 返回绝对路径。 */
    public static String writeCacheFileBase64(String relativePath, String base64) {
        if (getActivity() == null || TextUtils.isEmpty(relativePath) || TextUtils.isEmpty(base64)) {
            return "";
        }
        try {
            // Malformed base64 makes decode throw IllegalArgumentException, caught below and
            // reported as an empty string.
            byte[] raw = Base64.decode(base64, Base64.DEFAULT);
            if (raw == null || raw.length == 0) {
                return "";
            }
            // The relative path becomes the file name hint, so it is checked by the canonical-path
            // test there rather than by resolveCacheFile.
            return writeBinaryBytesToFile(raw, relativePath);
        } catch (Throwable t) {
            Log.e(TAG, "writeCacheFileBase64 failed", t);
            return "";
        }
    }

    /**
     * 在 {@code Context#getCacheDir()/share} 下解析相对路径；
     * 去掉开头的 {@code /}，含 {@code ..} 时返回 null。
     */
    private static File resolveCacheFile(Activity activity, String relativePath) {
        // Backslashes become slashes first, so \a\b.txt turns into a/b.txt once the leading
        // slashes are stripped.
        String path = relativePath.replace('\\', '/');
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        // A plain substring check: any .. is refused, so foo..txt is rejected along with ../x.
        if (path.contains("..")) {
            return null;
        }
        File base = new File(activity.getCacheDir(), "share");
        return new File(base, path);
    }

    /**
     * Reads a whole file into memory, capped at 8 MiB (8,388,608 bytes) with null returned above
     * the cap; a zero-length file gives an empty array. If the stream ends early, for example
     * because the file shrank after length() was read, only the bytes actually read are returned,
     * copied into a shorter array.
     */
    private static byte[] readAllBytes(File f) throws IOException {
        long len = f.length();
        if (len <= 0) {
            return new byte[0];
        }
        if (len > 8 * 1024 * 1024) {
            return null;
        }
        int n = (int) len;
        byte[] data = new byte[n];
        try (FileInputStream is = new FileInputStream(f)) {
            int off = 0;
            // read may return fewer bytes than asked, so it loops until n bytes are in or the
            // stream reports end with -1.
            while (off < n) {
                int r = is.read(data, off, n - off);
                if (r < 0) {
                    break;
                }
                off += r;
            }
            if (off != n) {
                byte[] copy = new byte[off];
                System.arraycopy(data, 0, copy, 0, off);
                return copy;
            }
            return data;
        }
    }

    /**
     * Opens a plain-text share sheet; a non-empty title becomes both the subject extra and the
     * chooser heading. Returns 1 once the chooser starts, which does not mean the user finished a
     * share.
     */
    public static int shareText(String shareTitle, String shareContent) {
        Activity activity = getActivity();
        if (activity == null) {
            return 0;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(shareTitle)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        }
        // Null content is sent as an empty string, so the share sheet still opens.
        intent.putExtra(Intent.EXTRA_TEXT, shareContent == null ? "" : shareContent);
        return startChooser(activity, intent, shareTitle) ? 1 : 0;
    }

    public static int shareWebpageUrl(String shareTitle, String pageUrl) {
        Activity activity = getActivity();
        // Unlike shareText, an empty URL fails with 0; the URL travels as plain text, not as a
        // data Uri.
        if (activity == null || TextUtils.isEmpty(pageUrl)) {
            return 0;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(shareTitle)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        }
        intent.putExtra(Intent.EXTRA_TEXT, pageUrl);
        return startChooser(activity, intent, shareTitle) ? 1 : 0;
    }

    public static int shareImage(String shareTitle, String caption, String filePath) {
        return shareStreamFile(shareTitle, caption, filePath, "image/*");
    }

    public static int shareFile(
            String shareTitle, String shareContent, String filePath, String mimeType) {
        // A missing MIME type falls back to application/octet-stream so the intent always carries
        // a type.
        String mime = TextUtils.isEmpty(mimeType) ? "application/octet-stream" : mimeType;
        return shareStreamFile(shareTitle, shareContent, filePath, mime);
    }

    /** 将字节写入应用缓存 {@code share} 目录并返回绝对路径；失败返回空串。 */
    public static String writeBinaryBytesToFile(byte[] data, String fileNameHint) {
        Context activity = getActivity();
        if (activity == null || data == null || data.length == 0) {
            return "";
        }
        // Without a hint the name share.bin is reused, so each such call overwrites the previous
        // file.
        String name = TextUtils.isEmpty(fileNameHint) ? "share.bin" : fileNameHint;
        File dir = new File(activity.getCacheDir(), "share");
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return "";
            }
        }
        // The hint must name a file inside the share directory ("../x" is refused), and an
        // existing file is overwritten.
        File out = new File(dir, name);
        try {
            // Appending the separator keeps a sibling such as cache/share2/x from passing the
            // prefix test against cache/share.
            if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                return "";
            }
        } catch (IOException e) {
            return "";
        }
        // Opening the stream truncates any existing file before the new bytes are written.
        try (FileOutputStream os = new FileOutputStream(out)) {
            os.write(data);
            os.flush();
            Log.i(TAG, "writeBinaryBytesToFile: " + out.getAbsolutePath());
            return out.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "writeBinaryBytesToFile failed", e);
            return "";
        }
    }

    /** FileProvider authority 为 {@code <包名>.fileprovider}；失败时退回 file:// Uri。 */
    private static Uri buildContentUri(Activity activity, File file) {
        try {
            String authority = activity.getPackageName() + ".fileprovider";
            return FileProvider.getUriForFile(activity, authority, file);
        } catch (Throwable t) {
            Log.w(TAG, "FileProvider failed, fallback file://", t);
            try {
                return Uri.fromFile(file);
            } catch (Throwable t2) {
                Log.e(TAG, "buildContentUri failed", t2);
                return null;
            }
        }
    }

    /**
     * Common path for shareImage and shareFile: requires filePath to name an existing regular
     * file, wraps it in a Uri, and sends it as EXTRA_STREAM with an optional subject and caption;
     * any failure before the chooser returns 0.
     */
    private static int shareStreamFile(
            String shareTitle, String caption, String filePath, String mimeType) {
        Activity activity = getActivity();
        if (activity == null || TextUtils.isEmpty(filePath)) {
            return 0;
        }
        File src = new File(filePath);
        if (!src.exists() || !src.isFile()) {
            Log.w(TAG, "shareStreamFile missing: " + filePath);
            return 0;
        }
        Uri uri = buildContentUri(activity, src);
        if (uri == null) {
            return 0;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (!TextUtils.isEmpty(shareTitle)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        }
        if (!TextUtils.isEmpty(caption)) {
            intent.putExtra(Intent.EXTRA_TEXT, caption);
        }
        // Grants the receiving app temporary read access to the content Uri; without it the target
        // cannot open the stream.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return startChooser(activity, intent, shareTitle) ? 1 : 0;
    }

    /**
     * Wraps the send intent in a system chooser titled with the given title or a default, and
     * returns false only when building or starting it throws.
     */
    private static boolean startChooser(Activity activity, Intent sendIntent, String title) {
        try {
            String t = TextUtils.isEmpty(title) ? "分享" : title;
            Intent chooser = Intent.createChooser(sendIntent, t);
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(chooser);
            return true;
        } catch (Throwable t) {
            Log.e(TAG, "startChooser failed", t);
            return false;
        }
    }
}
