package com.ixtefen.lr.etc.utils;

import android.text.TextUtils;

import com.ixtefen.lr.etc.Constant;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;

/**
 * Conversions of card / OBU data and codes into display text.
 */
public class ConvertUtil {

    /**
     * Fen to yuan with two decimals: 1000 gives "10.00".
     */
    public static String F2Y(long fen) {
        // Scaling by two decimals never rounds; -5 gives "-0.05", and toPlainString avoids
        // exponent form.
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    /**
     * Hex of GBK bytes (names, ID numbers, plates, VIN ... in card and OBU files) to text;
     * padding bytes 00 and FF are dropped.
     */
    public static String hexStringToString(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A trailing odd digit is ignored ("ABC" reads only AB); a non-hex pair throws
        // NumberFormatException.
        for (int i = 0; i + 2 <= hex.length(); i += 2) {
            int b = Integer.parseInt(hex.substring(i, i + 2), 16);
            if (b != 0x00 && b != 0xFF) {
                out.write(b);
            }
        }
        // Trimming after decoding also drops padding spaces.
        return new String(out.toByteArray(), Charset.forName("GBK")).trim();
    }

    /**
     * Plate colour code ("0".."6") as "(蓝色)" to follow a plate number; "" when there is no code.
     */
    public static String getVehiclePlateColor(String color) {
        // Empty or non-digit input gives "" rather than throwing.
        if (TextUtils.isEmpty(color) || !TextUtils.isDigitsOnly(color.trim())) {
            return "";
        }
        return "(" + Constant.GetPlateColorByType(Integer.parseInt(color.trim())) + ")";
    }

    /**
     * ID document type code ("0".."7") as "(身份证)" to follow an ID number; "" when there is no code.
     */
    public static String getDescIdType(String idType) {
        if (TextUtils.isEmpty(idType) || !TextUtils.isDigitsOnly(idType.trim())) {
            return "";
        }
        int type = Integer.parseInt(idType.trim());
        // Codes outside 0..7 are shown with the number: "9" gives "(未知证件类型9)".
        if (type < 0 || type > 7) {
            return "(未知证件类型" + type + ")";
        }
        return "(" + Constant.GetPeronIDDescByTeype(type) + ")";
    }

    /**
     * A date from the server ("20190305", "2019-03-05", "2019-03-05 10:00:00") as "yyyy-MM-dd";
     * "" when there is none.
     */
    public static String FomatETCDate(String date) {
        // The literal text "null" counts as no date.
        if (TextUtils.isEmpty(date) || TextUtils.equals("null", date.trim())) {
            return "";
        }
        String d = date.trim();
        // "20190305" gives "2019-03-05"; longer text is cut to its first 10 characters, dropping
        // any time; anything else comes back unchanged.
        if (d.length() == 8 && TextUtils.isDigitsOnly(d)) {
            return d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8);
        }
        if (d.length() > 10) {
            return d.substring(0, 10);
        }
        return d;
    }

    /**
     * Vehicle type (收费车型) code of the OBU vehicle file.
     */
    public static String GetCarTypeDescByType(int type) {
        // 12 gives "2类货车", 23 gives "3类专项作业车"; codes between the ranges are unknown.
        if (type >= 1 && type <= 4) {
            return type + "类客车";
        } else if (type >= 11 && type <= 16) {
            return (type - 10) + "类货车";
        } else if (type >= 21 && type <= 26) {
            return (type - 20) + "类专项作业车";
        }
        return "未知车型";
    }

    /**
     * Vehicle user class (车种) code of the OBU vehicle file.
     */
    public static String GetCarClassDescByType(int type) {
        switch (type) {
            case 0:
                return "普通车";
            case 6:
                return "公务车";
            case 8:
                return "军警车";
            case 10:
                return "紧急车";
            case 12:
                return "免费车";
            case 14:
                return "车队";
            case 21:
                return "绿通车";
            case 22:
                return "联合收割机";
            case 23:
                return "抢险救灾车";
            case 24:
                return "集装箱车(J1)";
            case 25:
                return "大件运输车";
            case 26:
                return "应急保障车";
            case 27:
                return "货车列车或半挂汽车列车";
            case 28:
                return "集装箱车(J2)";
        }
        return "未知车种";
    }

    /**
     * Raw hex size of the OBU vehicle file as "长x宽x高": 12 digits hold three 2-byte values
     * (millimetres), 8 digits hold length 2 bytes, width and height 1 byte each (decimetres).
     */
    public static String GetCarSizeDescByRaw(String raw) {
        if (raw == null) {
            return "";
        }
        // "12C007080640" gives "4800x1800x1600"; "12C01210" gives "4800x18x16"; any other length
        // is returned raw, and non-hex digits throw.
        if (raw.length() == 12) {
            return Integer.parseInt(raw.substring(0, 4), 16) + "x"
                    + Integer.parseInt(raw.substring(4, 8), 16) + "x"
                    + Integer.parseInt(raw.substring(8, 12), 16);
        } else if (raw.length() == 8) {
            return Integer.parseInt(raw.substring(0, 4), 16) + "x"
                    + Integer.parseInt(raw.substring(4, 6), 16) + "x"
                    + Integer.parseInt(raw.substring(6, 8), 16);
        }
        return raw;
    }
}
