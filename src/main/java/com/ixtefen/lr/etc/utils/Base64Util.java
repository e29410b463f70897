package com.ixtefen.lr.etc.utils;

import android.util.Base64;

/**
 * Base64 text of binary data, as sent in data URIs (one line, no wrapping).
 */
public class Base64Util {

    public static String encode(byte[] data) {
        // NO_WRAP leaves out the line breaks Base64 inserts by default.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
