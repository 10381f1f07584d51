/*
 * Splits a 16-bit value into its two bytes and joins them back.
 */
package com.ixvavia.car.utils;

/**
 * 16位无符号数与高低字节之间的转换（OAD升级报文使用）
 */
public class Conversion {

    /**
     * 由高字节、低字节组成16位无符号数
     */
    public static int buildUint16(byte hi, byte lo) {
        // Masking with 0xFF stops sign extension. hi 0x12 and lo 0xFF give 0x12FF (4863); without
        // the mask, lo would be -1 and set every bit.
        return ((hi & 0xFF) << 8) | (lo & 0xFF);
    }

    public static byte loUint16(int v) {
        return (byte) (v & 0xFF);
    }

    public static byte hiUint16(int v) {
        return (byte) ((v >> 8) & 0xFF);
    }
}
