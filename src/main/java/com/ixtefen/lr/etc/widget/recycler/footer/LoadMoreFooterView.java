/*
 * Footer that switches between an empty, a loading and an end-of-list look by hiding or showing
 * one centred row holding a spinner and a text. setStatus is the only method that changes the row,
 * and canLoadMore reads back the same stored status. Callers therefore check canLoadMore, move to
 * LOADING before asking for a page, and then set GONE or THE_END when the page arrives.
 */
package com.ixtefen.lr.etc.widget.recycler.footer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Footer at the end of an IRecyclerView: hidden, "正在加载..." with a spinner, or "没有更多了".
 */
public class LoadMoreFooterView extends FrameLayout {

    public enum Status {
        GONE, LOADING, THE_END
    }

    /**
     * Starts as GONE, so canLoadMore is true before any call to setStatus.
     */
    private Status mStatus = Status.GONE;
    private final LinearLayout mContent;
    private final ProgressBar mProgress;
    private final TextView mText;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The row is 48dp high and the spinner is a square of half that (24dp), with a 12dp gap on
        // its right. At a density of 2.0 these come to 96 px, 48 px and 24 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        int size = height / 2;

        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        // setStatus hides only this inner row, never the FrameLayout itself.
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, height));

        mProgress = new ProgressBar(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.rightMargin = size / 2;
        mContent.addView(mProgress, lp);

        mText = new TextView(context);
        mText.setTextColor(Color.parseColor("#999999"));
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mContent.addView(mText);

        // The first state goes through the same switch as later calls, so the row starts hidden.
        setStatus(Status.GONE);
    }

    public void setStatus(Status status) {
        mStatus = status;
        // There is no default branch, and a null status makes the enum switch throw a
        // NullPointerException.
        switch (status) {
            case GONE:
                mContent.setVisibility(View.GONE);
                break;
            case LOADING:
                mContent.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.VISIBLE);
                mText.setText("正在加载...");
                break;
            case THE_END:
                mContent.setVisibility(View.VISIBLE);
                // The spinner is hidden only in this state. LOADING turns it back on, so going
                // from THE_END to LOADING shows it again.
                mProgress.setVisibility(View.GONE);
                mText.setText("没有更多了");
                break;
        }
    }

    /**
     * A new page may be asked for only while the footer is idle (not loading, not at the end).
     */
    public boolean canLoadMore() {
        // True only in GONE. While LOADING this blocks duplicate requests, and THE_END keeps
        // blocking until setStatus(GONE) is called.
        return mStatus == Status.GONE;
    }
}
