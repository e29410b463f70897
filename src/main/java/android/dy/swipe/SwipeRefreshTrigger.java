package android.dy.swipe;

/**
 * 刷新触发
 */
public interface SwipeRefreshTrigger {

    /**
     * 刷新中...
     */
    void onRefresh();

}
