/*
 * Plays short one-shot vibrations at three strength levels. init stores an Activity; vibrateKind
 * maps a level to a duration and amplitude and posts the vibration to that Activity's UI thread.
 * There it uses the Activity as the Context to get the system vibrator. The vibrator is obtained
 * through VibratorManager on API 31 and above, and through the older vibrator service below that.
 * Every failure is logged and otherwise ignored.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.util.Log;

/**
 * 震动桥接：按档位选择时长与振幅，通过 {@link Activity#runOnUiThread} 在 UI 线程播放震动。
 */
public final class AndroidHapticBridge {
    private static final String TAG = "AndroidHapticBridge";

    /**
     * Null until init runs, and vibrateKind does nothing while it is null.
     */
    private static volatile Activity sActivity;

    private AndroidHapticBridge() {
    }

    public static void init(Activity activity) {
        sActivity = activity;
    }

    /** @param amplitude 振幅，裁剪到 1–255；设备不支持振幅控制时使用默认振幅 */
    private static void vibrateInternal(Context context, int ms, int amplitude) {
        try {
            Vibrator v;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                VibratorManager vm =
                        (VibratorManager) context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
                v = vm != null ? vm.getDefaultVibrator() : null;
            } else {
                v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
            // Devices without vibrator hardware return silently.
            if (v == null || !v.hasVibrator()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Values other than DEFAULT_AMPLITUDE must lie in 1–255, so 300 is clamped to 255
                // and 0 to 1.
                int a = VibrationEffect.DEFAULT_AMPLITUDE;
                if (v.hasAmplitudeControl()) {
                    a = Math.max(1, Math.min(255, amplitude));
                }
                v.vibrate(VibrationEffect.createOneShot(ms, a));
            } else {
                // Below API 26 only the duration is used and the amplitude is ignored.
                v.vibrate(ms);
            }
        } catch (Throwable t) {
            Log.w(TAG, "vibrate failed", t);
        }
    }

    /**
     * 按档位 kind（0 / 1 / ≥2）用 {@code ms + amp} 区分震动强度。
     */
    public static void vibrateKind(int kind) {
        // Reads the volatile field once, so the null check and the posted lambda use the same
        // Activity even if init runs again meanwhile.
        final Activity a = sActivity;
        if (a == null) {
            return;
        }
        final int ms;
        final int amp;
        // Any level of 2 or more gives the strongest pulse, for example 5 gives 35 ms at 220. Any
        // level below 1, including negatives, gives the weakest, 12 ms at 96.
        if (kind >= 2) {
            ms = 35;
            amp = 220;
        } else if (kind == 1) {
            ms = 22;
            amp = 160;
        } else {
            ms = 12;
            amp = 96;
        }
        a.runOnUiThread(() -> vibrateInternal(a, ms, amp));
    }
}
