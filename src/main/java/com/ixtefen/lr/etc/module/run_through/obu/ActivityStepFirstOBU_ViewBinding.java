/*
 * Assigns ActivityStepFirstOBU's title bar, node progress bar and locked ViewPager, using the
 * window's decor view when no source view is given. Each lookup is required and type-checked, so a
 * missing id or a wrong view class fails during binding.
 */
package com.ixtefen.lr.etc.module.run_through.obu;

import android.dy.view.DyTitleText;
import android.dy.view.ViewPageLock;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.widgets.NodeProgressBar;

public class ActivityStepFirstOBU_ViewBinding implements Unbinder {
  private ActivityStepFirstOBU target;

  @UiThread
  public ActivityStepFirstOBU_ViewBinding(ActivityStepFirstOBU target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityStepFirstOBU_ViewBinding(ActivityStepFirstOBU target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'titleBar'", DyTitleText.class);
    target.nodeProgressBar = Utils.findRequiredViewAsType(source, R.id.node_progress, "field 'nodeProgressBar'", NodeProgressBar.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.viewPagerLock, "field 'mViewPage'", ViewPageLock.class);
  }

  @Override
  public void unbind() {
    ActivityStepFirstOBU target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is set to null before the three fields are cleared, so any later unbind throws
    // instead of clearing a second time.
    this.target = null;

    target.titleBar = null;
    target.nodeProgressBar = null;
    target.mViewPage = null;
  }
}
