/*
 * Static helpers that change an Activity window's status bar: making it transparent with content
 * drawn under it, switching the icons between dark and light, and reading its height. The three
 * helpers that change the window do nothing below the API level that offers the change.
 */
package android.dy.qmui.team.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏工具
 */
public class QMUIStatusBarHelper {

    /**
     * 状态栏透明,内容延伸到状态栏下方
     */
    public static void translucent(Activity activity) {
        // Before KitKat there is no translucent status flag, so nothing changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop the translucent flag is cleared so that the window itself draws the
            // bar, in the transparent color set below. The layout flags let content start under
            // the bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Existing visibility flags are kept, and only the two layout flags are added.
            int flags = window.getDecorView().getSystemUiVisibility();
            window.getDecorView().setSystemUiVisibility(flags
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // On KitKat the translucent flag alone makes content extend under the bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 亮色状态栏(黑色字体)
     */
    public static void setStatusBarLightMode(Activity activity) {
        // The light-status-bar flag exists from Android 6.0 (API 23); on older versions the icons
        // stay as they are.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 暗色状态栏(白色字体)
     */
    public static void setStatusBarDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = activity.getWindow().getDecorView();
        // Clearing only this bit keeps the other visibility flags, such as the ones translucent
        // sets.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 状态栏高度(px),取系统 status_bar_height
     */
    public static int getStatusbarHeight(Context context) {
        // The system dimension is looked up by name. An id of 0 means it was not found, and the
        // height is then reported as 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) return context.getResources().getDimensionPixelSize(id);
        return 0;
    }
}
