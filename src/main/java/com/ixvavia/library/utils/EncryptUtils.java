/*
 * Computes MD5 digests rendered as uppercase hex and converts hex strings back to bytes. The
 * public methods share the private nibble helpers: bytes2HexString emits two characters per byte
 * from the HEX_DIGITS table, and hex2Dec reads them back.
 */
package com.ixvavia.library.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要与十六进制转换
 */
public class EncryptUtils {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * MD5 后转大写十六进制字符串；data 为空或算法不可用时返回 ""
     */
    public static String encryptMD5ToString(String data) {
        if (data == null || data.length() == 0) {
            return "";
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return bytes2HexString(md5.digest(data.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 十六进制字符串转字节数组，长度为奇数时前面补 0，例如 "abc" 得到 {0x0a, 0xbc}
     */
    public static byte[] hexString2Bytes(String hexString) {
        if (hexString == null || hexString.length() == 0) {
            return new byte[0];
        }
        int len = hexString.length();
        if (len % 2 != 0) {
            hexString = "0" + hexString;
            len = len + 1;
        }
        // Uppercasing lets lowercase input pass hex2Dec, which accepts only 0-9 and A-F and throws
        // IllegalArgumentException for anything else.
        char[] hexBytes = hexString.toUpperCase().toCharArray();
        byte[] ret = new byte[len >> 1];
        for (int i = 0; i < len; i += 2) {
            ret[i >> 1] = (byte) (hex2Dec(hexBytes[i]) << 4 | hex2Dec(hexBytes[i + 1]));
        }
        return ret;
    }

    private static String bytes2HexString(byte[] bytes) {
        // The output is exactly twice the input length, so a 16-byte MD5 digest yields 32
        // characters.
        char[] ret = new char[bytes.length << 1];
        for (int i = 0, j = 0; i < bytes.length; i++) {
            // The byte is sign-extended to int, so the mask keeps only the high nibble: for 0xAB
            // (-85), the int 0xFFFFFFAB shifted right by 4 and masked gives 0xA.
            ret[j++] = HEX_DIGITS[bytes[i] >>> 4 & 0x0f];
            ret[j++] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(ret);
    }

    private static int hex2Dec(char hexChar) {
        if (hexChar >= '0' && hexChar <= '9') {
            return hexChar - '0';
        } else if (hexChar >= 'A' && hexChar <= 'F') {
            return hexChar - 'A' + 10;
        } else {
            throw new IllegalArgumentException();
        }
    }
}
