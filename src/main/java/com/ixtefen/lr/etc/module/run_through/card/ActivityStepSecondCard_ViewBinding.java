/*
 * Connects the activity's title bar, progress bar and pager fields to views under a root view, and
 * nulls them again on unbind.
 */
package com.ixtefen.lr.etc.module.run_through.card;

import android.dy.view.DyTitleText;
import android.dy.view.ViewPageLock;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.widgets.NodeProgressBar;

public class ActivityStepSecondCard_ViewBinding implements Unbinder {
  private ActivityStepSecondCard target;

  public ActivityStepSecondCard_ViewBinding(ActivityStepSecondCard target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityStepSecondCard_ViewBinding(ActivityStepSecondCard target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing from the layout or the view
    // has the wrong type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'titleBar'", DyTitleText.class);
    target.nodeProgressBar = Utils.findRequiredViewAsType(source, R.id.node_progress, "field 'nodeProgressBar'", NodeProgressBar.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.viewPagerLock, "field 'mViewPage'", ViewPageLock.class);
  }

  @Override
  public void unbind() {
    ActivityStepSecondCard target = this.target;
    // unbind works only once: it clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.nodeProgressBar = null;
    target.mViewPage = null;
  }
}
