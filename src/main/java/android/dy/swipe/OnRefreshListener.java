package android.dy.swipe;

/**
 * 顶部视图监听器
 */
public interface OnRefreshListener {

    /**
     * 刷新
     */
    void onRefresh();

}
