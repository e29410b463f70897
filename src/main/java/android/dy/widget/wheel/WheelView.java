/*
 * Vertical picker that shows visibleItems stacked rows. Each row is a FrameLayout holding one view
 * from an AbstractWheelTextAdapter, and the current item sits in the middle row between two drawn
 * lines. Touch selection and setCurrentItem both change the selection the same way: out-of-range
 * indexes are wrapped or rejected, the rows are refilled through updateRows and change listeners
 * are notified. Touch handling turns vertical drags into one-item steps per row height and taps
 * into direct selection, bracketing each with scroll start and finish callbacks.
 */
package android.dy.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：显示 visibleItems 行，中间一行为当前项。上下拖动或点击某行切换选中项，
 * 选中项改变时回调 OnWheelChangedListener，拖动/点击的开始和结束回调 OnWheelScrollListener。
 */
public class WheelView extends LinearLayout {

    private AbstractWheelTextAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean isCyclic;
    /** 一行的高度，取自已测量的行视图 */
    private int itemHeight;
    /**
     * One FrameLayout per visible row, in top-to-bottom order and matching this layout's children;
     * each row holds at most one adapter view.
     */
    private final List<FrameLayout> rows = new ArrayList<>();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final int touchSlop;
    private final Paint linePaint = new Paint();
    /**
     * Reference Y for drags; it advances by whole row steps, so leftover movement carries into the
     * next move event.
     */
    private float lastTouchY;
    private boolean isScrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        int count = viewAdapter != null ? viewAdapter.getItemsCount() : 0;
        // Clamps the selection to the new range without notifying listeners; for example, item 10
        // with 5 items becomes 4, and no items gives 0.
        if (currentItem >= count) {
            currentItem = Math.max(count - 1, 0);
        }
        // The old row views came from the previous adapter, so all rows are rebuilt rather than
        // reused.
        resetRows();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // A reset is needed because updateRows only adds missing rows and never removes extra
        // ones.
        resetRows();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        updateRows();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** 选中第 index 项，循环模式下越界的下标按项数取模 */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Wraps the index into range; for example, with 12 items, -1 becomes 11 and 13 becomes
            // 1.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Rows are refilled before listeners run, and nothing fires when the index is
            // unchanged.
            updateRows();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** 丢弃旧的行视图后重建（换了适配器或行数） */
    private void resetRows() {
        removeAllViews();
        rows.clear();
        updateRows();
    }

    /** 用适配器的视图填充各行，中间行为当前项 */
    private void updateRows() {
        if (viewAdapter == null) {
            return;
        }
        while (rows.size() < visibleItems) {
            FrameLayout row = new FrameLayout(getContext());
            // New rows take the tallest row height seen so far, which is 0 before the first
            // measure.
            row.setMinimumHeight(itemHeight);
            rows.add(row);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        int count = viewAdapter.getItemsCount();
        for (int i = 0; i < visibleItems; i++) {
            FrameLayout row = rows.get(i);
            View old = row.getChildCount() > 0 ? row.getChildAt(0) : null;
            int index = itemIndexOfRow(i);
            if (index < 0 || index >= count) {
                if (old != null) {
                    // Uses INVISIBLE, not GONE, so the old view keeps its space in the row.
                    old.setVisibility(INVISIBLE);
                }
                continue;
            }
            View view = viewAdapter.getItem(index, old, row);
            // The row's child is replaced only when the adapter built a new view instead of
            // reusing the old one.
            if (view != old) {
                row.removeAllViews();
                row.addView(view);
            }
            view.setVisibility(VISIBLE);
        }
    }

    /** 第 row 行显示的项下标，无对应项时返回 -1 */
    private int itemIndexOfRow(int row) {
        int count = viewAdapter.getItemsCount();
        // Offset from the middle row: for example, 5 rows with currentItem 0 give -2, -1, 0, 1, 2.
        // Without cyclic mode, the first two return -1; with 10 cyclic items, they become 8 and 9.
        int index = currentItem + row - visibleItems / 2;
        if (isCyclic && count > 0) {
            return ((index % count) + count) % count;
        }
        return index < 0 || index >= count ? -1 : index;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 空行与有内容的行同高
        int height = 0;
        for (FrameLayout row : rows) {
            height = Math.max(height, row.getMeasuredHeight());
        }
        // itemHeight only grows. When it does, the rows get the new minimum height, and a second
        // measure pass is needed because the first one used the old minimums.
        if (height > itemHeight) {
            itemHeight = height;
            for (FrameLayout row : rows) {
                row.setMinimumHeight(itemHeight);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 中间选中行的上下分隔线
        if (rows.size() > visibleItems / 2) {
            // The guard skips drawing until the middle row exists, for example before any adapter
            // is set. Rows are direct children, so their top and bottom are already in this view's
            // coordinates.
            View center = rows.get(visibleItems / 2);
            canvas.drawLine(0, center.getTop(), getWidth(), center.getTop(), linePaint);
            canvas.drawLine(0, center.getBottom(), getWidth(), center.getBottom(), linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture to other views when the wheel is disabled or has no
        // items.
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return false;
        }
        // Pixels of drag per item: itemHeight once measured, otherwise the view height split
        // across the rows, never below 1. For example, 300px over 5 rows gives 60.
        int step = itemHeight > 0 ? itemHeight : Math.max(getHeight() / Math.max(visibleItems, 1), 1);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Stops scrolling parents from taking over the vertical drag; returning true
                    // keeps MOVE and UP events coming here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastTouchY;
                // Movement under touchSlop does not count as a drag, so a gesture that stays under
                // it is handled as a tap on UP.
                if (!isScrolling && Math.abs(dy) > touchSlop) {
                    isScrolling = true;
                    notifyScrollingStarted();
                }
                if (isScrolling) {
                    // 手指每移动一行的高度，选中项移动一项
                    while (dy >= step) {
                        // Dragging down shows earlier items; for example, step 60 and dy 130 move
                        // back two items and carry the leftover 10 through lastTouchY. At a
                        // non-cyclic end, setCurrentItem ignores the step, but the movement is
                        // still used up.
                        setCurrentItem(currentItem - 1);
                        dy -= step;
                        lastTouchY += step;
                    }
                    while (dy <= -step) {
                        setCurrentItem(currentItem + 1);
                        dy += step;
                        lastTouchY -= step;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!isScrolling) {
                    // 点击某一行则选中该行的项
                    for (int i = 0; i < rows.size(); i++) {
                        FrameLayout row = rows.get(i);
                        if (event.getY() >= row.getTop() && event.getY() < row.getBottom()) {
                            int index = itemIndexOfRow(i);
                            // Taps on a row with no item are ignored. Tapping the middle row still
                            // fires start and finish, but no change callback, because the index is
                            // the same.
                            if (index >= 0) {
                                notifyScrollingStarted();
                                setCurrentItem(index);
                                notifyScrollingFinished();
                            }
                            break;
                        }
                    }
                    return true;
                }
                isScrolling = false;
                notifyScrollingFinished();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (isScrolling) {
                    isScrolling = false;
                    notifyScrollingFinished();
                }
                return true;
        }
        return true;
    }

    private void notifyScrollingStarted() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    private void notifyScrollingFinished() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }
}
