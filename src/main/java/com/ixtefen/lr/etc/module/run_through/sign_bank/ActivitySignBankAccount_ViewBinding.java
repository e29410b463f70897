/*
 * ButterKnife view binding for ActivitySignBankAccount: the constructor looks up the title bar,
 * locked pager and progress bar by id in a source view and assigns them to the activity's
 * package-visible fields, failing if a view is missing or of the wrong type. unbind clears those
 * fields and refuses to run twice.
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

public class ActivitySignBankAccount_ViewBinding implements Unbinder {
    private ActivitySignBankAccount target;

    @UiThread
    public ActivitySignBankAccount_ViewBinding(ActivitySignBankAccount target) {
        // Used by ButterKnife.bind(activity); it searches the whole window's decor view, so
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivitySignBankAccount_ViewBinding(ActivitySignBankAccount target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_sign, "field 'titleBar'", DyTitleWhite.class);
        target.mViewPage = Utils.findRequiredViewAsType(source, R.id.viewPagerLock, "field 'mViewPage'", ViewPageLock.class);
        target.nodeProgressBar = Utils.findRequiredViewAsType(source, R.id.node_progress, "field 'nodeProgressBar'", NodeProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivitySignBankAccount target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind call hit the check above.
        this.target = null;

        target.titleBar = null;
        target.mViewPage = null;
        target.nodeProgressBar = null;
    }
}
