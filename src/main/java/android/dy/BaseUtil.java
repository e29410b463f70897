/*
 * Converts between byte arrays and hex strings, two uppercase hex digits per byte in one direction
 * and two characters per byte in the other.
 */
package android.dy;

/**
 * 十六进制字符串与字节数组互转
 */
public class BaseUtil {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 字节数组转十六进制字符串(大写,无分隔)
     */
    public static String bytesToHexString(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The shift and mask take the high then the low four bits, so the byte -1 (0xFF) gives
            // 15 and 15, written as "FF".
            sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
        }
        return sb.toString();
    }

    /**
     * 十六进制字符串转字节数组,大小写均可,每两位一个字节
     */
    public static byte[] hexStringToBytes(String hex) {
        // An odd trailing character is dropped, so a 5-character string gives 2 bytes.
        byte[] d = new byte[hex.length() / 2];
        for (int i = 0; i < d.length; i++) {
            d[i] = (byte) ((Character.digit(hex.charAt(2 * i), 16) << 4) | Character.digit(hex.charAt(2 * i + 1), 16));
        }
        return d;
    }
}
