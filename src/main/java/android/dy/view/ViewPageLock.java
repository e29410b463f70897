/*
 * ViewPager whose swipe paging can be switched off with setLocked. While it is locked, both touch
 * hooks return false, so drags are neither intercepted nor handled, and setCurrentItem still
 * changes pages.
 */
package android.dy.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可锁定的ViewPager:锁定后不能滑动切换页面,setCurrentItem 仍然有效
 */
public class ViewPageLock extends ViewPager {
    private boolean isLocked;

    public ViewPageLock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !isLocked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !isLocked && super.onTouchEvent(ev);
    }
}
