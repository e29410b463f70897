/*
 * Callback that WheelView invokes after its current item changes, with the old and new indexes.
 */
package android.dy.widget.wheel;

/**
 * 滚轮选中项改变监听。
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
