/*
 * Sets the home page car images and temperature colours from plain status values. Callers pass the
 * views and numbers, and nothing is stored.
 */
package com.ixvavia.car.utils;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import com.ixvavia.car.R;
import com.ixvavia.car.view.SpecialFontTextView;

/**
 * 首页熄火状态下车辆图片和温度颜色
 */
public class CarViewStatusUtils {

    /**
     * @param ivCarProtect 防护图片：防抢防盗开启时为墙，否则为点
     * @param ivCarLight   车灯，灯光状态 "1" 时显示
     * @param ivCar        车窗图片，按温度分冷、适宜、热、很热（与 CarStatusUtils 的温度分段相同）
     * @param isStart      车辆启动中时显示启动的车辆图片
     */
    public static void setCarStatus(ImageView ivCarProtect, ImageView ivCarLight, ImageView ivCar, int temp,
                                    int carProtect, String carLight, boolean isStart) {
        // Only carProtect 1 selects the wall image. Every other value, including 0 and unknown
        // codes, shows the dot.
        ivCarProtect.setImageResource(carProtect == 1 ? R.drawable.protect_wall : R.drawable.protect_dot);
        ivCarLight.setVisibility("1".equals(carLight) ? View.VISIBLE : View.GONE);
        // A starting car overrides the temperature images. Otherwise the bands are half-open: 19
        // is cold, 20 to 24 fit, 25 to 29 hot, 30 and above hotter. Any negative value is cold.
        if (isStart) {
            ivCar.setImageResource(R.drawable.icon_car_start_new);
        } else if (temp < 20) {
            ivCar.setImageResource(R.drawable.stop_car_window_cold);
        } else if (temp < 25) {
            ivCar.setImageResource(R.drawable.stop_car_window_fit);
        } else if (temp < 30) {
            ivCar.setImageResource(R.drawable.stop_car_window_hot);
        } else {
            ivCar.setImageResource(R.drawable.stop_car_window_hotter);
        }
    }

    /**
     * 温度颜色：0 度以下冷色，0 到 29 度适宜色，30 度及以上暖色（与控车页相同）
     */
    public static void setTempColor(int temp, Resources resources, SpecialFontTextView tvTemp, SpecialFontTextView tvUnit) {
        int[] colors;
        // These bands differ from setCarStatus. For example, 22 gives the fit colour and the fit
        // window image. 27 gives the fit colour but the hot window image. -1 is cold in both.
        if (temp < 0) {
            colors = resources.getIntArray(R.array.cold_color);
        } else if (temp < 30) {
            colors = resources.getIntArray(R.array.fit_color);
        } else {
            colors = resources.getIntArray(R.array.hot_color);
        }
        // Both texts get the same colour array, so the value and its unit always match.
        tvTemp.setColors(colors);
        tvUnit.setColors(colors);
    }
}
