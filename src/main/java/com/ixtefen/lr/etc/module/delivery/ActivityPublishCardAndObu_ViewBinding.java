/*
 * Binds the activity's title bar, progress bar and locked pager by their layout ids when
 * constructed, failing if a required view is missing. unbind() nulls those fields and drops the
 * target, so a second call throws IllegalStateException.
 */
package com.ixtefen.lr.etc.module.delivery;

import android.dy.view.DyTitleText;
import android.dy.view.ViewPageLock;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.widgets.NodeProgressBar;

public class ActivityPublishCardAndObu_ViewBinding implements Unbinder {
  private ActivityPublishCardAndObu target;

  @UiThread
  public ActivityPublishCardAndObu_ViewBinding(ActivityPublishCardAndObu target) {
    // This constructor searches the activity's whole window decor view for the three views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityPublishCardAndObu_ViewBinding(ActivityPublishCardAndObu target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'titleBar'", DyTitleText.class);
    target.nodeProgressBar = Utils.findRequiredViewAsType(source, R.id.node_progress, "field 'nodeProgressBar'", NodeProgressBar.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.viewPagerLock, "field 'mViewPage'", ViewPageLock.class);
  }

  @Override
  public void unbind() {
    ActivityPublishCardAndObu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.nodeProgressBar = null;
    target.mViewPage = null;
  }
}
