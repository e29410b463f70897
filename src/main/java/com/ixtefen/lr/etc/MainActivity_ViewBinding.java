/*
 * Binds five views of MainActivity into its fields and clears them again. Each constructor looks
 * up the view pager, the tab radio group and three tab buttons by resource id under the given root
 * view, and fails with an exception if any of them is missing or has the wrong type. unbind nulls
 * the same fields.
 */
package com.ixtefen.lr.etc;

import android.dy.view.ViewPageLock;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target) {
        // With no root given, the lookups search the activity's whole window decor view.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mViewPage = Utils.findRequiredViewAsType(source, R.id.main_vp, "field 'mViewPage'", ViewPageLock.class);
        target.mainGroupTab = Utils.findRequiredViewAsType(source, R.id.mainGroupTab, "field 'mainGroupTab'", RadioGroup.class);
        target.mainTab1 = Utils.findRequiredViewAsType(source, R.id.main_tab1, "field 'mainTab1'", RadioButton.class);
        target.mainTab2 = Utils.findRequiredViewAsType(source, R.id.main_tab2, "field 'mainTab2'", RadioButton.class);
        target.mainTab3 = Utils.findRequiredViewAsType(source, R.id.main_tab3, "field 'mainTab3'", RadioButton.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind finds target already null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPage = null;
        target.mainGroupTab = null;
        target.mainTab1 = null;
        target.mainTab2 = null;
        target.mainTab3 = null;
    }
}
