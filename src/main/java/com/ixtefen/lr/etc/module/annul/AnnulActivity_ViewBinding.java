/*
 * Binds the annul activity's title bar, locked view pager and node progress bar to its fields, and
 * clears them on unbind. The one-argument constructor searches from the window's decor view. No
 * click listeners are installed, so unbind only has to null the fields.
 */
package com.ixtefen.lr.etc.module.annul;

import android.dy.view.DyTitleText;
import android.dy.view.ViewPageLock;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.widgets.NodeProgressBar;

public class AnnulActivity_ViewBinding implements Unbinder {
  private AnnulActivity target;

  public AnnulActivity_ViewBinding(AnnulActivity target) {
    // The decor view holds the layout set by setContentView, so this must run after the layout is
    // set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public AnnulActivity_ViewBinding(AnnulActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'titleBar'", DyTitleText.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.viewPagerLock, "field 'mViewPage'", ViewPageLock.class);
    target.nodeProgressBar = Utils.findRequiredViewAsType(source, R.id.node_progress, "field 'nodeProgressBar'", NodeProgressBar.class);
  }

  @Override
  public void unbind() {
    AnnulActivity target = this.target;
    // A second unbind throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mViewPage = null;
    target.nodeProgressBar = null;
  }
}
