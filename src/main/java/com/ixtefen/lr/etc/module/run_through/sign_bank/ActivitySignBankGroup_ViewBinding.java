/*
 * Binds ActivitySignBankGroup's title bar, page-locked pager and node progress bar from the
 * layout, and clears those fields on unbind. Each lookup throws if its id is missing or has a
 * different view type, with a message naming the field.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import android.dy.view.DyTitleWhite;
import android.dy.view.ViewPageLock;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.widgets.NodeProgressBar;

public class ActivitySignBankGroup_ViewBinding implements Unbinder {
    private ActivitySignBankGroup target;

    @UiThread
    public ActivitySignBankGroup_ViewBinding(ActivitySignBankGroup target) {
        // The one-argument form searches the window's decor view, so the activity's content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivitySignBankGroup_ViewBinding(ActivitySignBankGroup target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_sign, "field 'titleBar'", DyTitleWhite.class);
        target.mViewPage = Utils.findRequiredViewAsType(source, R.id.viewPagerLock, "field 'mViewPage'", ViewPageLock.class);
        target.nodeProgressBar = Utils.findRequiredViewAsType(source, R.id.node_progress, "field 'nodeProgressBar'", NodeProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivitySignBankGroup target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.mViewPage = null;
        target.nodeProgressBar = null;
    }
}
