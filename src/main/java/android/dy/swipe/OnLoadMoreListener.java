package android.dy.swipe;

/**
 * 底部视图监听器
 */
public interface OnLoadMoreListener {

    /**
     * 加载更多
     */
    void onLoadMore();

}
