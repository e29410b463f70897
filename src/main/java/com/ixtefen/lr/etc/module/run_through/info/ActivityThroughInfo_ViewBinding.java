/*
 * Binds ActivityThroughInfo's three views: the constructors look up the title bar, progress bar
 * and pager by id in a root view (the window's decor view by default) and store them in the
 * activity's fields. unbind() nulls those fields and clears the target.
 */
package com.ixtefen.lr.etc.module.run_through.info;

import android.dy.view.DyTitleText;
import android.dy.view.ViewPageLock;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.widgets.NodeProgressBar;

public class ActivityThroughInfo_ViewBinding implements Unbinder {
  private ActivityThroughInfo target;

  public ActivityThroughInfo_ViewBinding(ActivityThroughInfo target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityThroughInfo_ViewBinding(ActivityThroughInfo target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'titleBar'", DyTitleText.class);
    target.nodeProgressBar = Utils.findRequiredViewAsType(source, R.id.node_progress, "field 'nodeProgressBar'", NodeProgressBar.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.viewPagerLock, "field 'mViewPage'", ViewPageLock.class);
  }

  @Override
  public void unbind() {
    ActivityThroughInfo target = this.target;
    // A second unbind() throws, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.nodeProgressBar = null;
    target.mViewPage = null;
  }
}
