/*
 * Callbacks that WheelView invokes when a drag or tap selection begins and when it ends.
 */
package android.dy.widget.wheel;

/**
 * 滚轮滚动开始/结束监听。
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
