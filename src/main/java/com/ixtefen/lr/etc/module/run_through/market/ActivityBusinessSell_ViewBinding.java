/*
 * Finds the title bar, the pager and the progress bar of ActivityBusinessSell by view ID and
 * assigns them to its fields, then clears them again in unbind. Each view is required, and unbind
 * may run only once per binding.
 */
package com.ixtefen.lr.etc.module.run_through.market;

import android.dy.view.DyTitleWhite;
import android.dy.view.ViewPageLock;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.widgets.NodeProgressBar;

public class ActivityBusinessSell_ViewBinding implements Unbinder {
    private ActivityBusinessSell target;

    public ActivityBusinessSell_ViewBinding(ActivityBusinessSell target) {
        // With no source view given, the window's decor view is used as the root for the ID
        // lookups.
        this(target, target.getWindow().getDecorView());
    }

    public ActivityBusinessSell_ViewBinding(ActivityBusinessSell target, View source) {
        this.target = target;

        // Fails with an error naming the field if the ID is missing or the view has a different
        // type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_sign, "field 'titleBar'", DyTitleWhite.class);
        target.mViewPage = Utils.findRequiredViewAsType(source, R.id.viewPagerLock, "field 'mViewPage'", ViewPageLock.class);
        target.nodeProgressBar = Utils.findRequiredViewAsType(source, R.id.node_progress, "field 'nodeProgressBar'", NodeProgressBar.class);
    }

    @Override
    public void unbind() {
        ActivityBusinessSell target = this.target;
        // A second unbind throws, because the target reference was cleared by the first one.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is dropped before the fields are nulled, so this binding holds no reference
        // to the activity afterwards.
        this.target = null;

        target.titleBar = null;
        target.mViewPage = null;
        target.nodeProgressBar = null;
    }
}
