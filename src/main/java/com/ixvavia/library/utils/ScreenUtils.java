/*
 * Reports the display width in pixels from the Application's resources.
 */
package com.ixvavia.library.utils;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth() {
        return ApplicationUtils.getApp().getResources().getDisplayMetrics().widthPixels;
    }
}
