/*
 * Container that shifts its content view down to reveal a header for pull-to-refresh, or up to
 * reveal a footer for load-more, by offsetting the layout. Touches go through
 * onInterceptTouchEvent and onTouchEvent to startDragIfNeeded. That method starts a drag only past
 * the touch slop, and only when the content cannot scroll any further that way. Each move sets
 * mOffset to half the finger distance and lays out again. On release the offset is compared with
 * the header or footer height (or 64dp). The layout then either enters a refreshing or loading
 * state, which blocks drags until endRefresh or endLoadMore, or snaps back. Triggers implementing
 * SwipeTrigger hear onPrepare, onMove, onRelease, onComplete and onReset in that order.
 */
package android.dy.swipe.widget;

import android.content.Context;
import android.dy.swipe.OnLoadMoreListener;
import android.dy.swipe.OnRefreshListener;
import android.dy.swipe.SwipeLoadMoreTrigger;
import android.dy.swipe.SwipeRefreshTrigger;
import android.dy.swipe.SwipeTrigger;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 下拉刷新 / 上拉加载更多容器。
 * 子 View:实现 SwipeRefreshTrigger 的为顶部视图,实现 SwipeLoadMoreTrigger 的为底部视图,
 * 其余第一个为内容视图(target)。没有顶部/底部视图时按 64dp 触发。
 */
public class SwipeLayout extends ViewGroup {
    /**
     * mStatus holds one of these values. Any value other than the default makes touches pass
     * through until the matching end call.
     */
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_REFRESHING = 1;
    private static final int STATUS_LOADING_MORE = 2;
    /**
     * Content moves half the finger distance, so a 200px pull gives a 100px offset.
     */
    private static final float DRAG_RATE = 0.5f;

