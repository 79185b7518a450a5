/*
 * Exposes static entry points that tune rendering and CPU performance and collect diagnostics, all
 * driven by the Activity stored in init. beginGameplayBoost and endGameplayBoost create and close
 * an ADPF hint session under sBoostLock, set the GameManager state, and post the display-mode and
 * Surface frame-rate changes to the UI thread. reportFrameMs then feeds each frame's duration to
 * that session while gameplay is active. The sampling methods return JSON with memory, CPU and
 * device figures, and the capture methods run logcat, dumpsys or read /proc and filter the text by
 * keyword. A bounded in-memory ring keeps timestamped invite-flow events that are independent of
 * logcat.
 */
package com.cocos.game;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.GameManager;
import android.app.GameState;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.PerformanceHintManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * H5 性能档案 / 崩溃根因：Debug、ADPF、GameManager、logcat、内存快照。
 *
 * <p>Bridge for runtime performance and crash diagnostics: display refresh mode, ADPF hint
 * session, GameManager state, memory and CPU sampling, and filtered logcat capture. Every
 * public method returns a fallback ("{}", 0 or a "# " text) instead of throwing.
 */
public final class AndroidPerfBridge {
    private static final String TAG = "AndroidPerfBridge";

    /**
     * Set only by init and read through getActivity. Every method that needs a Context or the UI
     * thread quietly falls back when it is still null.
     */
    private static volatile Activity sActivity;
    /**
     * Guards sHintSession, sTargetFps, sTargetWorkDurationNs and sGameplayActive whenever a boost
     * starts, ends or is reported.
     */
    private static final Object sBoostLock = new Object();
    /**
     * Volatile so that reportFrameMs can read it without taking sBoostLock, since it runs once per
     * frame.
     */
    private static volatile PerformanceHintManager.Session sHintSession;
    private static volatile boolean sGameplayActive;
    /**
     * The default of 60 matters before any boost: init asks for a display mode near 60 Hz, not the
     * highest rate available.
     */
    private static int sTargetFps = 60;
    /**
     * One second divided by sTargetFps, so 60 fps gives 16,666,666 ns. It is recomputed in
     * beginGameplayBoost.
     */
    private static long sTargetWorkDurationNs = 16_666_666L;
    /**
     * Written only inside applyHighRefreshRateInternal, which always runs on the UI thread. The
     * flag makes sure the window's original mode id is saved once and restored once.
     */
    private static boolean sHighRefreshApplied;
    private static int sPreferredModeIdBefore;

    private AndroidPerfBridge() {}

    /**
     * Stores the Activity and immediately posts a display-mode request for the current target fps.
     * It must be called before any other method can act.
     */
    public static void init(Activity activity) {
        sActivity = activity;
        applyHighRefreshRate(1);
    }

    /**
     * Returns 1 as soon as the work is posted to the UI thread, not when the mode has actually
     * been applied. It returns 0 when no Activity is set. Any nonzero value means on.
     */
    public static int applyHighRefreshRate(final int enable) {
        final Activity activity = getActivity();
        if (activity == null) return 0;
        final boolean on = enable != 0;
        activity.runOnUiThread(() -> applyHighRefreshRateInternal(activity, on));
        return 1;
    }

