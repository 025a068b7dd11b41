/*
 * Static conversions for Bluetooth byte data: UTF-8 text, a big-endian int, hex formatting and
 * parsing, and an 8-bit sum checksum. bytesToInt2 needs at least four bytes, and hex2ten throws
 * NumberFormatException on non-hex text.
 */
package com.obleren.khjc.utils;

import java.nio.charset.StandardCharsets;

/**
 * 蓝牙读写的字节换算
 */
public class Bytes2TempUtil {

    /**
     * 字节转字符串（UTF-8，末尾的0不去掉）
     */
    public static String bytesToStr(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * 前4个字节转int，高位在前：{0, 0, 1, 44} = 300
     */
    public static int bytesToInt2(byte[] b) {
        // The & 0xFF keeps a negative byte such as 0x80 from sign-extending ones into the higher
        // bits.
        return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
    }

    /**
     * 一个字节转十六进制，不补0：(byte) 0xAB = "ab"，0x05 = "5"
     */
    public static String ten2Hex(byte b) {
        return Integer.toHexString(b & 0xFF);
    }

    /**
     * 十六进制字符串转十进制："aa" = 170
     */
    public static int hex2ten(String hex) {
        return Integer.parseInt(hex, 16);
    }

    /**
     * 校验码：所有字节之和的低8位
     */
    public static byte byte2Sum(byte[] bytes) {
        int sum = 0;
        for (byte b : bytes) {
            sum += b & 0xFF;
        }
        // Example: bytes 0xFF and 0x02 sum to 257, and its low 8 bits give 1.
        return (byte) sum;
    }
}
