/*
 * Generated ButterKnife binding for the fragment. The constructor finds tvInfo and mRecycler by id
 * in the root view and casts them; it fails if either view is missing or has the wrong type.
 * unbind nulls both fields so the fragment stops holding the destroyed views.
 */
package com.ixtefen.lr.etc.module.ble.ble_box;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class BoxBlueOperateListFragment_ViewBinding implements Unbinder {
    private BoxBlueOperateListFragment target;

    public BoxBlueOperateListFragment_ViewBinding(BoxBlueOperateListFragment target, View source) {
        this.target = target;

        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.mRecycler, "field 'mRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BoxBlueOperateListFragment target = this.target;
        // The target is cleared on the first call, so a second unbind throws instead of silently
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvInfo = null;
        target.mRecycler = null;
    }
}
