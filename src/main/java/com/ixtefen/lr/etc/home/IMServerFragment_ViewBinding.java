/*
 * Binds IMServerFragment's RecyclerView, EditText and send Button from the inflated root by id,
 * and routes send clicks to onViewClicked through a debouncing listener. unbind nulls those fields
 * and detaches the listener; calling it a second time throws IllegalStateException.
 */
package com.ixtefen.lr.etc.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class IMServerFragment_ViewBinding implements Unbinder {
    private IMServerFragment target;

    private View viewBtnSend;

    public IMServerFragment_ViewBinding(IMServerFragment target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view has another type, and the message
        // names the field.
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecycler'", RecyclerView.class);
        target.etMessage = Utils.findRequiredViewAsType(source, R.id.etMessage, "field 'etMessage'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'onViewClicked'");
        target.btnSend = Utils.castView(view, R.id.btnSend, "field 'btnSend'", Button.class);
        // Kept so unbind can remove the click listener.
        viewBtnSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        IMServerFragment target = this.target;
        // The target is nulled on the first call, so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecycler = null;
        target.etMessage = null;
        target.btnSend = null;

        viewBtnSend.setOnClickListener(null);
        viewBtnSend = null;
    }
}
