/*
 * Turns short text messages into a battery voltage, a firmware version or a MAC address. The
 * version and MAC parsers save their results through SPUtils and return whether the input matched.
 * notifyLowBatteryIfNeeds reuses parseBatteryData, then reads a saved notification time from the
 * "config" preferences.
 */
package com.ixvavia.car.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.ixvavia.library.utils.SPUtils;

public class ParseDataUtils {

    /**
     * 解析电池电压
     * @param input
     * @return 电压值，无法解析时返回 -1
     */
    public static int parseBatteryData(String input) {
        if(input != null && input.length() >= 3) {
            String tempData = input.substring(0, 3);
            if (tempData.endsWith("V")) {
                // Uses only the first three characters, so "12V low" gives tempData "12V" and
                // returns 12.
                return Integer.parseInt(tempData.substring(0, tempData.length() - 1));
            }
        }
        return -1;
    }

    /**
     * 是否够提醒
     * @param input
     *
     * @return
     */
    public static boolean notifyLowBatteryIfNeeds(String input, Context context){
        int v = parseBatteryData(input);
        if( v != -1) {
            SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            long lastTimeMillis = sp.getLong("notification", 0l);
            // Reports true when the saved time is not today; a missing key falls back to 0, which
            // is never today. The time is only read here, not updated.
            return !DateUtils.isToday(lastTimeMillis);
        }
        return false;
    }

    /**
     * 解析固件版本（以 v 开头）
     * @param input
     * @return
     */
    public static boolean parseVersionData(String input, Context context) {
        String version = null;
        if(input != null && input.startsWith("v")) {
            // Drops the leading "v", so "v1.2" stores "1.2".
            version = input.substring(1, input.length());
            SPUtils.getInstance().put("last_ble_device_version", version);
            return  true;
        }
        return false;
    }

    /**
     * 解析 MAC 数据（12 位十六进制加 MAC 后缀）
     * @param input
     * @return
     */
    public static boolean parseMacData(String input, Context context) {
        String mac = null;
        if(input!= null){
            int len = input.length();
            // Requires exactly twelve characters followed by "MAC"; any other length returns
            // false.
            if(len == 15 && input.substring(12,15).equals("MAC")){
                StringBuffer sb = new StringBuffer();
                mac = input.substring(0, len -3);
                // Splits the twelve characters into colon-separated pairs, so "AABBCCDDEEFFMAC"
                // becomes "AA:BB:CC:DD:EE:FF".
                sb.append(mac.substring(0,2)).append(":").append(mac.substring(2,4)).append(":").append(mac.substring(4,6));
                sb.append(":").append(mac.substring(6,8)).append(":").append(mac.substring(8,10)).append(":").append(mac.substring(10,12));
                SPUtils.getInstance().put("macs", sb.toString());
                return  true;
            }
        }
        return  false;
    }
}
