package com.ixtefen.lr.etc.module.widget;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Parsing of the OBU channel replies (A3 card channel / A7 ESAM channel) and of OBU data fields.
 */
public class ObuEtcParseDataUtil {

    private static final String TAG_REPLY = "81";

    /**
     * The APDU replies (data + SW, hex) carried in an A3/A7 reply frame, in the order of the sent
     * commands. The frame holds the reply TLV: tag 81, length, then per command an index byte
     * (1, 2, ...), a length and the reply. Transport headers before it and a check byte after it
     * are skipped. An empty or unreadable frame gives an empty list.
     */
    public static ArrayList<String> getA7TlvTpDU(String frame) {
        if (TextUtils.isEmpty(frame)) {
            return new ArrayList<>();
        }
        // Tag 81 is only looked for at even offsets, i.e. on byte boundaries; a match whose TLV
        // does not parse is skipped and the search goes on.
        for (int p = 0; p + 4 <= frame.length(); p += 2) {
            if (frame.regionMatches(true, p, TAG_REPLY, 0, 2)) {
                ArrayList<String> list = parseReplies(frame, p + 2);
                if (list != null) {
                    return list;
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * Parses the length and items of the reply TLV starting at pos (just after tag 81); null when
     * the items do not fill the TLV exactly.
     */
    private static ArrayList<String> parseReplies(String s, int pos) {
        int[] len = readLength(s, pos);
        if (len == null) {
            return null;
        }
        int start = pos + len[1];
        int end = start + len[0] * 2;
        // An empty TLV, or one running past the frame, is rejected so the search goes on.
        if (len[0] == 0 || end > s.length()) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        int p = start;
        while (p < end) {
            if (p + 2 > end) {
                return null;
            }
            // Only the low nibble is the index: 0x01 and 0x11 both count as 1.
            int index = Integer.parseInt(s.substring(p, p + 2), 16) & 0x0F;
            // Items must be numbered 1, 2, ... with no gap or repeat.
            if (index != list.size() + 1) {
                return null;
            }
            int[] itemLen = readLength(s, p + 2);
            if (itemLen == null) {
                return null;
            }
            int dataStart = p + 2 + itemLen[1];
            int dataEnd = dataStart + itemLen[0] * 2;
            // No item may run past the TLV, so the loop ends exactly at end.
            if (dataEnd > end) {
                return null;
            }
            list.add(s.substring(dataStart, dataEnd));
            p = dataEnd;
        }
        return list;
    }

    /**
     * TLV length at pos: {value length in bytes, hex chars used by the length}. Up to 0x80 it is one
     * byte; 0x81 / 0x82 are followed by one / two length bytes, least significant first (as
     * BoxCommandUtil writes them).
     */
    private static int[] readLength(String s, int pos) {
        if (pos + 2 > s.length()) {
            return null;
        }
        int first = Integer.parseInt(s.substring(pos, pos + 2), 16);
        // 0x80 itself is taken as a plain length of 128 bytes.
        if (first <= 0x80) {
            return new int[]{first, 2};
        }
        // The low nibble is the number of length bytes; more than two is rejected.
        int count = first & 0x0F;
        if (count > 2 || pos + 2 + count * 2 > s.length()) {
            return null;
        }
        int value = 0;
        for (int i = count; i >= 1; i--) {
            // Example: "82 2C 01" gives 0x012C = 300 bytes, using 6 hex chars.
            value = (value << 8) | Integer.parseInt(s.substring(pos + i * 2, pos + i * 2 + 2), 16);
        }
        return new int[]{value, 2 + count * 2};
    }

    /**
     * Plate text from its GBK hex bytes (12 bytes in the OBU vehicle file / card 0015), padding
     * bytes 00 / FF removed.
     */
    public static String getCarPlateString(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        int n = 0;
        // Stops at the first padding byte; anything after it is dropped, and an odd last hex digit
        // is ignored.
        for (int i = 0; i + 2 <= hex.length(); i += 2) {
            int b = Integer.parseInt(hex.substring(i, i + 2), 16);
            if (b == 0x00 || b == 0xFF) {
                break;
            }
            bytes[n++] = (byte) b;
        }
        // trim also removes spaces around the plate.
        return new String(bytes, 0, n, Charset.forName("GBK")).trim();
    }

    /**
     * Supplier (manufacturer) of an OBU from its 16-digit serial number: issuer code (4), year (2),
     * week (2), manufacturer code (2), sequence (6). The manufacturer is shown by its code.
     */
    public static String getSupplierName(String serialNumber) {
        // serialNumber needs at least 10 characters or this throws; "3201230105000001" gives
        // "厂商05".
        return "厂商" + serialNumber.substring(8, 10).toUpperCase();
    }
}
