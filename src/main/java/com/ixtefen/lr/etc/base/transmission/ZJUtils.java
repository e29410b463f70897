/*
 * Helpers for byte-level data held as hex text: DES-encrypting a card number to a hex string,
 * parsing hex strings back into bytes, formatting ints and shorts as two-digit hex, making random
 * hex and reversing the byte order of a hex string. The methods are independent and keep no shared
 * state except the fixed key used by encodeDES.
 */
package com.ixtefen.lr.etc.base.transmission;

import com.clj.fastble.utils.HexUtil;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

class ZJUtils {

    protected static final String key = "12345678";

    /**
     * The key string's UTF-8 bytes become the DES key. The plaintext comes from getBytes() in the
     * platform charset, so the same card number can encrypt differently on platforms with other
     * default charsets. The hex result comes from HexUtil; any exception is printed and turned
     * into null.
     */
    protected static String encodeDES(String cardNo) {
        try {
            byte[] src = cardNo.getBytes();
            SecureRandom sr = new SecureRandom();
            // 从原始密匙数据创建DESKeySpec对象
            DESKeySpec dks = new DESKeySpec(key.getBytes("utf-8"));
            // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);
            // Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance("DES");
            // 用密匙初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, securekey);
            // 正式执行加密操作
            byte[] recipher = cipher.doFinal(src);
            if (recipher == null) {
                return null;
            }
            return HexUtil.formatHexString(recipher);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


    private byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("") || hexString.trim().length() <= 0) {
            return null;
        }
        hexString = hexString.replace(" ", "");
        hexString = hexString.toUpperCase();
        // An odd-length input drops its last character, because length rounds down.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // Each pair gives high nibble then low nibble, e.g. "1A" gives (1 << 4) | 10 = 26.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    private byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        s = s.toUpperCase();
        char[] arr = s.toCharArray();

        // Odd lengths and any non-hex character make the method return null before any byte is
        // parsed. Lowercase is accepted because of the earlier toUpperCase, and "" gives an empty
        // array.
        if (len % 2 == 1) {
            return null;
        }

        for (int i = 0; i < len; ++i) {
            if ((arr[i] >= '0' && arr[i] <= '9')
                    || (arr[i] >= 'A' && arr[i] <= 'F')) {
            } else {
                return null;
            }
        }
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character
                    .digit(s.charAt(i + 1), 16));
        }

        return data;
    }

    /**
     * byte转化十六进制数
     */
    public static String intToHexStr(int b) {
        // Pads only values 0 to 15 to two digits, e.g. 10 gives "0a".
        if (b <= 0xf) {
            //如果要小于两位 前面就补零
            return "0" + Integer.toHexString(b);
        }
        return Integer.toHexString(b);
    }

    /**
     * @return short转化十六进制数 低字节在前,高字节在后
     */
    public static String shortToHexStrSoubleLittleEndian(short s) {
        int low = s & 0xFF;
        int high = (s >> 8) & 0xFF;
        // Low byte first: 0x1234 gives "34" + "12" = "3412".
        return intToHexStr(low) + intToHexStr(high);
    }

    /**
     * 生成8个字节的随机数
     */
    public static String random8byte() {
        SecureRandom rng = new SecureRandom();
        // %016x always yields 16 lowercase hex digits. A negative long prints as its unsigned
        // two's-complement form.
        return String.format("%016x", rng.nextLong());
    }



    /**
     * 12 34 56 78->78563412
     */
    public static String hexStringLittleEndianToBigEndian(String originStr) {
        if (originStr == null || originStr.trim().equals("")) {
            return null;
        }
        // A ':' is put after every two characters and the string is split on it. Inserting each
        // piece at the front reverses the pair order: "12345678" becomes 12,34,56,78 and then
        // "78563412".
        String[] datas = originStr.replaceAll("(.{2})", "$1:").split(":");
        StringBuilder builder = new StringBuilder();
        for (String s : datas) {
            builder.insert(0, s);
        }
        return builder.toString();
    }


}
