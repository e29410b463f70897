package android.dy.view;

import android.view.View;

/**
 * 垂直滚动文字的点击回调,view 的 tag 为该行文字
 */
public interface TextMarqueeListener {
    /**
     * Runs on the main thread for the tapped row; its text is in view.getTag().
     */
    void onClick(View view);
}
