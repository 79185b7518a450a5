/*
 * Captures the activity's window into JPEG files under the cache "share" folder and opens the
 * system share chooser for such files. Asynchronous captures are requested on the UI thread with
 * PixelCopy. Scaling and JPEG writing are handed to one background executor, and the resulting
 * path is reported to script as a JSON event. Synchronous variants instead block the caller on
 * latches until the copy ends or a timeout passes. A separate route turns bottom-up RGBA buffers
 * into upright JPEG bytes, files or Base64. Every entry point reads the Activity stored by init,
 * and returns 2, 0 or an empty string while none is stored.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 分享用截图桥接：
 * <ul>
 *   <li>分享：{@link #scheduleWindowCaptureForShare} 异步 → 脚本 firesg_share_capture（携带路径）</li>
 *   <li>战报分享：同分享异步流程；结果走 firesg_battle_report_capture + getBattleReport*CapturePath</li>
 * </ul>
 */
public final class AndroidShareCaptureBridge {

    private static final String TAG = "AndroidShareCapture";

    /** 分享完成 → 脚本 */
    private static final String JS_EVENT_SHARE_CAPTURE =
            "firesg_share_capture";
    /**
     * Event name for battle-report results; its payload carries a "kind" of "victory" or "defeat"
     * plus the path.
     */
    private static final String JS_EVENT_BATTLE_CAPTURE =
            "firesg_battle_report_capture";

    /**
     * Set only by init and read by every entry point; volatile so a value stored on the UI thread
     * is seen by script-side callers on other threads.
     */
    private static volatile Activity sActivity;

    /** 单线程执行 JPEG 编码与落盘 */
    private static final ExecutorService CAPTURE_IO =
            Executors.newSingleThreadExecutor();

    /**
     * Bounds the synchronous wait for the PixelCopy callback. It is shorter than
     * UI_WAIT_TIMEOUT_MS (2500 vs 3000 ms), so a UI task that is stuck on the copy normally gives
     * up before the waiting caller does.
     */
    private static final int PIXEL_COPY_TIMEOUT_MS = 2500;
    /**
     * Bounds how long a non-UI caller of the synchronous capture waits for the UI-thread task to
     * finish.
     */
    private static final int UI_WAIT_TIMEOUT_MS = 3000;

    /** 战报最近一次落盘路径；未完成前为空字符串 */
    private static volatile String sBattleVictoryPath = "";
    /**
     * Set to the finished path, or to "" after a failed capture; it keeps the previous value while
     * a new capture is pending.
     */
    private static volatile String sBattleDefeatPath = "";
    /**
     * Busy flags are set when a capture is scheduled and cleared in finishBattleCapture, so a
     * second request of the same kind returns 1 until the callback runs.
     */
    private static volatile boolean sBattleVictoryBusy;
    private static volatile boolean sBattleDefeatBusy;
    /** 通用分享整屏 PixelCopy 单飞 */
    private static volatile boolean sShareWindowBusy;

    /**
     * Receives the JPEG path, or "" on failure. It runs on the UI thread for early failures and on
     * the CAPTURE_IO thread after a successful copy.
     */
    private interface CapturePathCallback {
        void onCaptured(String path);
    }

    private AndroidShareCaptureBridge() {}

    /**
     * Must run before any capture or share call. Until then getActivity returns null and each
     * entry point fails fast.
     */
    public static void init(Activity activity) {
        sActivity = activity;
    }

