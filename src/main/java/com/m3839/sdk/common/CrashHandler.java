/*
 * Singleton that, once installed as the default uncaught-exception handler, saves each crash's
 * stack trace in its own file under the app's files dir in "hykb_crash" and records the file path
 * in prefs. init must run before any crash, because uncaughtException uses the stored context.
 * After saving, the exception always goes on to the handler that was in place before.
 */
package com.m3839.sdk.common;

import android.content.Context;

import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.PreferencesUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception's trace to a file, records its path, then hands the exception to
 * the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Called on every setContext: installed once, never chained to itself.
     */
    public synchronized void init(Context context) {
        // Keeps the application context, because this handler lives as long as the process.
        this.context = context.getApplicationContext();
        // Without this check, a second init would store this handler as its own predecessor, and
        // each crash would loop back into it.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // Gives one file per crash, named with the current millisecond time.
            File file = new File(new File(context.getFilesDir(), "hykb_crash"), "crash-" + System.currentTimeMillis() + ".txt");
            file.getParentFile().mkdirs();
            PrintWriter writer = new PrintWriter(new FileWriter(file));
            ex.printStackTrace(writer);
            writer.close();
            // The path is saved only after the trace is fully written; a failure at any step skips
            // it and is only logged.
            PreferencesUtils.saveCrashFilePath(context, file.getAbsolutePath());
        } catch (Exception e) {
            LogUtils.e("CrashHandler", "save crash e = " + e.getMessage());
        }
        // The earlier handler still runs and ends the crash as it would have without the SDK; when
        // there was none, nothing more happens here.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
