/*
 * Tab strip kept in step with a ViewPager. setupWithViewPager hooks a page listener and an adapter
 * observer, then populateTabs builds one TextView per page inside the inner TabStrip. Page scrolls
 * feed the strip's indicator position and offset and scroll this view so the current tab stays
 * centred; page selections recolour the tabs. onMeasure rewrites each tab's width before every
 * measure pass, and TabStrip draws the underline after its children. mSelected links the
 * selection, the indicator reset in populateTabs and the re-centring in onLayout.
 */
package com.ixtefen.lr.etc.widget.xtablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Strip of tabs for a ViewPager, with an underline that follows the pages. Titles come from the
 * adapter's getPageTitle. Tab widths: the view width divided by setxTabDisplayNum when set,
 * otherwise equal shares in fixed mode (1) or the titles' own widths in scrollable mode (0).
 * With tab gravity center (1) tabs narrower than the view are centred, with fill (0) they start
 * at the left.
 */
public class XTabLayout extends HorizontalScrollView {

    /**
     * Mode and gravity are plain ints. 1 means fixed or centre, and any other value falls to
     * scrollable or start-aligned.
     */
    private static final int MODE_FIXED = 1;
    private static final int GRAVITY_CENTER = 1;
    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_SELECTED = Color.parseColor("#25A3FA");

