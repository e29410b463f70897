package com.ixtefen.lr.etc.module.widget;

/**
 * Hex helpers for the device frames.
 */
public class StringToSixthUtils {

    /**
     * Upper-case hex of n without padding, e.g. 10 gives "A" and 0x123 gives "123".
     */
    public static String intToHex(int n) {
        // A negative n gives eight digits of two's complement, e.g. -1 gives "FFFFFFFF".
        return Integer.toHexString(n).toUpperCase();
    }

    /**
     * XOR check byte of all bytes as two upper-case hex digits, e.g. {0x01, 0x03} gives "02".
     */
    public static String getBCC(byte[] data) {
        int bcc = 0;
        for (byte b : data) {
            bcc ^= b;
        }
        // & 0xFF drops the sign bits that negative bytes bring into the XOR.
        return String.format("%02X", bcc & 0xFF);
    }
}
