/*
 * ButterKnife binder that assigns ActivitySignBankCar's titleBar and mViewPage from the inflated
 * layout and clears them on unbind.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import android.dy.view.DyTitleWhite;
import android.dy.view.ViewPageLock;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class ActivitySignBankCar_ViewBinding implements Unbinder {
  private ActivitySignBankCar target;

  /**
   * Searches the window's decor view, so setContentView must have run before this constructor.
   */
  public ActivitySignBankCar_ViewBinding(ActivitySignBankCar target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivitySignBankCar_ViewBinding(ActivitySignBankCar target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent or the view has another type, naming the
    // field in its message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_sign, "field 'titleBar'", DyTitleWhite.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.viewPagerLock, "field 'mViewPage'", ViewPageLock.class);
  }

  @Override
  public void unbind() {
    ActivitySignBankCar target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mViewPage = null;
  }
}
