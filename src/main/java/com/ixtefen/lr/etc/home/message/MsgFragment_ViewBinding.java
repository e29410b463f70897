/*
 * Binds MsgFragment's title bar, empty layout, tab layout and ViewPager from the inflated root by
 * id, failing at once if an id is missing or holds another view type. Unbind nulls those four
 * fields. MsgFragment binds in onCreateView and unbinds in onDestroyView, so each view lifetime
 * gets its own binding.
 */
package com.ixtefen.lr.etc.home.message;

import android.dy.view.DyTitleWhite;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.widget.xtablayout.XTabLayout;

public class MsgFragment_ViewBinding implements Unbinder {
  private MsgFragment target;

  @UiThread
  public MsgFragment_ViewBinding(MsgFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.trading_title, "field 'titleBar'", DyTitleWhite.class);
    target.layEmpty = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'layEmpty'", LinearLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_x, "field 'mTabLayout'", XTabLayout.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.vp_lock, "field 'mViewPage'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind throws instead of clearing again.
    this.target = null;

    target.titleBar = null;
    target.layEmpty = null;
    target.mTabLayout = null;
    target.mViewPage = null;
  }
}
