package android.dy.swipe;

/**
 * 拉动过程中的状态（可以根据状态显示提示信息或者动画）
 */
public interface SwipeTrigger {

    /**
     * 移动
     *
     * @param y         刷新视图滚动距离
     * @param flag      状态标志
     * @param automatic 是否自动
     */
    void onMove(int y, boolean flag, boolean automatic);

    /**
     * 准备刷新
     */
    void onPrepare();

    /**
     * 释放刷新
     */
    void onRelease();

    /**
     * 刷新完成
     */
    void onComplete();

    /**
     * 重置状态
     */
    void onReset();

}
