/*
 * Splits a hex-string status frame from the device into text fields. Markers "55aabb" and "0d0a"
 * are stripped when both are present, and the payload left must be 12 or 16 hex characters. The
 * first six characters, two 2-character fields and a battery byte are always read; the
 * 16-character form adds a network byte and an RSSI byte. parseIntValue treats byte values of 128
 * and above as sign plus magnitude.
 */
package com.ixvavia.car.ble;

import android.text.TextUtils;

/**
 * 车辆状态
 */
public class ByteParseFromBle {

    private static final String startFlag = "55aabb";
    private static final String endFlag = "0d0a";

    public static String[] parseData(String receiveData) {
        if (TextUtils.isEmpty(receiveData)) return null;
        String[] data = new String[4];
        String temp = receiveData;
        // If only one marker is present, the whole string is used as the payload unchanged.
        if (temp.startsWith(startFlag) && temp.endsWith(endFlag)) {
            temp = receiveData.substring(startFlag.length(), receiveData.length() - endFlag.length());
        }
        // Characters that are not hex make Integer.parseInt throw NumberFormatException instead of
        // returning null.
        if (temp.length() < 12) {
            return null;
        }
        data[0] = temp.substring(0, 6);
        data[1] = temp.substring(6, 8);
        data[2] = temp.substring(8, 10);
        int tempBattery = Integer.parseInt(temp.substring(10, 12), 16);
        String batteryTemp = parseIntValue(String.valueOf(tempBattery));
        data[3] = batteryTemp;
        if (temp.length() == 12) {//单车状态

        } else if (temp.length() == 16) {//网络传输模式
            String[] timeFlag = {data[0], data[1], data[2], data[3], "0", "0"};
            int netTemp = Integer.parseInt(temp.substring(12, 14), 16);
            timeFlag[4] = parseIntValue(String.valueOf(netTemp));
            int rssiTemp = Integer.parseInt(temp.substring(14, 16), 16);
            // Example: RSSI byte "1E" is 30, and 30 * 2 - 113 gives -53 dBm.
            timeFlag[5] = parseIntValue(String.valueOf(rssiTemp * 2 - 113));//单位：dBm
            return timeFlag;
        } else {
            return null;
        }
        return data;
    }

    public static String parseIntValue(String data) {
        int result = Integer.parseInt(data);
        boolean isNegtive = false;
        // Example: "133" gives 133 - 128 = 5 and returns "-5"; exactly 128 gives 0 with no minus
        // sign.
        if (Integer.parseInt(data) >= 128) {//负数
            isNegtive = (Integer.parseInt(data) - 128) > 0;
            result = (Integer.parseInt(data) - 128);
        } else {//正数
            result = Integer.parseInt(data);
        }
        String tempResult = isNegtive ? "-" + result : result + "";
        return tempResult;
    }
}
