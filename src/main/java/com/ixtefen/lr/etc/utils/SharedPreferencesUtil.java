package com.ixtefen.lr.etc.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values of the login/recharge screens (token, username, loginType, ...) in their own preferences
 * file; the type of each value follows the type of the value or default passed in.
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "etc_share_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        // The type is picked from the runtime class; any other object is stored as its toString
        // text and can only be read back with a String default.
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply writes to disk in the background; the new value is readable at once.
        editor.apply();
    }

    /**
     * Returns the stored value, or defaultObject when the key is absent.
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        // The default's type picks the getter; a key stored under another type makes
        // SharedPreferences throw ClassCastException.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default reads the key as a String.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    /**
     * Removes every value of this file (on logout / new login).
     */
    public static void clear(Context context) {
        getSp(context).edit().clear().apply();
    }
}