    private View mHeader;
    private View mTarget;
    private View mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private int mStatus = STATUS_DEFAULT;
    /** 内容偏移:正数下拉,负数上拉 */
    private int mOffset;
    /**
     * True once this gesture has gone past the slop; reset on DOWN, UP and CANCEL.
     */
    private boolean mDragging;
    /**
     * Y where the gesture began. It is moved by the slop when a drag starts, so the offset grows
     * from about 0 instead of jumping.
     */
    private float mInitialY;
    private final int mTouchSlop;
    /**
     * 64dp in px, used when there is no header or footer, or when it measured 0 high.
     */
    private final int mDefaultDistance;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Header and footer are chosen by interface, and the last such child wins. Only the
            // first other child becomes the target; any further children are neither measured nor
            // laid out.
            if (child instanceof SwipeRefreshTrigger) mHeader = child;
            else if (child instanceof SwipeLoadMoreTrigger) mFooter = child;
            else if (mTarget == null) mTarget = child;
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return mStatus == STATUS_REFRESHING;
    }

    public boolean isLoadingMore() {
        return mStatus == STATUS_LOADING_MORE;
    }

    /**
     * 结束刷新,顶部视图收回
     */
    public void endRefresh() {
        // Does nothing unless the layout is refreshing, so a second call, or a call during
        // load-more, does nothing.
        if (mStatus != STATUS_REFRESHING) return;
        finish(mHeader);
    }

    /**
     * 结束加载更多,底部视图收回
     */
    public void endLoadMore() {
        if (mStatus != STATUS_LOADING_MORE) return;
        finish(mFooter);
    }

    private void finish(View trigger) {
        // Status is reset first so touches work again. The trigger then sees onComplete, the
        // content snaps back, and the trigger sees onReset.
        mStatus = STATUS_DEFAULT;
        if (trigger instanceof SwipeTrigger) ((SwipeTrigger) trigger).onComplete();
        setOffset(0);
        if (trigger instanceof SwipeTrigger) ((SwipeTrigger) trigger).onReset();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerW = width - getPaddingLeft() - getPaddingRight();
        int innerH = height - getPaddingTop() - getPaddingBottom();
        if (mTarget != null) {
            // The target always fills the padded area. Header and footer take the full width and
            // whatever height they ask for.
            mTarget.measure(MeasureSpec.makeMeasureSpec(innerW, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerH, MeasureSpec.EXACTLY));
        }
        int childW = MeasureSpec.makeMeasureSpec(innerW, MeasureSpec.EXACTLY);
        int childH = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (mHeader != null) mHeader.measure(childW, childH);
        if (mFooter != null) mFooter.measure(childW, childH);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        // mOffset shifts all three views. The header sits directly above the content and the
        // footer directly below it, so at offset 0 both lie outside the content area.
        int top = getPaddingTop() + mOffset;
        if (mTarget != null) {
            mTarget.layout(left, top, left + mTarget.getMeasuredWidth(), top + mTarget.getMeasuredHeight());
        }
        if (mHeader != null) {
            mHeader.layout(left, top - mHeader.getMeasuredHeight(), left + mHeader.getMeasuredWidth(), top);
        }
        if (mFooter != null) {
            int footerTop = top + (mTarget != null ? mTarget.getMeasuredHeight() : 0);
            mFooter.layout(left, footerTop, left + mFooter.getMeasuredWidth(), footerTop + mFooter.getMeasuredHeight());
        }
    }

    private int refreshDistance() {
        // The trigger distance is the header's measured height. A 150px header needs a 150px
        // offset, which is a 300px pull at DRAG_RATE 0.5.
        return mHeader != null && mHeader.getMeasuredHeight() > 0 ? mHeader.getMeasuredHeight() : mDefaultDistance;
    }

    private int loadMoreDistance() {
        return mFooter != null && mFooter.getMeasuredHeight() > 0 ? mFooter.getMeasuredHeight() : mDefaultDistance;
    }

    /**
     * 按手指移动判断是否开始拖动:下拉需内容已到顶,上拉需内容已到底
     */
    private boolean startDragIfNeeded(float y) {
        // During a drag, while busy, or with no target, the current drag state is returned
        // unchanged.
        if (mDragging || mStatus != STATUS_DEFAULT || mTarget == null) return mDragging;
        float dy = y - mInitialY;
        // canScrollVertically(-1) being false means the content is at its top; the check with 1
        // tests its bottom.
        if (dy > mTouchSlop && mRefreshEnabled && !mTarget.canScrollVertically(-1)) {
            // With an 8px slop, a finger 10px below the start leaves 2px, which gives a first
            // offset of 1px.
            mInitialY += mTouchSlop;
            mDragging = true;
            if (mHeader instanceof SwipeTrigger) ((SwipeTrigger) mHeader).onPrepare();
        } else if (dy < -mTouchSlop && mLoadMoreEnabled && !mTarget.canScrollVertically(1)) {
            mInitialY -= mTouchSlop;
            mDragging = true;
            if (mFooter instanceof SwipeTrigger) ((SwipeTrigger) mFooter).onPrepare();
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing or loading, events go to the children untouched.
        if (!isEnabled() || mStatus != STATUS_DEFAULT) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true once a drag starts takes the rest of the gesture away from the
                // child.
                return startDragIfNeeded(ev.getY());
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mStatus != STATUS_DEFAULT) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mDragging = false;
                // Claiming DOWN lets this view receive the moves that follow when no child took
                // the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfNeeded(ev.getY())) {
                    // After the slop shift the start might be 100; a finger at 300 then gives
                    // (300-100)*0.5 = 100.
                    int offset = (int) ((ev.getY() - mInitialY) * DRAG_RATE);
                    // A disabled direction is clamped to 0, so the content cannot cross into it
                    // even though the drag started the other way.
                    if (!mRefreshEnabled) offset = Math.min(offset, 0);
                    if (!mLoadMoreEnabled) offset = Math.max(offset, 0);
                    setOffset(offset);
                    // An offset of 0 counts as the header side.
                    View trigger = offset >= 0 ? mHeader : mFooter;
                    if (trigger instanceof SwipeTrigger) {
                        // The second onMove argument tells the trigger whether releasing now would
                        // fire. This code always passes false as the third argument.
                        int distance = offset >= 0 ? refreshDistance() : loadMoreDistance();
                        ((SwipeTrigger) trigger).onMove(offset, Math.abs(offset) >= distance, false);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Only a real drag is released; a tap just consumes the event.
                    release();
                }
                return true;
        }
        return false;
    }

    /**
     * 松手:超过触发距离则开始刷新/加载更多并停在视图高度处,否则收回
     */
    private void release() {
        // To refresh, the offset must be positive and at least the header height, or 64dp without
        // a header.
        if (mOffset > 0 && mOffset >= refreshDistance()) {
            mStatus = STATUS_REFRESHING;
            // Without a header, refreshing puts the content back at 0 because there is nothing to
            // show above it.
            setOffset(mHeader != null ? refreshDistance() : 0);
            if (mHeader instanceof SwipeTrigger) ((SwipeTrigger) mHeader).onRelease();
            if (mHeader instanceof SwipeRefreshTrigger) ((SwipeRefreshTrigger) mHeader).onRefresh();
            // The header hears onRelease and onRefresh before the listener is called.
            if (mRefreshListener != null) mRefreshListener.onRefresh();
        } else if (mOffset < 0 && -mOffset >= loadMoreDistance()) {
            mStatus = STATUS_LOADING_MORE;
            setOffset(mFooter != null ? -loadMoreDistance() : 0);
            if (mFooter instanceof SwipeTrigger) ((SwipeTrigger) mFooter).onRelease();
            if (mFooter instanceof SwipeLoadMoreTrigger) ((SwipeLoadMoreTrigger) mFooter).onLoadMore();
            if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore();
        } else {
            // For a pull that is too short, the trigger on the side that was pulled is reset after
            // the content snaps back.
            View trigger = mOffset >= 0 ? mHeader : mFooter;
            setOffset(0);
            if (trigger instanceof SwipeTrigger) ((SwipeTrigger) trigger).onReset();
        }
    }

    private void setOffset(int offset) {
        mOffset = offset;
        // Offsets take effect only in onLayout, so each change requests a new layout. The move is
        // not animated.
        requestLayout();
    }
}
