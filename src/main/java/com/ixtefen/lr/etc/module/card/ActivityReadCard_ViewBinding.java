/*
 * Binds ActivityReadCard's layout view by id in ButterKnife's style. It fills target.mViewPage
 * with the required ViewPageLock from the given root view, and unbind clears both that field and
 * the stored target.
 */
package com.ixtefen.lr.etc.module.card;

import android.dy.view.ViewPageLock;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class ActivityReadCard_ViewBinding implements Unbinder {
    private ActivityReadCard target;

    public ActivityReadCard_ViewBinding(ActivityReadCard target) {
        // With no root view given, the activity window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public ActivityReadCard_ViewBinding(ActivityReadCard target, View source) {
        this.target = target;

        target.mViewPage = Utils.findRequiredViewAsType(source, R.id.viewPagerLock, "field 'mViewPage'", ViewPageLock.class);
    }

    @Override
    public void unbind() {
        ActivityReadCard target = this.target;
        // A second unbind throws, because the first one has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPage = null;
    }
}
