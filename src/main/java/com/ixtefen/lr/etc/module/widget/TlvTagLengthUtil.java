/*
 * Builds hex-string command frames in which two hex characters make one byte, so each length is
 * the character count halved. Each value gets tag 01, 02 or 03 and a one-byte length. The result
 * is wrapped in an outer 80 tag, and fwrd, cmdId and a two-byte length from strLength go in front.
 */
package com.ixtefen.lr.etc.module.widget;

import android.text.TextUtils;

public class TlvTagLengthUtil {


    public static String strInstruct(String fwrd, String cmdId, String tagValue) {
        // For tagValue A1B2 (two bytes) the inner TLV is 0102A1B2, and the next line wraps its
        // four bytes as 80, then length 04, then that inner text.
        String tlv = "01" + lengthTp(tagValue) + tagValue;
        tlv = "80" + lengthTlv(tlv) + tlv;
        String leng = strLength(tlv);
        return fwrd + cmdId + leng + tlv;
    }

    public static String strInstruct2(String fwrd, String cmdId, String tagValue1, String tagValue2) {
        String tlv = "01" + lengthTp(tagValue1) + tagValue1 + "02" + lengthTp(tagValue2) + tagValue2;
        tlv = "80" + lengthTlv(tlv) + tlv;
        String leng = strLength(tlv);
        return fwrd + cmdId + leng + tlv;
    }

    public static String strInstruct3(String fwrd, String cmdId, String tagValue1, String tagValue2, String tagValue3) {
        String tlv = "01" + lengthTp(tagValue1) + tagValue1 + "02" + lengthTp(tagValue2) + tagValue2 + "03" + lengthTp(tagValue3) + tagValue3;
        tlv = "80" + lengthTlv(tlv) + tlv;
        String leng = strLength(tlv);
        return fwrd + cmdId + leng + tlv;
    }

    private static String lengthTlv(String value) {
        String tagLen = "00";
        if (!TextUtils.isEmpty(value)) {
            tagLen = StringToSixthUtils.intToHex(value.length() / 2);
        }
        // A one-digit hex count is left-padded to two digits; a count of 256 bytes or more keeps
        // all its digits.
        if (tagLen.length() <= 1) {
            tagLen = "0" + tagLen;
        }
        return tagLen;
    }

    private static String lengthTp(String value) {
        String tagLen = "00";
        if (!TextUtils.isEmpty(value)) {
            tagLen = StringToSixthUtils.intToHex(value.length() / 2);
        }
        if (tagLen.length() <= 1) {
            tagLen = "0" + tagLen;
        }
        return tagLen;
    }

    /**
     * 指令报文长度
     */
    public static String strLength(String value) {
        String tagLen = "0000";
        if (!TextUtils.isEmpty(value)) {
            tagLen = StringToSixthUtils.intToHex(value.length() / 2);
        }
        // For example, a one-digit hex count such as 5 becomes 0500, and a two-digit count such as
        // 1A becomes 1A00.
        if (tagLen.length() < 2) {
            tagLen = "0" + tagLen + "00";
        } else if (tagLen.length() < 3) {
            tagLen = tagLen + "00";
        } else if (tagLen.length() < 4) {
            tagLen = tagLen + "0";
        } else {
            tagLen = "" + tagLen;
        }
        return tagLen;
    }

}
