/*
 * Picks the drawable for the car status image from three inputs: a temperature, a protection mode
 * and a light state. Each input is split into a few cases, and the method returns the resource id
 * for that combination without keeping any state between calls.
 */
package com.ixvavia.car.utils;

import com.ixvavia.car.R;

public class CarStatusUtils {

    /**
     * 由温度、防护模式、灯光决定显示什么样的车状态图片
     * @param tempStatus 温度
     * @param protect_mode 防护模式
     * @param lightStatus 灯光状态
     * @return 图片资源id
     */
    public static int setCarStatus(int tempStatus, int protect_mode, int lightStatus) {
        int resId;
        // Bands are tested from low to high, so each later branch only sees values at or above the
        // earlier bound: below 20 is cold, 20 to 24 fit, 25 to 29 hot, and 30 or more hotter with
        // no upper limit; negative values land in cold.
        if (tempStatus < 20) {//cold
            // Only 0 selects the dot images; any other protect_mode, including a negative one,
            // selects the wall images.
            if (protect_mode == 0) {
                // Only 0 means off; any non-zero light value selects the on image.
                if (lightStatus == 0)//灯光关闭
                    resId = R.drawable.stop_dot_off_cold;
                else
                    resId = R.drawable.stop_dot_on_cold;
            } else {
                if (lightStatus == 0)
                    resId = R.drawable.stop_wall_off_cold;
                else
                    resId = R.drawable.stop_wall_on_cold;
            }
        } else if (tempStatus < 25) {//fit
            if (protect_mode == 0) {
                if (lightStatus == 0)
                    resId = R.drawable.stop_dot_off_fit;
                else
                    resId = R.drawable.stop_dot_on_fit;
            } else {
                if (lightStatus == 0) {
                    resId = R.drawable.stop_wall_off_fit;
                }
                else {
                    resId = R.drawable.stop_wall_on_fit;
                }
            }

        } else if (tempStatus < 30) {//hot
            if (protect_mode == 0) {
                if (lightStatus == 0)
                    resId = R.drawable.stop_dot_off_hot;
                else
                    resId = R.drawable.stop_dot_on_hot;
            } else {
                if (lightStatus == 0) {
                    resId = R.drawable.stop_wall_off_hot;
                }
                else {
                    resId = R.drawable.stop_wall_on_hot;
                }
            }
        } else {//hotter
            if (protect_mode == 0) {
                if (lightStatus == 0)
                    resId = R.drawable.stop_dot_off_hotter;
                else
                    resId = R.drawable.stop_dot_on_hotter;
            } else {
                if (lightStatus == 0) {
                    resId = R.drawable.stop_wall_off_hotter;
                }
                else {
                    resId = R.drawable.stop_wall_on_hotter;
                }
            }
        }
        // Example: tempStatus 27, protect_mode 1, lightStatus 0 gives stop_wall_off_hot. Every
        // path assigns resId before it gets here.
        return resId;
    }

}
