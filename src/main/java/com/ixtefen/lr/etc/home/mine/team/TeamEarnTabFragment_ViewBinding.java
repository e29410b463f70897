/*
 * Binds the four views of TeamEarnTabFragment by id and clears them again in unbind. Each lookup
 * is required, so a layout missing one of these ids fails at bind time instead of leaving a null
 * field. unbind may run once only: it clears target first, so a second call throws.
 */
package com.ixtefen.lr.etc.home.mine.team;

import android.dy.view.DyTitleWhite;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.widget.xtablayout.XTabLayout;

public class TeamEarnTabFragment_ViewBinding implements Unbinder {
  private TeamEarnTabFragment target;

  public TeamEarnTabFragment_ViewBinding(TeamEarnTabFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.trading_title, "field 'titleBar'", DyTitleWhite.class);
    target.layEmpty = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'layEmpty'", LinearLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_x, "field 'mTabLayout'", XTabLayout.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.vp_lock, "field 'mViewPage'", ViewPager.class);
  }

  @Override
  public void unbind() {
    TeamEarnTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.layEmpty = null;
    target.mTabLayout = null;
    target.mViewPage = null;
  }
}
