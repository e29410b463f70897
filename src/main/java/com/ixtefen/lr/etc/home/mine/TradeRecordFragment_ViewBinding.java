/*
 * Binds TradeRecordFragment's title bar, empty layout, tab bar and ViewPager by id into its
 * fields; a missing id throws while binding. unbind nulls those fields and throws
 * IllegalStateException if called a second time.
 */
package com.ixtefen.lr.etc.home.mine;

import android.dy.view.DyTitleWhite;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.widget.xtablayout.XTabLayout;

public class TradeRecordFragment_ViewBinding implements Unbinder {
    private TradeRecordFragment target;

    public TradeRecordFragment_ViewBinding(TradeRecordFragment target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.trading_title, "field 'titleBar'", DyTitleWhite.class);
        target.layEmpty = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'layEmpty'", LinearLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_x, "field 'mTabLayout'", XTabLayout.class);
        target.mViewPage = Utils.findRequiredViewAsType(source, R.id.vp_lock, "field 'mViewPage'", ViewPager.class);
    }

    @Override
    public void unbind() {
        TradeRecordFragment target = this.target;
        // target is cleared first, so only the first unbind succeeds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.layEmpty = null;
        target.mTabLayout = null;
        target.mViewPage = null;
    }
}