    /**
     * Runs on the UI thread. Turning on picks a mode with the same resolution close to the target
     * rate. Turning off restores the saved mode id only if this class applied one. Both paths then
     * update the Surface frame-rate hint.
     */
    private static void applyHighRefreshRateInternal(Activity activity, boolean on) {
        if (activity == null) return;
        try {
            Window window = activity.getWindow();
            if (window == null) return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Display display = window.getWindowManager().getDefaultDisplay();
                Display.Mode current = display.getMode();
                Display.Mode[] modes = display.getSupportedModes();
                WindowManager.LayoutParams lp = window.getAttributes();
                if (on) {
                    if (!sHighRefreshApplied) {
                        // Saves the window's own preference only on the first apply, so that
                        // repeated boosts with different fps don't overwrite the value that off
                        // restores.
                        sPreferredModeIdBefore = lp.preferredDisplayModeId;
                    }
                    int curW = current.getPhysicalWidth();
                    int curH = current.getPhysicalHeight();
                    float targetHz = sTargetFps > 0 ? sTargetFps : 60f;
                    Display.Mode best = pickDisplayModeForTarget(
                        modes, curW, curH, current, targetHz);
                    float gotHz = best.getRefreshRate();
                    lp.preferredDisplayModeId = best.getModeId();
                    window.setAttributes(lp);
                    sHighRefreshApplied = true;
                    Log.i(TAG, "preferredDisplayModeId=" + best.getModeId()
                        + " refresh=" + gotHz + " targetFps=" + sTargetFps);
                } else if (sHighRefreshApplied) {
                    lp.preferredDisplayModeId = sPreferredModeIdBefore;
                    window.setAttributes(lp);
                    sHighRefreshApplied = false;
                }
            }

            // Runs outside the API M check, so on devices below M only the Surface hint path is
            // attempted, and that path returns early below R.
            applyWindowFrameRateHint(on, window);
        } catch (Throwable t) {
            Log.w(TAG, "applyHighRefreshRate failed", t);
        }
    }

    /**
     * Passes the target fps when on and 0 when off. A Surface frame rate of 0 withdraws this app's
     * frame-rate preference for that surface.
     */
    private static void applyWindowFrameRateHint(boolean on, Window window) {
        int fps = sTargetFps > 0 ? sTargetFps : 60;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return;
        View decor = window.getDecorView();
        if (decor instanceof ViewGroup) {
            applySurfaceFrameRate((ViewGroup) decor, on ? fps : 0f);
        }
    }

    /**
     * Considers only modes with the current physical resolution, so a rate change never switches
     * resolution. First choice is the closest mode within 3 Hz of the target. Second is the
     * slowest mode from target-0.5 up to target+15 Hz. Failing both, it takes the fastest mode of
     * at least 59 Hz that beats the current rate, or else the current mode. Example: target 90
     * with modes 60 and 120 matches neither window, so the fallback returns 120 if the current
     * mode is 60.
     */
    private static Display.Mode pickDisplayModeForTarget(
        Display.Mode[] modes, int curW, int curH, Display.Mode current, float targetHz) {
        Display.Mode best = null;
        float bestDelta = Float.MAX_VALUE;
        Display.Mode atLeast = null;
        float atLeastHz = Float.MAX_VALUE;
        for (Display.Mode m : modes) {
            if (m.getPhysicalWidth() != curW || m.getPhysicalHeight() != curH) continue;
            float hz = m.getRefreshRate();
            float delta = Math.abs(hz - targetHz);
            // The strict less-than keeps the first of two equally close modes.
            if (delta <= 3f && delta < bestDelta) {
                best = m;
                bestDelta = delta;
            }
            if (hz >= targetHz - 0.5f && hz <= targetHz + 15f && hz < atLeastHz) {
                atLeast = m;
                atLeastHz = hz;
            }
        }
        if (best != null) return best;
        if (atLeast != null) return atLeast;
        best = current;
        float bestHzFallback = current.getRefreshRate();
        for (Display.Mode m : modes) {
            if (m.getPhysicalWidth() != curW || m.getPhysicalHeight() != curH) continue;
            float hz = m.getRefreshRate();
            // Rates below 59 Hz are never chosen by the fallback, which keeps it from lowering the
            // refresh rate.
            if (hz < 59f) continue;
            if (hz > bestHzFallback + 0.1f) {
                best = m;
                bestHzFallback = hz;
            }
        }
        return best;
    }

    @TargetApi(Build.VERSION_CODES.R)
    private static void applySurfaceFrameRate(ViewGroup group, float fps) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof SurfaceView) {
                SurfaceView surfaceView = (SurfaceView) child;
                try {
                    Surface surface = surfaceView.getHolder().getSurface();
                    if (surface != null && surface.isValid()) {
                        if (fps > 0f) {
                            surface.setFrameRate(fps, Surface.FRAME_RATE_COMPATIBILITY_DEFAULT);
                        } else {
                            surface.setFrameRate(0f, Surface.FRAME_RATE_COMPATIBILITY_DEFAULT);
                        }
                    }
                } catch (Throwable t) {
                    Log.w(TAG, "Surface.setFrameRate failed", t);
                }
            } else if (child instanceof ViewGroup) {
                applySurfaceFrameRate((ViewGroup) child, fps);
            }
        }
    }

    /**
     * Buckets the requested fps and replaces any existing hint session with one sized for the new
     * frame budget. For example, 120 fps gives 8,333,333 ns. The GameState and display changes are
     * posted to the UI thread. The returned JSON is built right away, so highRefreshApplied can
     * still show the previous state.
     */
    public static String beginGameplayBoost(final int targetFps) {
        final int fps = normalizeTargetFps(targetFps);
        final Activity activity = getActivity();
        if (activity == null) return statusJson(false, "no_activity");

        synchronized (sBoostLock) {
            // Closes before overwriting the targets, so a second begin without an end never leaks
            // the earlier session.
            closeHintSessionLocked();
            sTargetFps = fps;
            sTargetWorkDurationNs = 1_000_000_000L / fps;
            sGameplayActive = true;
            // The session is created for the thread that calls this method, so begin should be
            // called from the thread whose frame time is later reported.
            createHintSessionLocked(activity);
        }

        activity.runOnUiThread(() -> {
            setGameStateInternal(true, false);
            applyHighRefreshRateInternal(activity, true);
        });

        return getBoostStatusJson();
    }

    /**
     * Clears the active flag before closing the session, so reportFrameMs stops reporting. The
     * display mode is left as it was. Only the GameState is reset, on the UI thread.
     */
    public static String endGameplayBoost() {
        synchronized (sBoostLock) {
            sGameplayActive = false;
            closeHintSessionLocked();
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> setGameStateInternal(false, false));
        }
        return getBoostStatusJson();
    }

    /**
     * Reads the boost fields together under the lock so they form one consistent set. gameMode is
     * added on API S and above, and a failure there just leaves the key out.
     */
    public static String getBoostStatusJson() {
        try {
            JSONObject o = new JSONObject();
            synchronized (sBoostLock) {
                o.put("gameplayActive", sGameplayActive);
                o.put("hintSession", sHintSession != null);
                o.put("targetFps", sTargetFps);
                o.put("targetWorkNs", sTargetWorkDurationNs);
                o.put("highRefreshApplied", sHighRefreshApplied);
                o.put("sdk", Build.VERSION.SDK_INT);
            }
            Activity activity = getActivity();
            if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    GameManager gm = activity.getSystemService(GameManager.class);
                    if (gm != null) {
                        o.put("gameMode", gm.getGameMode());
                    }
                } catch (Throwable ignored) {
                }
            }
            return o.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    /**
     * Keeps the current gameplay flag and changes only the loading bit. This needs API 33, as
     * enforced in setGameStateInternal.
     */
    public static void setGameLoading(final int loading) {
        final Activity activity = getActivity();
        if (activity == null) return;
        final boolean isLoading = loading != 0;
        activity.runOnUiThread(() -> setGameStateInternal(sGameplayActive, isLoading));
    }

    /**
     * Does nothing below API 33. Active gameplay maps to MODE_GAMEPLAY_UNINTERRUPTIBLE and
     * anything else to MODE_NONE.
     */
    private static void setGameStateInternal(boolean gameplayActive, boolean loading) {
        Activity activity = getActivity();
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return;
        try {
            GameManager gm = activity.getSystemService(GameManager.class);
            if (gm == null) return;
            int mode = gameplayActive ? GameState.MODE_GAMEPLAY_UNINTERRUPTIBLE : GameState.MODE_NONE;
            gm.setGameState(new GameState(loading, mode));
            Log.i(TAG, "GameState mode=" + mode + " loading=" + loading);
        } catch (Throwable t) {
            Log.w(TAG, "setGameState failed", t);
        }
    }

    @TargetApi(Build.VERSION_CODES.S)
    private static void createHintSessionLocked(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return;
        try {
            PerformanceHintManager hintManager =
                    activity.getSystemService(PerformanceHintManager.class);
            if (hintManager == null) {
                Log.i(TAG, "PerformanceHintManager unavailable");
                return;
            }
            // Only the calling thread's id goes into the session, so other threads get no boost
            // from it.
            int tid = android.os.Process.myTid();
            int[] tids = new int[] { tid };
            sHintSession = hintManager.createHintSession(tids, sTargetWorkDurationNs);
            if (sHintSession == null) {
                Log.i(TAG, "createHintSession returned null (unsupported)");
                return;
            }
            long preferred = hintManager.getPreferredUpdateRateNanos();
            Log.i(TAG, "ADPF hint session created tid=" + tid
                + " targetFps=" + sTargetFps + " targetNs=" + sTargetWorkDurationNs
                + " preferredReportNs=" + preferred);
        } catch (Throwable t) {
            Log.w(TAG, "createHintSession failed", t);
            sHintSession = null;
        }
    }

    /**
     * Drops any call while no boost is active and any duration that is 0, negative or above 500
     * ms. Example: 16.7 ms becomes 16,700,000 ns.
     */
    public static void reportFrameMs(float frameMs) {
        if (!sGameplayActive || frameMs <= 0f || frameMs > 500f) return;
        // Copies the volatile field once, so a concurrent endGameplayBoost that nulls it can't
        // cause a null dereference between the check and the call.
        PerformanceHintManager.Session session = sHintSession;
        if (session == null) return;
        long durationNs = (long) (frameMs * 1_000_000f);
        try {
            session.reportActualWorkDuration(durationNs);
        } catch (Throwable t) {
            Log.w(TAG, "reportActualWorkDuration failed", t);
        }
    }

    /**
     * Must be called holding sBoostLock. The field is cleared even if close throws, so a broken
     * session is never reused.
     */
    private static void closeHintSessionLocked() {
        if (sHintSession != null) {
            try {
                sHintSession.close();
            } catch (Throwable t) {
                Log.w(TAG, "hint session close failed", t);
            }
            sHintSession = null;
        }
    }

    /**
     * Reports memory in MB: heap figures are divided by 1,048,576 bytes and PSS figures by 1024
     * KB. cpuPct is added only once sampleCpuPercent has a previous sample to compare against.
     */
    public static String sampleSystemMetricsJson() {
        try {
            JSONObject o = new JSONObject();
            Runtime rt = Runtime.getRuntime();
            o.put("javaHeapUsedMb", (rt.totalMemory() - rt.freeMemory()) / 1_048_576L);
            o.put("javaHeapMaxMb", rt.maxMemory() / 1_048_576L);
            o.put("nativeHeapMb", Debug.getNativeHeapAllocatedSize() / 1_048_576L);

            Debug.MemoryInfo mi = new Debug.MemoryInfo();
            Debug.getMemoryInfo(mi);
            o.put("pssMb", mi.getTotalPss() / 1024L);
            o.put("dalvikPssMb", mi.dalvikPss / 1024L);
            o.put("nativePssMb", mi.nativePss / 1024L);
            o.put("otherPssMb", mi.otherPss / 1024L);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                o.put("totalPrivateDirtyMb", mi.getTotalPrivateDirty() / 1024L);
                o.put("totalSharedDirtyMb", mi.getTotalSharedDirty() / 1024L);
            }
            o.put("deviceUptimeSec", SystemClock.elapsedRealtime() / 1000L);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                long startMs = android.os.Process.getStartElapsedRealtime();
                long procUp = (SystemClock.elapsedRealtime() - startMs) / 1000L;
                o.put("processUptimeSec", procUp);
            }

            Activity activity = getActivity();
            if (activity != null) {
                ActivityManager am =
                        (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    ActivityManager.MemoryInfo amm = new ActivityManager.MemoryInfo();
                    am.getMemoryInfo(amm);
                    o.put("availMemMb", amm.availMem / 1_048_576L);
                    o.put("lowMemory", amm.lowMemory);
                }
            }

            double cpuPct = sampleCpuPercent();
            if (cpuPct >= 0) {
                o.put("cpuPct", cpuPct);
            }
            return o.toString();
        } catch (Exception e) {
            Log.w(TAG, "sampleSystemMetricsJson failed", e);
            return "{}";
        }
    }

    /**
     * Last CPU tick count and wall time, shared by successive calls. Any value below 0 means no
     * baseline exists yet.
     */
    private static long sLastCpuJiffies = -1;
    private static long sLastCpuWallMs = -1;

    /**
     * The first call only records a baseline and returns -1. Later calls compute
     * dj*1000/(dw*cores), which equals a percentage of all cores if each clock tick is 1/100 s.
     * The result is clamped to 0..100. Example: 50 ticks over 1000 ms on 8 cores gives 6.25.
     */
    private static double sampleCpuPercent() {
        long jiffies = readProcessCpuJiffies();
        long wall = System.currentTimeMillis();
        if (jiffies < 0) return -1;
        if (sLastCpuJiffies < 0 || sLastCpuWallMs < 0) {
            sLastCpuJiffies = jiffies;
            sLastCpuWallMs = wall;
            return -1;
        }
        long dj = jiffies - sLastCpuJiffies;
        long dw = wall - sLastCpuWallMs;
        sLastCpuJiffies = jiffies;
        sLastCpuWallMs = wall;
        // Guards the division when the wall clock stands still or jumps backwards between samples.
        if (dw <= 0) return -1;
        int cores = Math.max(1, Runtime.getRuntime().availableProcessors());
        double usedCores = (dj * 1000.0 * 100.0) / (dw * cores * 100L);
        return Math.max(0, Math.min(100, usedCores));
    }

    /**
     * Adds fields 14 and 15 of /proc/self/stat, user and system time in clock ticks, found at
     * zero-based indices 13 and 14. Any read or parse failure returns -1.
     */
    private static long readProcessCpuJiffies() {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/self/stat"));
            String line = br.readLine();
            if (line == null) return -1;
            String[] parts = line.split("\\s+");
            if (parts.length < 17) return -1;
            return Long.parseLong(parts[13]) + Long.parseLong(parts[14]);
        } catch (Exception e) {
            return -1;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Any missing piece is left out of the JSON rather than failing the whole result. abi is the
     * first entry of SUPPORTED_ABIS, the device's preferred ABI.
     */
    public static String getDeviceInfoJson() {
        try {
            JSONObject o = new JSONObject();
            o.put("manufacturer", Build.MANUFACTURER);
            o.put("brand", Build.BRAND);
            o.put("model", Build.MODEL);
            o.put("device", Build.DEVICE);
            o.put("sdk", Build.VERSION.SDK_INT);
            o.put("release", Build.VERSION.RELEASE);
            if (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
                o.put("abi", Build.SUPPORTED_ABIS[0]);
            }
            o.put("cores", Runtime.getRuntime().availableProcessors());

            Activity activity = getActivity();
            if (activity != null) {
                ActivityManager am =
                        (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    ActivityManager.MemoryInfo amm = new ActivityManager.MemoryInfo();
                    am.getMemoryInfo(amm);
                    o.put("totalRamMb", amm.totalMem / 1_048_576L);
                    o.put("lowMemory", amm.lowMemory);
                    o.put("thresholdMb", amm.threshold / 1_048_576L);
                }
            }
            return o.toString();
        } catch (Exception e) {
            Log.w(TAG, "getDeviceInfoJson failed", e);
            return "{}";
        }
    }

    /**
     * Clamps the line count to 20..5000. For example, 0 becomes 20 and 10000 becomes 5000. Output
     * is limited to this process by dumpLogcat.
     */
    public static String captureRecentLogcat(int maxLines) {
        int lines = Math.max(20, Math.min(maxLines, 5000));
        return dumpLogcat(lines);
    }

    /**
     * OOM 复现时：从缓冲区尾部过滤 V8/引擎/进程死亡相关行（含 FATAL、lowmemorykiller、RenderDrawInfo）。
     */
    private static final String[] CRASH_LOGCAT_KEYS = {
        "ExternalEntityTable", "ExternalEntity", "FatalProcessOutOfMemory", "OutOfMemory",
        "Out of memory", "SIGTRAP", "SIGSEGV", "SIGABRT", "Fatal signal",
        "RenderDrawInfo", "ExternalArrayBuffer", "v8::", "V8",
        "libc++abi", "Abort message", "FATAL EXCEPTION", "Java_org_cocos",
        "libcocos", "GL_OUT_OF_MEMORY", "lowmemorykiller", "am_crash", "am_proc_died",
        "DEBUG", "tombstone", "Native crash", "CrashAnr",
    };

    /**
     * Scans 100..2000 tail lines of this process's log and keeps those containing any
     * CRASH_LOGCAT_KEYS substring, matched with case. Error text starting with "# " comes back
     * unfiltered, which is how callers tell failure from an empty match.
     */
    public static String captureOomRelatedLogcat(int maxScanLines) {
        int scan = Math.max(100, Math.min(maxScanLines, 2000));
        String raw = dumpLogcat(scan);
        if (raw == null || raw.length() == 0 || raw.startsWith("# ")) {
            return raw != null ? raw : "# logcat empty";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("# OOM/V8 related logcat filter (scan=").append(scan).append(")\n");
        String[] lines = raw.split("\n");
        int hitCount = 0;
        for (String line : lines) {
            if (lineMatchesAny(line, CRASH_LOGCAT_KEYS)) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
                hitCount++;
            }
        }
        if (hitCount == 0) {
            sb.append("\n# no matching lines in last ").append(scan).append(" logcat entries");
        }
        return sb.toString();
    }

    /**
     * Keeps only process identity, state, Vm* memory, thread count, FD table size and
     * context-switch lines. Failure returns one "# " line with the exception message.
     */
    public static String captureProcSelfStatus() {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/self/status"));
            StringBuilder sb = new StringBuilder();
            sb.append("# /proc/self/status\n");
            String line;
            while ((line = br.readLine()) != null) {
                if (line.startsWith("Name:")
                        || line.startsWith("State:")
                        || line.startsWith("Pid:")
                        || line.startsWith("PPid:")
                        || line.startsWith("Vm")
                        || line.startsWith("Threads:")
                        || line.startsWith("FDSize:")
                        || line.startsWith("voluntary_ctxt")
                        || line.startsWith("nonvoluntary_ctxt")) {
                    // The header already ends in a newline, so this check stops a blank line
                    // appearing before the first kept line.
                    if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '\n') {
                        sb.append('\n');
                    }
                    sb.append(line);
                }
            }
            return sb.toString();
        } catch (Exception e) {
            return "# proc status unavailable: " + e.getMessage();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** dumpsys meminfo（单进程，多行 PSS/Heap 明细，最多 220 行）。 */
    public static String captureMeminfoDump() {
        // Copies at most 220 lines of dumpsys output. The process is always destroyed in finally,
        // whether the command succeeded or not.
        int pid = android.os.Process.myPid();
        StringBuilder sb = new StringBuilder();
        sb.append("# dumpsys meminfo pid=").append(pid).append('\n');
        BufferedReader br = null;
        Process p = null;
        try {
            String[] cmd = new String[] { "dumpsys", "meminfo", String.valueOf(pid) };
            p = Runtime.getRuntime().exec(cmd);
            br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            int lines = 0;
            while ((line = br.readLine()) != null && lines < 220) {
                sb.append(line).append('\n');
                lines++;
            }
            p.waitFor();
            if (lines == 0) {
                sb.append("# meminfo empty\n");
            }
        } catch (Exception e) {
            sb.append("# meminfo unavailable: ").append(e.getMessage()).append('\n');
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ignored) {
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return sb.toString();
    }

    /**
     * Plain case-sensitive substring test. It returns true on the first key found, so the order of
     * keys has no effect on the result.
     */
    private static boolean lineMatchesAny(String line, String[] keys) {
        for (String key : keys) {
            if (line.contains(key)) {
                return true;
            }
        }
        return false;
    }

    /** feedback/prior_crash_logcat.txt：跨进程抓 crash/main/system，过滤崩溃关键词，并附尾部原文（上限见常量）。 */
    private static final String PRIOR_CRASH_LOGCAT_REL = "feedback/prior_crash_logcat.txt";
    /**
     * 512 KiB, matching the size quoted in the truncation note written by persistPriorCrashLogcat.
     */
    private static final int PRIOR_CRASH_MAX_BYTES = 512 * 1024;
    private static final int PRIOR_CRASH_RAW_TAIL_LINES = 500;

    /**
     * Reads 200..4000 lines across all processes and writes the filtered report to
     * cache/share/feedback/prior_crash_logcat.txt, replacing any earlier file. Returns 1 on
     * success, 0 with no Activity, a failed mkdirs or a write error.
     */
    public static int persistPriorCrashLogcat(int scanLines) {
        int scan = Math.max(200, Math.min(scanLines, 4000));
        Activity activity = getActivity();
        if (activity == null) {
            Log.w(TAG, "persistPriorCrashLogcat: no activity");
            return 0;
        }
        String pkg = activity.getPackageName();
        String raw = dumpLogcatCrossProcess(scan);
        String body = buildPriorCrashLogcatText(raw, scan, pkg);
        File dir = new File(activity.getCacheDir(), "share/feedback");
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "persistPriorCrashLogcat: mkdirs failed");
            return 0;
        }
        File file = new File(dir, "prior_crash_logcat.txt");
        try {
            try (FileOutputStream fos = new FileOutputStream(file)) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                // The cap applies to UTF-8 bytes, not characters, and a marker line is appended
                // after the cut.
                if (bytes.length > PRIOR_CRASH_MAX_BYTES) {
                    fos.write(bytes, 0, PRIOR_CRASH_MAX_BYTES);
                    fos.write("\n# truncated to 524288 bytes\n".getBytes(StandardCharsets.UTF_8));
                } else {
                    fos.write(bytes);
                }
                fos.flush();
            }
            Log.i(TAG, "persistPriorCrashLogcat wrote " + PRIOR_CRASH_LOGCAT_REL);
            return 1;
        } catch (Exception e) {
            Log.w(TAG, "persistPriorCrashLogcat failed", e);
            return 0;
        }
    }

    /**
     * Tries the crash, main and system buffers first. If that gives an error or empty marker, it
     * retries with logcat's default buffers. Both calls leave out --pid so that lines from other
     * processes can be included.
     */
    private static String dumpLogcatCrossProcess(int lines) {
        String crash = execLogcat(new String[] {
            "logcat", "-d", "-b", "crash", "-b", "main", "-b", "system", "-t",
            String.valueOf(lines),
        });
        if (crash != null
                && !crash.isEmpty()
                && !crash.startsWith("# logcat unavailable")
                && !crash.startsWith("# logcat empty")) {
            return crash;
        }
        return execLogcat(new String[] { "logcat", "-d", "-t", String.valueOf(lines) });
    }

    /**
     * --pid limits output to this process, so the other processes' lines about its death are not
     * included.
     */
    private static String dumpLogcat(int lines) {
        int pid = android.os.Process.myPid();
        return execLogcat(new String[] { "logcat", "-d", "-t", String.valueOf(lines), "--pid=" + pid });
    }

    /**
     * Joins output lines with '\n' and no trailing newline. Failures and empty output come back as
     * text starting with "# ", which every caller checks instead of null.
     */
    private static String execLogcat(String[] cmd) {
        StringBuilder sb = new StringBuilder();
        Process p = null;
        BufferedReader br = null;
        try {
            p = Runtime.getRuntime().exec(cmd);
            br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            while ((line = br.readLine()) != null) {
                if (sb.length() > 0) sb.append('\n');
                sb.append(line);
            }
            p.waitFor();
        } catch (Exception e) {
            Log.w(TAG, "execLogcat failed", e);
            return "# logcat unavailable: " + e.getMessage();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ignored) {
                }
            }
            if (p != null) p.destroy();
        }
        return sb.length() > 0 ? sb.toString() : "# logcat empty (permission or filter)";
    }

    /**
     * Writes a "# " header first. An error marker from logcat is passed through as the body.
     * Otherwise it lists lines containing the package name or a crash key, then the last 500 raw
     * lines. Example: 1200 lines gives a tail from index 700.
     */
    private static String buildPriorCrashLogcatText(String raw, int scanLines, String pkg) {
        StringBuilder sb = new StringBuilder(Math.min(65536, raw != null ? raw.length() + 512 : 512));
        sb.append("# firesg prior_crash_logcat (cross-process, no --pid)\n");
        sb.append("# captured_at_ms=").append(System.currentTimeMillis()).append('\n');
        sb.append("# package=").append(pkg != null ? pkg : "").append('\n');
        sb.append("# buffers=crash,main,system scan_lines=").append(scanLines).append('\n');
        if (raw == null
                || raw.length() == 0
                || raw.startsWith("# ")) {
            sb.append(raw != null ? raw : "# logcat empty").append('\n');
            return sb.toString();
        }
        // The limit -1 keeps trailing empty strings, so the tail count matches the raw line count.
        String[] lines = raw.split("\n", -1);
        sb.append("--- filtered ---\n");
        int hitCount = 0;
        for (String line : lines) {
            if ((pkg != null && !pkg.isEmpty() && line.contains(pkg))
                    || lineMatchesAny(line, CRASH_LOGCAT_KEYS)) {
                sb.append(line).append('\n');
                hitCount++;
            }
        }
        if (hitCount == 0) {
            sb.append("# no matching lines in scan\n");
        }
        sb.append("--- raw_tail lines=")
                .append(Math.min(PRIOR_CRASH_RAW_TAIL_LINES, lines.length))
                .append(" ---\n");
        int start = Math.max(0, lines.length - PRIOR_CRASH_RAW_TAIL_LINES);
        for (int i = start; i < lines.length; i++) {
            sb.append(lines[i]).append('\n');
        }
        return sb.toString();
    }

    /** 受邀 / 邀请 / 深链 / SDK 初始化相关（按本进程 pid 筛 logcat 尾部）。 */
    public static String captureInviteFlowRelatedLogcat(int maxScanLines) {
        // Clamps the scan to 200..5000 lines of this process's log and keeps lines containing any
        // of the keys below. The note added on no match is informational only.
        int scan = Math.max(200, Math.min(maxScanLines, 5000));
        String raw = dumpLogcat(scan);
        if (raw == null || raw.length() == 0 || raw.startsWith("# ")) {
            return raw != null ? raw : "# logcat empty";
        }
        String[] keys = new String[] {
            "TapInviteFlow",
            "TapRelationLite",
            "TapRelationLiteBridge",
            "onGameInviteReceived",
            "firesg_relation_invite",
            "pollPendingInviteOpen",
            "relation lite callbacks",
            "TapTapSdkBridge",
            "initSdk",
        };
        StringBuilder sb = new StringBuilder();
        sb.append("# invite/受邀 related logcat filter (scan=").append(scan).append(")\n");
        sb.append("# keys=TapInviteFlow|TapRelationLite|onGameInviteReceived|...\n");
        int hitCount = 0;
        for (String line : raw.split("\n")) {
            if (lineMatchesAny(line, keys)) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
                hitCount++;
            }
        }
        if (hitCount == 0) {
            sb.append("\n# no matching lines in last ").append(scan).append(" logcat entries");
            sb.append("\n# (若云玩无深链，通常看不到 onGameInviteReceived / TapInviteFlow N04)");
        }
        return sb.toString();
    }

    /**
     * Ring capacity. Once full, each append drops the oldest line, so memory stays bounded for the
     * life of the process.
     */
    private static final int INVITE_FLOW_RING_MAX = 600;
    private static final Object INVITE_RING_LOCK = new Object();
    private static final java.util.ArrayDeque<String> INVITE_FLOW_RING = new java.util.ArrayDeque<>();
    /**
     * Set when the class is initialized. Ring timestamps count seconds from this point, not from
     * the epoch.
     */
    private static final long INVITE_FLOW_START_MS = System.currentTimeMillis();

    /** Java 侧关键事件常驻 ring（最多 INVITE_FLOW_RING_MAX 条，超出丢弃最旧）。 */
    public static void appendInviteFlowRing(String event, String detail) {
        // Events that are null or empty are ignored. The line is tab-separated: seconds with three
        // decimals, a fixed tag, the event, then the detail only when it is non-empty. Locale.US
        // keeps '.' as the decimal mark.
        if (event == null || event.isEmpty()) {
            return;
        }
        double sec = Math.max(0d, (System.currentTimeMillis() - INVITE_FLOW_START_MS) / 1000.0d);
        String line =
                detail != null && !detail.isEmpty()
                        ? String.format(java.util.Locale.US, "%.3f\tTapInviteFlow\t%s\t%s", sec, event, detail)
                        : String.format(java.util.Locale.US, "%.3f\tTapInviteFlow\t%s", sec, event);
        synchronized (INVITE_RING_LOCK) {
            INVITE_FLOW_RING.addLast(line);
            while (INVITE_FLOW_RING.size() > INVITE_FLOW_RING_MAX) {
                INVITE_FLOW_RING.removeFirst();
            }
        }
    }

    /**
     * Copies the ring under its lock, so the line count and the lines come from the same snapshot.
     * It works even before init because it needs no Activity.
     */
    public static String getInviteFlowRingLog() {
        StringBuilder sb = new StringBuilder();
        sb.append("# firesg native invite flow ring (always-on)\n");
        sb.append("# start_ms=").append(INVITE_FLOW_START_MS).append('\n');
        synchronized (INVITE_RING_LOCK) {
            sb.append("# lines=").append(INVITE_FLOW_RING.size()).append('\n');
            for (String line : INVITE_FLOW_RING) {
                sb.append(line).append('\n');
            }
        }
        return sb.toString();
    }

    private static Activity getActivity() {
        return sActivity;
    }

    /**
     * Buckets any request to 120, 90, 60 or 30. Example: 144 gives 120, 100 gives 90, 50 gives 60
     * and 25 gives 30. Anything below 20, including 0 and negative values, falls back to 60 rather
     * than 30.
     */
    private static int normalizeTargetFps(int requested) {
        if (requested >= 110) return 120;
        if (requested >= 75) return 90;
        if (requested >= 45) return 60;
        if (requested >= 20) return 30;
        return 60;
    }

    /**
     * Returns "{}" if JSON building throws, so callers always get parseable JSON.
     */
    private static String statusJson(boolean ok, String reason) {
        try {
            JSONObject o = new JSONObject();
            o.put("ok", ok);
            o.put("reason", reason);
            return o.toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
