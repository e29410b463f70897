/*
 * Binds the activity's title bar, progress bar and locked pager from the layout into the
 * activity's fields, and clears those fields again on unbind. Each lookup is required, so a
 * missing view id fails at bind time.
 */
package com.ixtefen.lr.etc.module.activate;

import android.dy.view.DyTitleText;
import android.dy.view.ViewPageLock;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.widgets.NodeProgressBar;

public class ObuActivateActivity_ViewBinding implements Unbinder {
  private ObuActivateActivity target;

  public ObuActivateActivity_ViewBinding(ObuActivateActivity target) {
    // The one-argument form searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ObuActivateActivity_ViewBinding(ObuActivateActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'titleBar'", DyTitleText.class);
    target.nodeProgressBar = Utils.findRequiredViewAsType(source, R.id.node_progress, "field 'nodeProgressBar'", NodeProgressBar.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.viewPagerLock, "field 'mViewPage'", ViewPageLock.class);
  }

  @Override
  public void unbind() {
    ObuActivateActivity target = this.target;
    // Unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.nodeProgressBar = null;
    target.mViewPage = null;
  }
}
