/*
 * ButterKnife binding for ChangeCardActivity. The one-argument constructor, used by
 * ButterKnife.bind(activity), searches the window's decor view, so it must run after
 * setContentView. It fills titleBar, nodeProgressBar and mViewPage, and throws if any id is
 * missing from the layout. unbind nulls them and throws IllegalStateException if called twice.
 */
package com.ixtefen.lr.etc.module.change.card;

import android.dy.view.DyTitleText;
import android.dy.view.ViewPageLock;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.widgets.NodeProgressBar;

public class ChangeCardActivity_ViewBinding implements Unbinder {
  private ChangeCardActivity target;

  public ChangeCardActivity_ViewBinding(ChangeCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeCardActivity_ViewBinding(ChangeCardActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'titleBar'", DyTitleText.class);
    target.nodeProgressBar = Utils.findRequiredViewAsType(source, R.id.change_obu_node_progress, "field 'nodeProgressBar'", NodeProgressBar.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.viewPagerLock, "field 'mViewPage'", ViewPageLock.class);
  }

  @Override
  public void unbind() {
    ChangeCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.nodeProgressBar = null;
    target.mViewPage = null;
  }
}