    /**
     * 调度分享用窗口截图（异步，不阻塞 JS）。
     * 完成后通过 {@value #JS_EVENT_SHARE_CAPTURE} 通知脚本。
     *
     * @return 0=已调度 1=截图忙 2=无 Activity 或 SDK 过低
     */
    public static int scheduleWindowCaptureForShare(int maxOutputWidth, String fileName) {
        Activity activity = getActivity();
        // PixelCopy requires API 26 (Android O), so older devices get code 2 without any work
        // being scheduled.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return 2;
        }
        if (sShareWindowBusy) {
            return 1;
        }
        final String shareFileName = TextUtils.isEmpty(fileName) ? "screen-capture.jpg" : fileName;
        // The flag is set before posting and cleared only inside the capture callback, whether the
        // path is empty or not. Until that callback runs, further calls return 1.
        sShareWindowBusy = true;
        Log.i(TAG, "schedule window capture maxWidth=" + maxOutputWidth + " file=" + shareFileName);
        // Posted to the UI thread because the decor view size and the PixelCopy request are read
        // and issued from there.
        activity.runOnUiThread(() -> runPixelCopyCaptureAsync(activity, maxOutputWidth, shareFileName, path -> {
            sShareWindowBusy = false;
            notifyShareCapture(shareFileName, path);
        }));
        return 0;
    }

    /**
     * 启动系统分享 intent。
     *
     * @param filePath file:// 或绝对路径
     * @return 1=已启动 0=失败
     */
    public static int shareCacheFile(String subject, String text, String filePath, String mimeType) {
        Activity activity = getActivity();
        if (activity == null || TextUtils.isEmpty(filePath)) {
            return 0;
        }
        String localPath = filePath;
        if (localPath.startsWith("file://")) {
            localPath = localPath.substring("file://".length());
        }
        File file = new File(localPath);
        if (!file.exists() || !file.isFile()) {
            Log.w(TAG, "shareCacheFile missing: " + localPath);
            return 0;
        }
        // An empty MIME type falls back to a generic binary type so the intent still resolves.
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "application/octet-stream";
        }
        // Prefers a FileProvider content URI and falls back to a file URI; null only when both
        // fail.
        Uri uri = buildShareContentUri(activity, file);
        if (uri == null) {
            return 0;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(mimeType);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        if (!TextUtils.isEmpty(subject)) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (!TextUtils.isEmpty(text)) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // Lets the receiving app read the content URI without holding storage permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return startShareChooser(activity, shareIntent, subject) ? 1 : 0;
    }

    /**
     * 写入分享目录，返回绝对路径，失败空串。
     */
    public static String writeJpegBytesToFile(byte[] jpegBytes, String fileName) {
        return writeBinaryBytesToFile(jpegBytes, fileName);
    }

    /**
     * 将字节写入分享目录，返回绝对路径，失败空串。
     */
    public static String writeBinaryBytesToFile(byte[] bytes, String fileName) {
        Context activity = getActivity();
        if (activity == null || bytes == null || bytes.length == 0) {
            return "";
        }
        // Files land in the same cache "share" folder that writeJpeg uses, and an existing file of
        // the same name is overwritten.
        String name = TextUtils.isEmpty(fileName) ? "share.bin" : fileName;
        File dir = new File(activity.getCacheDir(), "share");
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        File out = new File(dir, name);
        try (FileOutputStream fos = new FileOutputStream(out)) {
            fos.write(bytes);
            fos.flush();
            Log.i(TAG, "writeBinaryBytesToFile: " + out.getAbsolutePath());
            return out.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "writeBinaryBytesToFile failed", e);
            return "";
        }
    }

    /**
     * Base64 编码的 RGBA 像素（自下而上）编码为分享 JPEG，返回文件路径，失败空串。
     */
    public static String saveRgbaPixelsForShare(String rgbaBase64, int width, int height) {
        if (getActivity() == null || TextUtils.isEmpty(rgbaBase64) || width <= 0 || height <= 0) {
            return "";
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed input; the catch below
            // turns that into an empty result.
            byte[] rgba = Base64.decode(rgbaBase64, Base64.DEFAULT);
            return saveRgbaPixelsForShareBytes(rgba, width, height);
        } catch (Throwable e) {
            Log.e(TAG, "saveRgbaPixelsForShare failed", e);
            return "";
        }
    }

    /** RGBA 像素编码为分享 JPEG。 */
    public static String saveRgbaPixelsForShareBytes(byte[] rgba, int width, int height) {
        return saveRgbaPixelsForShareBytesToFile(rgba, width, height, "screen-capture.jpg");
    }

    /**
     * RGBA 像素编码为分享 JPEG 到指定文件名。
     */
    public static String saveRgbaPixelsForShareBytesToFile(byte[] rgba, int width, int height, String fileName) {
        // The encode step itself writes and then deletes a temporary JPEG, so this call touches
        // two files in the share folder.
        byte[] jpeg = encodeRgbaToJpegBytes(rgba, width, height);
        if (jpeg.length == 0) {
            return "";
        }
        return writeJpegBytesToFile(jpeg, fileName);
    }

    /** 使用 {@link #getBattleReportVictoryCapturePath()} 读取结果（经 firesg_battle_report_capture 通知）。 */
    public static int scheduleBattleReportVictoryCapture(int maxOutputWidth) {
        return scheduleBattleReportCapture("victory", maxOutputWidth, "battle-report-victory.jpg");
    }

    public static int scheduleBattleReportDefeatCapture(int maxOutputWidth) {
        return scheduleBattleReportCapture("defeat", maxOutputWidth, "battle-report-defeat.jpg");
    }

    private static int scheduleBattleReportCapture(String outcome, int maxOutputWidth, String fileName) {
        Activity activity = getActivity();
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return 2;
        }
        // Any outcome other than "victory" is handled as defeat. Each kind has its own busy flag,
        // so one victory and one defeat capture can be pending together.
        boolean victory = "victory".equals(outcome);
        if (victory) {
            if (sBattleVictoryBusy) {
                return 1;
            }
            sBattleVictoryBusy = true;
        } else {
            if (sBattleDefeatBusy) {
                return 1;
            }
            sBattleDefeatBusy = true;
        }
        Log.i(TAG, "schedule battle capture kind=" + outcome + " maxWidth=" + maxOutputWidth);
        activity.runOnUiThread(
                () ->
                        runPixelCopyCaptureAsync(activity, maxOutputWidth, fileName, path -> {
                            // The callback stores the path and clears the flag for this outcome
                            // before script is notified.
                            finishBattleCapture(outcome, path);
                        }));
        return 0;
    }

    /**
     * Null is turned into "" so that the getters and the event payload never carry null.
     */
    private static void finishBattleCapture(String outcome, String path) {
        if (path == null) {
            path = "";
        }
        // The path is stored and the busy flag cleared before the event is sent, so a script that
        // reacts to the event and calls the getter reads the new path.
        if ("victory".equals(outcome)) {
            sBattleVictoryPath = path;
            sBattleVictoryBusy = false;
        } else {
            sBattleDefeatPath = path;
            sBattleDefeatBusy = false;
        }
        notifyBattleCapture(outcome, path);
    }

    /**
     * Returns the most recent stored path: "" before the first completion or after a failure, and
     * the previous path while a new capture is still running.
     */
    public static String getBattleReportVictoryCapturePath() {
        return safePath(sBattleVictoryPath);
    }

    public static String getBattleReportDefeatCapturePath() {
        return safePath(sBattleDefeatPath);
    }

    /**
     * 异步 PixelCopy：完成后通过回调返回路径（失败为空串）。
     */
    private static void runPixelCopyCaptureAsync(
            Activity activity, int maxOutputWidth, String fileName, CapturePathCallback callback) {
        // Runs on the UI thread. Every early exit still invokes the callback with "", so the
        // caller's busy flag is released.
        Window window = activity.getWindow();
        if (window == null) {
            callback.onCaptured("");
            return;
        }
        View root = window.getDecorView();
        int w = root.getWidth();
        int h = root.getHeight();
        // The decor view reports 0x0 before its first layout, and an empty bitmap cannot be
        // created.
        if (w <= 0 || h <= 0) {
            Log.w(TAG, "pixelcopy: invalid view size " + w + "x" + h);
            callback.onCaptured("");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The copy listener runs on the main looper, and the slow compression is then moved to
        // CAPTURE_IO so it does not run on the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());

        PixelCopy.OnPixelCopyFinishedListener listener = copyResult -> {
            if (copyResult != PixelCopy.SUCCESS) {
                Log.w(TAG, "pixelcopy code=" + copyResult + " file=" + fileName);
                bitmap.recycle();
                callback.onCaptured("");
                return;
            }
            CAPTURE_IO.execute(() -> {
                String path = "";
                try {
                    // scaleDown may return the same bitmap; the original is recycled only when a
                    // new scaled copy was made, and the output is recycled after writing.
                    Bitmap output = scaleDown(bitmap, maxOutputWidth);
                    if (output != bitmap) {
                        bitmap.recycle();
                    }
                    File jpg = writeJpeg(activity, output, fileName);
                    output.recycle();
                    if (jpg != null) {
                        path = jpg.getAbsolutePath();
                    }
                    if (!path.isEmpty()) {
                        Log.i(TAG, "pixelcopy ready file=" + fileName + " " + path);
                    }
                } catch (Throwable t) {
                    Log.e(TAG, "pixelcopy encode failed file=" + fileName, t);
                    bitmap.recycle();
                }
                callback.onCaptured(path);
            });
        };

        // A rendered SurfaceView is copied directly when its surface is valid; otherwise the whole
        // window is copied.
        SurfaceView surface = findSurfaceView(root);
        try {
            if (surface != null
                    && surface.getHolder() != null
                    && surface.getHolder().getSurface().isValid()) {
                PixelCopy.request(surface, bitmap, listener, mainHandler);
            } else {
                PixelCopy.request(window, bitmap, listener, mainHandler);
            }
        } catch (Throwable error) {
            Log.e(TAG, "pixelcopy request failed file=" + fileName, error);
            bitmap.recycle();
            callback.onCaptured("");
        }
    }

    private static String safePath(String path) {
        return path != null ? path : "";
    }

    private static void notifyBattleCapture(String outcome, String path) {
        notifyCaptureEvent(JS_EVENT_BATTLE_CAPTURE, outcome, path, null);
    }

    private static void notifyShareCapture(String fileName, String path) {
        notifyCaptureEvent(JS_EVENT_SHARE_CAPTURE, null, path, fileName);
    }

    /**
     * Builds, for example, {"fileName":"screen-capture.jpg","path":"/…/share/screen-capture.jpg"}
     * for a share, or {"kind":"defeat","path":""} for a battle report. The send is passed to
     * ScriptBridgeGate.runOnGameThreadIfAlive, and errors are logged rather than thrown.
     */
    private static void notifyCaptureEvent(String event, String outcome, String path, String fileName) {
        try {
            JSONObject json = new JSONObject();
            if (outcome != null) {
                json.put("kind", outcome);
            }
            if (fileName != null) {
                json.put("fileName", fileName);
            }
            json.put("path", path != null ? path : "");
            final String payload = json.toString();
            ScriptBridgeGate.runOnGameThreadIfAlive(
                    () -> {
                        try {
                            ScriptBridgeGate.sendToScript(event, payload);
                        } catch (Throwable t) {
                            Log.w(TAG, "notifyCaptureEvent failed event=" + event, t);
                        }
                    });
        } catch (Throwable t) {
            Log.w(TAG, "notifyCaptureEvent build payload failed event=" + event, t);
        }
    }

    /**
     * 同步截取整个窗口并写入 screen-capture.jpg，返回文件路径。
     * 失败返回空串，不抛到 JS。
     */
    public static String captureWindowForShare(int maxOutputWidth) {
        // Blocks the caller until the file is written, the copy fails, or a timeout passes; see
        // captureWindowForShareToFileSync.
        return captureWindowForShareToFileSync(maxOutputWidth, "screen-capture.jpg");
    }

    /**
     * 同步截取战报预览图（PixelCopy），返回文件路径，失败空串。
     */
    public static String captureBattleReportVictoryPreview(int maxOutputWidth) {
        // Writes to the same file name as the asynchronous victory capture, so whichever finishes
        // last leaves its image there.
        return captureWindowForShareToFileSync(maxOutputWidth, "battle-report-victory.jpg");
    }

    public static String captureBattleReportDefeatPreview(int maxOutputWidth) {
        return captureWindowForShareToFileSync(maxOutputWidth, "battle-report-defeat.jpg");
    }

    private static String captureWindowForShareToFileSync(int maxOutputWidth, String fileName) {
        Activity activity = getActivity();
        if (activity == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Log.w(TAG, "captureWindowForShare: API<26, skip PixelCopy");
            return "";
        }
        // On the main thread the work runs directly; posting it and then waiting would block the
        // very thread that must run the posted task.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return captureWindowForShareOnUi(activity, maxOutputWidth, fileName);
        }
        // A one-element array lets the UI lambda hand back its result; it stays "" if the wait
        // times out.
        final String[] result = new String[] {""};
        final CountDownLatch latch = new CountDownLatch(1);
        activity.runOnUiThread(
                () -> {
                    result[0] = captureWindowForShareOnUi(activity, maxOutputWidth, fileName);
                    latch.countDown();
                });
        try {
            // After a timeout the caller gets ""; the UI task may still finish later and write the
            // file.
            if (!latch.await(UI_WAIT_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                Log.w(TAG, "captureWindowForShare: ui timeout");
            }
        } catch (InterruptedException error) {
            // Restores the interrupt flag so that code further up the caller's stack can still see
            // the interrupt.
            Thread.currentThread().interrupt();
            Log.w(TAG, "captureWindowForShare interrupted", error);
        }
        return result[0] != null ? result[0] : "";
    }

    /**
     * Copies the whole window only, unlike the asynchronous route, which prefers a SurfaceView.
     */
    private static String captureWindowForShareOnUi(Activity activity, int maxOutputWidth, String fileName) {
        Window window = activity.getWindow();
        if (window == null) {
            return "";
        }
        View root = window.getDecorView();
        int w = root.getWidth();
        int h = root.getHeight();
        if (w <= 0 || h <= 0) {
            Log.w(TAG, "captureWindowForShare: invalid view size " + w + "x" + h);
            return "";
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        final CountDownLatch latch = new CountDownLatch(1);
        // Starts as ERROR_UNKNOWN so that a result that never gets written reads as a failure.
        final int[] copyResult = new int[] {PixelCopy.ERROR_UNKNOWN};
        // 主线程在此阻塞等待，回调需投递到独立线程
        HandlerThread callbackThread = new HandlerThread("share-pixelcopy");
        callbackThread.start();
        try {
            PixelCopy.request(
                    window,
                    bitmap,
                    code -> {
                        copyResult[0] = code;
                        latch.countDown();
                    },
                    new Handler(callbackThread.getLooper()));
            // Waits at most PIXEL_COPY_TIMEOUT_MS; on timeout the bitmap is recycled and "" is
            // returned.
            if (!latch.await(PIXEL_COPY_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                Log.w(TAG, "captureWindowForShare: PixelCopy timeout");
                bitmap.recycle();
                return "";
            }
            if (copyResult[0] != PixelCopy.SUCCESS) {
                Log.w(TAG, "captureWindowForShare: PixelCopy code=" + copyResult[0]);
                bitmap.recycle();
                return "";
            }
            Bitmap output = scaleDown(bitmap, maxOutputWidth);
            if (output != bitmap) {
                bitmap.recycle();
            }
            File out = writeJpeg(activity, output, fileName);
            output.recycle();
            if (out == null) {
                return "";
            }
            Log.i(TAG, "captureWindowForShare: " + out.getAbsolutePath());
            return out.getAbsolutePath();
        } catch (Throwable error) {
            Log.e(TAG, "captureWindowForShare failed", error);
            bitmap.recycle();
            return "";
        } finally {
            // Runs on every return path, so each call's callback thread is stopped once pending
            // messages are handled.
            callbackThread.quitSafely();
        }
    }

    /**
     * 将自下而上的 RGBA 像素编码为分享用 JPEG base64；失败返回空串。
     */
    public static String encodeRgbaToJpegBase64(byte[] rgba, int width, int height) {
        byte[] jpeg = encodeRgbaToJpegBytes(rgba, width, height);
        if (jpeg.length == 0) {
            return "";
        }
        try {
            // NO_WRAP keeps the output on one line with no newline characters, which suits
            // embedding in a script string.
            return Base64.encodeToString(jpeg, Base64.NO_WRAP);
        } catch (Throwable error) {
            Log.e(TAG, "encodeRgbaToJpegBase64 failed", error);
            return "";
        }
    }

    /** 已自下而上的 RGBA 像素编码为 JPEG bytes。 */
    private static byte[] encodeRgbaToJpegBytes(byte[] rgba, int width, int height) {
        // Goes through writeJpeg to a fixed temporary file, reads the bytes back, then deletes the
        // file. An empty array signals failure.
        Bitmap bitmap = rgbaToUprightBitmap(rgba, width, height);
        if (bitmap == null) {
            return new byte[0];
        }
        // The Activity is needed only for its cache folder, where the temporary JPEG is written.
        Activity activity = getActivity();
        if (activity == null) {
            bitmap.recycle();
            return new byte[0];
        }
        try {
            File out = writeJpeg(activity, bitmap, "rgba-encode-temp.jpg");
            bitmap.recycle();
            if (out == null || !out.exists()) {
                return new byte[0];
            }
            byte[] bytes = Files.readAllBytes(out.toPath());
            // 读后删除临时文件
            out.delete();
            return bytes;
        } catch (Throwable error) {
            Log.e(TAG, "encodeRgbaToJpegBytes failed", error);
            bitmap.recycle();
            return new byte[0];
        }
    }

    /**
     * 自下而上的 RGBA 像素翻转为正向 Bitmap。
     */
    private static Bitmap rgbaToUprightBitmap(byte[] rgba, int width, int height) {
        if (rgba == null || width <= 0 || height <= 0) {
            return null;
        }
        // Four bytes per pixel; for example, 2x3 needs 24 bytes. A longer buffer is accepted, and
        // its trailing bytes are ignored.
        int needed = width * height * 4;
        if (rgba.length < needed) {
            Log.w(TAG, "rgbaToUprightBitmap: buffer too small " + rgba.length + " < " + needed);
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Bytes are copied as-is into the ARGB_8888 bitmap, so the buffer must already be in
            // that config's in-memory byte order.
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgba, 0, needed));
            // Rows arrive bottom-up, with the buffer's first row being the image's bottom row, so
            // a vertical flip makes the image upright.
            Bitmap out = flipVertical(bitmap);
            if (out != bitmap) {
                bitmap.recycle();
            }
            return out;
        } catch (Throwable error) {
            Log.e(TAG, "rgbaToUprightBitmap failed", error);
            return null;
        }
    }

    private static Activity getActivity() {
        return sActivity;
    }

    /**
     * Depth-first search in child order that returns the first SurfaceView found, or null when the
     * tree has none.
     */
    private static SurfaceView findSurfaceView(View root) {
        if (root instanceof SurfaceView) {
            return (SurfaceView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                SurfaceView found = findSurfaceView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Uri buildShareContentUri(Activity activity, File file) {
        try {
            // The authority is the package name plus ".fileprovider". If no provider or path entry
            // covers the file, getUriForFile throws and the code falls back to a file URI.
            String authority = activity.getPackageName() + ".fileprovider";
            return FileProvider.getUriForFile(activity, authority, file);
        } catch (Throwable error) {
            Log.w(TAG, "FileProvider failed, fallback file://", error);
        }
        try {
            return Uri.fromFile(file);
        } catch (Throwable error) {
            Log.e(TAG, "buildShareContentUri failed", error);
            return null;
        }
    }

    private static boolean startShareChooser(Activity activity, Intent shareIntent, String subject) {
        try {
            // An empty subject falls back to a default chooser title.
            String title = TextUtils.isEmpty(subject) ? "分享" : subject;
            Intent chooser = Intent.createChooser(shareIntent, title);
            // Starts the chooser as a new task; any failure to start it is logged and reported as
            // false.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(chooser);
            return true;
        } catch (Throwable error) {
            Log.e(TAG, "startShareChooser failed", error);
            return false;
        }
    }

    /** 写入 {cache}/share/&lt;fileName&gt; */
    private static File writeJpeg(Activity activity, Bitmap bitmap, String fileName) {
        File shareDir = new File(activity.getCacheDir(), "share");
        if (!shareDir.exists() && !shareDir.mkdirs()) {
            return null;
        }
        File out = new File(shareDir, fileName);
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // JPEG quality is fixed at 85. A false return from compress means nothing usable was
            // written, so null is returned.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos)) {
                return null;
            }
            fos.flush();
        } catch (IOException error) {
            Log.e(TAG, "writeJpeg failed", error);
            return null;
        }
        return out;
    }

    /** 宽度超过 maxWidth 时等比缩小；否则原样返回 */
    private static Bitmap scaleDown(Bitmap source, int maxWidth) {
        // A non-positive maxWidth disables scaling. For example, 1080x2400 with maxWidth 720 gives
        // a scale of 0.6667 and a height of round(1600.0) = 1600.
        if (maxWidth <= 0 || source.getWidth() <= maxWidth) {
            return source;
        }
        float scale = maxWidth / (float) source.getWidth();
        // The height is kept at least 1; for example, 4000x1 scaled to 100 would round 0.025 down
        // to 0 without this floor.
        int targetHeight = Math.max(1, Math.round(source.getHeight() * scale));
        return Bitmap.createScaledBitmap(source, maxWidth, targetHeight, true);
    }

    /** 上下翻转 */
    private static Bitmap flipVertical(Bitmap source) {
        Matrix flip = new Matrix();
        // Scaling y by -1 mirrors rows about the horizontal axis; createBitmap with this matrix
        // returns a new bitmap of the same size.
        flip.preScale(1f, -1f);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), flip, false);
    }
}
