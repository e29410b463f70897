/*
 * Binds DepositMvpActivity's mViewPage to the viewPagerLock view, taken from the activity's decor
 * view unless another root is given. unbind nulls the field and the stored target, so a second
 * call throws.
 */
package com.ixtefen.lr.etc.module.deposit;

import android.dy.view.ViewPageLock;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class DepositMvpActivity_ViewBinding implements Unbinder {
    private DepositMvpActivity target;

    @UiThread
    public DepositMvpActivity_ViewBinding(DepositMvpActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DepositMvpActivity_ViewBinding(DepositMvpActivity target, View source) {
        this.target = target;

        target.mViewPage = Utils.findRequiredViewAsType(source, R.id.viewPagerLock, "field 'mViewPage'", ViewPageLock.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DepositMvpActivity target = this.target;
        // Guards against double unbinding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPage = null;
    }
}
