package android.dy.swipe;

/**
 * 加载更多触发
 */
public interface SwipeLoadMoreTrigger {

    /**
     * 加载中...
     */
    void onLoadMore();

}