    private final TabStrip mTabStrip;
    /**
     * 0 means unset. Only a positive value overrides the mode in onMeasure.
     */
    private int mDisplayNum;
    private int mMode = MODE_FIXED;
    private int mSelected;

    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    /**
     * Any full data change on the adapter rebuilds all tabs, so the tab titles and count follow
     * the adapter.
     */
    private final DataSetObserver mAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateTabs();
        }
    };
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page on the left of the scroll, and positionOffset runs from 0 to 1
            // toward position + 1. The underline and the scroll are both interpolated from this
            // same pair.
            mTabStrip.setIndicator(position, positionOffset);
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill-viewport stretches the strip to at least the view's width, which is what lets
        // centre gravity centre tabs narrower than the view.
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * How many tabs share the width of one screen.
     */
    public void setxTabDisplayNum(int num) {
        mDisplayNum = num;
        requestLayout();
    }

    public void setTabMode(int mode) {
        mMode = mode;
        requestLayout();
    }

    public void setTabGravity(int gravity) {
        mTabStrip.setGravity(gravity == GRAVITY_CENTER ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        requestLayout();
    }

    /**
     * Makes one tab per page of the pager's adapter; a tap on a tab shows its page and page changes
     * move the selection.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        // Detaching from the previous pager and adapter first keeps a second call from leaving old
        // listeners attached.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        if (mPagerAdapter != null) {
            mPagerAdapter.unregisterDataSetObserver(mAdapterObserver);
        }
        mViewPager = viewPager;
        // The adapter is read only here, so the pager needs its adapter before this call. A null
        // adapter gives zero tabs.
        mPagerAdapter = viewPager.getAdapter();
        if (mPagerAdapter != null) {
            mPagerAdapter.registerDataSetObserver(mAdapterObserver);
        }
        viewPager.addOnPageChangeListener(mPageListener);
        populateTabs();
    }

    private void populateTabs() {
        // Tabs are rebuilt from scratch on every call; no old view is reused.
        mTabStrip.removeAllViews();
        int count = mPagerAdapter == null ? 0 : mPagerAdapter.getCount();
        int padding = dp(12);
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setMaxLines(1);
            tab.setEllipsize(TextUtils.TruncateAt.END);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Padding is 12dp on every side. The width set in onMeasure includes this padding, so
            // a narrow forced width ellipsizes the title.
            tab.setPadding(padding, padding, padding, padding);
            tab.setText(mPagerAdapter.getPageTitle(i));
            // Each click listener captures its own final copy of i.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager's own page callbacks then recolour the tabs and move the
                    // underline; the click itself changes no tab state.
                    mViewPager.setCurrentItem(index);
                }
            });
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // With no pager the first tab is selected. The underline jumps to the selected tab with a
        // zero offset.
        selectTab(mViewPager == null ? 0 : mViewPager.getCurrentItem());
        mTabStrip.setIndicator(mSelected, 0);
        requestLayout();
    }

    private void selectTab(int position) {
        mSelected = position;
        // Every tab gets an explicit colour, so at most one shows the selected colour. An
        // out-of-range position leaves all tabs in the normal colour.
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            TextView tab = (TextView) mTabStrip.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    /** Keeps the tab being moved to in the middle of the view. */
    private void scrollToTab(int position, float offset) {
        // getChildAt returns null for a position out of range, so a scroll before the tabs exist
        // does nothing.
        View tab = mTabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        View next = mTabStrip.getChildAt(position + 1);
        float center = tab.getLeft() + tab.getWidth() / 2f;
        if (next != null) {
            // Example: tab centres at 100 and 300 with an offset of 0.25 give 100 + 0.25 × 200 =
            // 150.
            center += offset * (next.getLeft() + next.getWidth() / 2f - center);
        }
        // Subtracting half the view width places that centre mid-view. HorizontalScrollView clamps
        // the value to its scroll range, so the first and last tabs stop at the edges.
        scrollTo((int) (center - getWidth() / 2f), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width inside the padding. Example: 1080 px with no padding and a display num of 4 gives
        // 270 px per tab.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = mTabStrip.getChildCount();
        int tabWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
        if (mDisplayNum > 0) {
            tabWidth = width / mDisplayNum;
        } else if (mMode == MODE_FIXED && count > 0) {
            tabWidth = width / count;
        }
        for (int i = 0; i < count; i++) {
            // Widths are written into the existing layout params before super measures, so they
            // apply in this same pass.
            mTabStrip.getChildAt(i).getLayoutParams().width = tabWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Tab positions move when the bounds change, so only then is the selected tab centred
        // again.
        if (changed) {
            scrollToTab(mSelected, 0);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Row of tab views that draws the underline below the selected tab's title, sliding toward the
     * next tab as the page scrolls.
     */
    private class TabStrip extends LinearLayout {
        private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mIndicatorHeight = dp(2);
        private int mPosition;
        /**
         * Fraction from 0 to 1 of the way from mPosition toward the next tab, as reported by the
         * pager.
         */
        private float mOffset;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            mIndicatorPaint.setColor(COLOR_SELECTED);
        }

        void setIndicator(int position, float offset) {
            mPosition = position;
            mOffset = offset;
            invalidate();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // Children are drawn first, so the underline lies on top of the tabs.
            super.dispatchDraw(canvas);
            TextView tab = (TextView) getChildAt(mPosition);
            // A zero width means the tab has not been laid out yet, so nothing is drawn before
            // layout.
            if (tab == null || tab.getWidth() == 0) {
                return;
            }
            float[] bounds = textBounds(tab);
            TextView next = (TextView) getChildAt(mPosition + 1);
            // The offset applies only when there is a next tab; on the last tab the underline
            // stays in place.
            if (next != null && mOffset > 0) {
                float[] nextBounds = textBounds(next);
                // Both edges move linearly toward the next title's edges, so the underline's width
                // changes too. Example: left 20→140 and right 80→240 at an offset of 0.5 give a
                // bar from 80 to 160.
                bounds[0] += mOffset * (nextBounds[0] - bounds[0]);
                bounds[1] += mOffset * (nextBounds[1] - bounds[1]);
            }
            // A 2dp bar along the strip's bottom edge.
            canvas.drawRect(bounds[0], getHeight() - mIndicatorHeight, bounds[1], getHeight(), mIndicatorPaint);
        }

        /** Left and right of the title text inside the tab. */
        private float[] textBounds(TextView tab) {
            // Measured with the tab's own paint, so the line matches the title as drawn at 15sp.
            float textWidth = tab.getPaint().measureText(String.valueOf(tab.getText()));
            float center = tab.getLeft() + tab.getWidth() / 2f;
            // Clamped to the tab width, so an ellipsized title never yields a line wider than its
            // tab.
            float half = Math.min(textWidth, tab.getWidth()) / 2f;
            return new float[]{center - half, center + half};
        }
    }
}
