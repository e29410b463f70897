package com.ixtefen.lr.etc.utils;

import android.util.Log;

/**
 * Logcat output under a tag chosen by the caller (android.dy.util.LogUtil always uses "diyun").
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        // Log fails on a null message; String.valueOf turns it into "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
