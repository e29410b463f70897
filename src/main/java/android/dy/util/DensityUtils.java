/*
 * Reads the screen width and converts dp to px using the given context's display metrics.
 */
package android.dy.util;

import android.content.Context;

/**
 * 屏幕尺寸与单位换算
 */
public class DensityUtils {

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * dp 转 px(四舍五入)
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds the result. 10dp at density 1.5 gives 15.5, so 15;
        // 3dp at 2.75 gives 8.75, so 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 同 dp2px
     */
    public static int dip2px(Context context, float dip) {
        return dp2px(context, dip);
    }
}
