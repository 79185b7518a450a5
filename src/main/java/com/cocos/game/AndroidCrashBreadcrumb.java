/*
 * Installs a process-wide default uncaught-exception handler. It first writes a timestamp, the
 * thread name and the stack trace to share/feedback/last_java_crash.txt under the activity's cache
 * directory, then passes the crash to the handler installed before it. Each crash overwrites the
 * file, so only the latest one is kept.
 */
package com.cocos.game;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * JVM 未捕获异常落盘到 cache 目录下的 {@code share/feedback/last_java_crash.txt}，
 * 之后交回原有的默认处理器。
 */
public final class AndroidCrashBreadcrumb {
    private static final String TAG = "AndroidCrashBreadcrumb";
    private static final String REL_PATH = "feedback/last_java_crash.txt";

    private AndroidCrashBreadcrumb() {}

    public static void install(Activity activity) {
        if (activity == null) {
            return;
        }
        // Captured before replacement so the new handler can chain to it. A second install
        // captures the first wrapper, so the file would be written twice per crash.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            try {
                writeCrashFile(activity, thread, ex);
            } catch (Throwable t) {
                Log.e(TAG, "writeCrashFile failed", t);
            }
            // With no earlier handler, nothing runs after the file is written.
            if (previous != null) {
                previous.uncaughtException(thread, ex);
            }
        });
    }

    private static void writeCrashFile(Activity activity, Thread thread, Throwable ex) {
        File dir = new File(activity.getCacheDir(), "share/feedback");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File f = new File(dir, "last_java_crash.txt");
        StringWriter buf = new StringWriter();
        PrintWriter pw = new PrintWriter(buf);
        pw.println("ts=" + System.currentTimeMillis());
        pw.println("thread=" + (thread != null ? thread.getName() : "?"));
        if (ex != null) {
            ex.printStackTrace(pw);
        }
        pw.flush();
        // Encodes with the platform default charset.
        byte[] bytes = buf.toString().getBytes();
        // Opened without append, so any earlier crash text is truncated.
        try (FileOutputStream fos = new FileOutputStream(f)) {
            fos.write(bytes);
            fos.flush();
            Log.e(TAG, "wrote " + REL_PATH);
        } catch (Throwable t) {
            Log.e(TAG, "write failed", t);
        }
    }
}
