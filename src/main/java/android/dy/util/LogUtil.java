/*
 * Static wrappers over android.util.Log that write each message at the matching level under the
 * fixed tag "diyun". They log only while isShowLog is true, and this class never changes it from
 * true.
 */
package android.dy.util;

import android.util.Log;

public class LogUtil {
    private static boolean isShowLog = true;

    public static void v(String msg) {
        if (isShowLog) {
            Log.v("diyun", msg);
        }
    }

    public static void d(String msg) {
        if (isShowLog) {
            Log.d("diyun", msg);
        }
    }

    public static void i(String msg) {
        if (isShowLog) {
            Log.i("diyun", msg);
        }
    }

    public static void w(String msg) {
        if (isShowLog) {
            Log.w("diyun", msg);
        }
    }

    public static void e(String msg) {
        if (isShowLog) {
            Log.e("diyun", msg);
        }
    }

}
