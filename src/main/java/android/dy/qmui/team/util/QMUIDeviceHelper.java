/*
 * Reports whether Build.BRAND contains "essential", comparing in lowercase so any letter case
 * matches.
 */
package android.dy.qmui.team.util;

import android.os.Build;

/**
 * 设备信息
 */
public class QMUIDeviceHelper {

    /**
     * Essential 手机(刘海屏由系统自行处理状态栏)
     */
    public static boolean isEssentialPhone() {
        return Build.BRAND.toLowerCase().contains("essential");
    }
}
