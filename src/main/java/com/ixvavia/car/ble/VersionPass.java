/*
 * Builds the 14-byte netpass packet. It holds the seconds elapsed since a fixed epoch, split into
 * a high and a low 16-bit half, plus a 16-bit check value. create splits the time, then feeds the
 * high half and the last two MAC bytes through combine. Both combine and mix cut the result to 16
 * bits. A second combine of the low half with that result gives the check value.
 */
package com.ixvavia.car.ble;

import android.util.Log;

import com.ixvavia.library.utils.EncryptUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 根据时间戳和蓝牙 MAC 生成 netpass 报文
 */

class VersionPass {

    static int seed = 0;
    /**
     * The static block fills hexCombinations with every ordered choice of four of these nine
     * codes: 9^4 = 6561 strings of eight hex digits, such as "00010f10".
     */
    static String[] hexCode = {"00", "01", "0f", "10", "11", "1f", "f0", "f1", "ff"};
    static List<String> hexCombinations = new ArrayList<>();

    static {
        for (int i = 0; i < hexCode.length; i++) {
            for (int k = 0; k < hexCode.length; k++) {
                for (int j = 0; j < hexCode.length; j++) {
                    for (int x = 0; x < hexCode.length; x++) {
                        String value = hexCode[i] + hexCode[k] + hexCode[j] + hexCode[x];
                        hexCombinations.add(value);
                    }
                }
            }
        }
    }


    /**
     * The shifts compute mix(x)*73 + mix(y)*37 (64+8+1 and 32+4+1). For example, mix values 100
     * and 10 give 7300 + 370 = 7670.
     */
    static int combine(int x, int y) {
        int v = mix(y);
        int u = mix(x);
        int h = (u << 6) + (u << 3) + u;
        int l = (v << 5) + (v << 2) + v;
        return h + l;
    }

    static byte[] create(String macAddress) {
        Calendar calendar = Calendar.getInstance();
        // The calendar's millisecond field is not cleared, but dividing by 1000 drops it. The
        // epoch is taken in the device's default time zone.
        calendar.set(2019, 0, 1, 0, 0, 0);
        long startTime = calendar.getTimeInMillis() / 1000;
        long time = System.currentTimeMillis() / 1000;
        time = time - startTime;
        //将时间转换成字符串
        String timeStr = Long.toHexString(time);
        StringBuilder timeHigh = new StringBuilder();
        StringBuilder timeLow = new StringBuilder();
        int timeCount = timeStr.length();
        // Up to four digits gives a high half of "0000" and a zero-padded low half, so "a3"
        // becomes "00a3".
        if (timeCount <= 4) {
            timeHigh.append("0000");
            switch (timeStr.length()) {
                case 0:
                    timeLow.append("0000");
                    break;
                case 1:
                    timeLow.append("000");
                    break;
                case 2:
                    timeLow.append("00");
                    break;
                case 3:
                    timeLow.append("0");
                    break;
            }
            timeLow.append(timeStr);
        } else if (timeCount <= 8) {
            // The last four digits form the low half and the rest, left-padded, the high half;
            // "5c3a1f" gives "3a1f" and "005c".
            timeLow.append(timeStr.substring(timeCount - 4));
            switch (timeCount) {
                case 5:
                    timeHigh.append("000").append(timeStr.substring(0, 1));
                    break;
                case 6:
                    timeHigh.append("00").append(timeStr.substring(0, 2));
                    break;
                case 7:
                    timeHigh.append("0").append(timeStr.substring(0, 3));
                    break;
                case 8:
                    timeHigh.append(timeStr.substring(0, 4));
                    break;
            }
        } else {
            timeStr = timeStr.substring(timeCount - 8);
            timeHigh.append(timeStr.substring(0, 4));
            timeLow.append(timeStr.substring(timeCount - 4));
        }

        //转换成十进制数字
        time = Long.parseLong(timeHigh.toString(), 16);
        long value2 = Long.parseLong(timeLow.toString(), 16);

        // Removing colons and taking the last four hex digits uses the final two MAC bytes;
        // "…:12:34" gives 0x1234.
        macAddress = macAddress.replace(":", "");
        String value3st = macAddress.substring(macAddress.length() - 4, macAddress.length());
        // 根据当前时间戳和  蓝牙MAC计算出来的唯一值
        long netPass = combine((int) time, Integer.parseInt(value3st, 16));
        //超过2个字节，取后面2个字节的值
        String netPassStr = Long.toHexString(netPass);
        // Keeps only the low 16 bits, so 0x1a2b3 becomes 0xa2b3.
        if (netPassStr.length() > 4) {
            netPass = Long.parseLong(netPassStr.substring(netPassStr.length() - 4, netPassStr.length()), 16);
        }
        // The low time half is mixed with the MAC-based value, and the result is again cut to 16
        // bits.
        value2 = combine((int) value2, (int) netPass);

        netPassStr = Long.toHexString(value2);
        if (netPassStr.length() > 4) {
            value2 = Long.parseLong(netPassStr.substring(netPassStr.length() - 4, netPassStr.length()), 16);
        }
        netPassStr = Long.toHexString(value2);
        // Left-pads to four digits so that hexString2Bytes yields two bytes; 0xab becomes "00ab".
        if (netPassStr.length() < 4) {
            StringBuilder fillStr = new StringBuilder();
            for (int i = 0; i < 4 - netPassStr.length(); i++) {
                fillStr.append(0);
            }
            netPassStr = fillStr.toString() + netPassStr;
        }
        //TH+TL+NP 拼成报文

        byte[] th = EncryptUtils.hexString2Bytes(timeHigh.toString());
        byte[] tl = EncryptUtils.hexString2Bytes(timeLow.toString());
        byte[] np = EncryptUtils.hexString2Bytes(netPassStr);
        // Fixed eight-byte prefix, then two bytes each of high time, low time and check value, for
        // 14 bytes in total.
        byte[] netPassBytes = new byte[]{0x6e, 0x65, 0x74, 0x70, 0x61, 0x73, 0x73, 0x3d,
                th[0], th[1],//设置进去的是时间戳
                tl[0], tl[1],//设置进去的是时间戳
                np[0], np[1]//设置进去的是根据时间戳和 MAC 地址计算的值
        };
        Log.e("VersionPass", "TH=" + th.toString() + "TL=" + tl.toString() + "NP=" + np.toString());
        return netPassBytes;
    }

    /**
     * Splits x into its low three nibbles a, b, c and the remaining high bits d. For 0x1234
     * (4660): a=4, b=3, c=2, d=1, sum 10, products 12+2+4+6=24, result 4660+240=4900.
     */
    private static int mix(int x) {
        int a = x & 0xf;
        int rest = (x - a) >> 4;
        int b = rest & 0xf;
        rest = (rest - b) >> 4;
        int c = rest & 0xf;
        int d = (rest - c) >> 4;
        return x + (a + b + c + d) * (a * b + c * d + a * d + b * c);
    }
}
