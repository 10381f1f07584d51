/*
 * Holds one process-wide cooldown for remote commands in two static fields. setDelayTime records
 * the length and starts the clock, and isDelay reports whether that window is still open, showing
 * a toast when it is.
 */
package com.ixvavia.car.utils;

import com.ixvavia.car.R;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.ToastHelper;

/**
 * 遥控指令冷却时间封装
 */
public class RemoteDelayUtils {

    public static final long OTHER_DELAY = 3000;
    public static final long LOCK_DELAY = 3000;
    public static final long WINDOW_DELAY = 3000;
    private static long delayTime;
    private static long lastOperationTime;
    /**
     * 设置冷却时间
     *
     * @param delayTime
     */
    public static void setDelayTime(long delayTime) {
        RemoteDelayUtils.delayTime = delayTime;
        lastOperationTime = System.currentTimeMillis();
    }

    /**
     * 是否处于冷却中
     *
     * @return
     */
    public static boolean isDelay() {
        // A zero delay never blocks. Example: after setDelayTime(3000) at time t, isDelay at
        // t+1200 is true and at t+3000 is false.
        boolean isDelay = delayTime != 0 && System.currentTimeMillis() - lastOperationTime < delayTime;
        if (isDelay) {
            ToastHelper.showToast(ApplicationUtils.getApp().getString(R.string.delay_tips));
        }
        return isDelay;
    }
}
