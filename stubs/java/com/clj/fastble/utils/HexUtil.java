// Stand-in for the FastBle SDK (com.clj.fastble), written from this app's calls.
package com.clj.fastble.utils;

/**
 * Conversions between bytes and hex strings.
 */
public class HexUtil {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Lower-case hex without separators, e.g. {0x0A, 0xFF} gives "0aff". Null gives null.
     */
    public static String formatHexString(byte[] data) {
        return formatHexString(data, false);
    }

    /**
     * Lower-case hex; with addSpace the bytes are separated by one space ("0a ff").
     */
    public static String formatHexString(byte[] data, boolean addSpace) {
        // An empty array gives an empty string here; FastBle's HexUtil returns null for it.
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (addSpace && i > 0) {
                sb.append(' ');
            }
            sb.append(DIGITS[(data[i] >> 4) & 0x0f]).append(DIGITS[data[i] & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * Parses hex in either case, two characters per byte ("0AfF" gives {0x0A, 0xFF}). Returns
     * null for null, empty or non-hex input; an odd last character is ignored.
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.isEmpty()) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
