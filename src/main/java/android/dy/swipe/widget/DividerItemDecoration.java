/*
 * Subclass that only forwards to the support library's DividerItemDecoration, so orientation
 * handling and divider drawing follow that class.
 */
package android.dy.swipe.widget;

import android.content.Context;

/**
 * 列表分割线,orientation:0 水平 1 垂直(使用主题的 listDivider)
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
