/*
 * Keeps the screen on and the keyguard disabled for a fixed window after a wake request. The wake
 * lock and keyguard lock are created once, kept in static fields and reused by every later call. A
 * main-looper handler posts the delayed release, and both methods are synchronized on the class so
 * wake and release never interleave.
 */
package com.ixvavia.car.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

/**
 * 点亮屏幕并暂时解除（非安全）锁屏，让用户能看到快速锁车的提示
 */
public class WakeLockUtil {

    private static final long WAKE_TIME = 10 * 1000;

    private static PowerManager.WakeLock wakeLock;
    private static KeyguardManager.KeyguardLock keyguardLock;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable releaseRunnable = new Runnable() {
        @Override
        public void run() {
            release();
        }
    };

    /**
     * @param wake true 点亮屏幕并解除锁屏，10 秒后自动恢复；false 立即释放并恢复锁屏
     */
    @SuppressWarnings("deprecation")
    public static synchronized void wakeAndUnlock(boolean wake, Context context) {
        // Removing any pending release first means a second wake call restarts the 10-second
        // window instead of being cut short by the earlier call's timer.
        handler.removeCallbacks(releaseRunnable);
        if (wake) {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "car:wakeAndUnlock");
            }
            // The timed acquire lets the system drop the wake lock by itself after WAKE_TIME; the
            // posted release is still needed to re-enable the keyguard.
            wakeLock.acquire(WAKE_TIME);
            if (keyguardLock == null) {
                KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                keyguardLock = km.newKeyguardLock("car:unlock");
            }
            keyguardLock.disableKeyguard();
            handler.postDelayed(releaseRunnable, WAKE_TIME);
        } else {
            release();
        }
    }

    @SuppressWarnings("deprecation")
    private static synchronized void release() {
        // isHeld is checked because the timed acquire may already have run out.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
    }
}
