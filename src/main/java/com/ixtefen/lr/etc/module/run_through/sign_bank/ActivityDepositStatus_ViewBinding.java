/*
 * Binds the deposit-status screen's title bar and locked ViewPager to the activity's fields. No
 * click handlers are registered, so unbind only nulls the two fields. It throws if called after
 * the bindings are already cleared.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import android.dy.view.DyTitleWhite;
import android.dy.view.ViewPageLock;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class ActivityDepositStatus_ViewBinding implements Unbinder {
  private ActivityDepositStatus target;

  public ActivityDepositStatus_ViewBinding(ActivityDepositStatus target) {
    // Binds against the activity's decor view so that ids in the content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityDepositStatus_ViewBinding(ActivityDepositStatus target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_sign, "field 'titleBar'", DyTitleWhite.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.viewPagerLock, "field 'mViewPage'", ViewPageLock.class);
  }

  @Override
  public void unbind() {
    ActivityDepositStatus target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind call fail at the null check.
    this.target = null;

    target.titleBar = null;
    target.mViewPage = null;
  }
}
