/*
 * Looks up the activity's title bar, progress bar and locked pager by layout id and assigns them
 * to its fields; unbind clears them again. With only the activity given, the window's decor view
 * is used as the search root.
 */
package com.ixtefen.lr.etc.module.authenticate;

import android.dy.view.DyTitleText;
import android.dy.view.ViewPageLock;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.widgets.NodeProgressBar;

public class ActivityAuthenticate_ViewBinding implements Unbinder {
    private ActivityAuthenticate target;

    public ActivityAuthenticate_ViewBinding(ActivityAuthenticate target) {
        this(target, target.getWindow().getDecorView());
    }

    public ActivityAuthenticate_ViewBinding(ActivityAuthenticate target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type, so a changed layout fails at bind time.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'titleBar'", DyTitleText.class);
        target.nodeProgressBar = Utils.findRequiredViewAsType(source, R.id.node_progress, "field 'nodeProgressBar'", NodeProgressBar.class);
        target.mViewPage = Utils.findRequiredViewAsType(source, R.id.viewPagerLock, "field 'mViewPage'", ViewPageLock.class);
    }

    @Override
    public void unbind() {
        ActivityAuthenticate target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.nodeProgressBar = null;
        target.mViewPage = null;
    }
}
