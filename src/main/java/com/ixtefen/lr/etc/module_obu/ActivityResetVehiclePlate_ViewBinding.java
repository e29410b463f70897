/*
 * ButterKnife binding that finds the title bar and the pager by id and assigns them to the
 * activity's fields, then clears them on unbind.
 */
package com.ixtefen.lr.etc.module_obu;

import android.dy.view.DyTitleText;
import android.dy.view.ViewPageLock;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class ActivityResetVehiclePlate_ViewBinding implements Unbinder {
  private ActivityResetVehiclePlate target;

  public ActivityResetVehiclePlate_ViewBinding(ActivityResetVehiclePlate target) {
    // Without an explicit view, lookups run against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityResetVehiclePlate_ViewBinding(ActivityResetVehiclePlate target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'titleBar'", DyTitleText.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.viewPagerLock, "field 'mViewPage'", ViewPageLock.class);
  }

  @Override
  public void unbind() {
    ActivityResetVehiclePlate target = this.target;
    // A second unbind throws, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mViewPage = null;
  }
}
