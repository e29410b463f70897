/*
 * Looks up the three text views and the sign button of a BindBankFragment in a source view and
 * stores them in its fields, sending button clicks to its onViewClick; unbind() clears those
 * fields and the listener again.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class BindBankFragment_ViewBinding implements Unbinder {
    private BindBankFragment   target;
    private View signBankButtonView;

    /**
     * Each findRequired call throws if the id is absent from the source view or the view has
     * another type, so the layout must hold all four ids.
     */
    public BindBankFragment_ViewBinding(final BindBankFragment target, View source) {
        this.target = target;
        target.mTvBind = Utils.findRequiredViewAsType(source, R.id.tv_bind, "field 'mTvBind'", TextView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'mTvTel'", TextView.class);
        View sign_bank = Utils.findRequiredView(source, R.id.bt_sign_bank, "field 'mNextButton' and method 'onViewClick'");
        target.mNextButton = Utils.castView(sign_bank, R.id.bt_sign_bank, "field 'mNextButton'", Button.class);
        signBankButtonView = sign_bank;
        // DebouncingOnClickListener ignores a click that comes too soon after the previous one, so
        // a quick double tap reaches onViewClick once.
        signBankButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        BindBankFragment target = this.target;
        // target doubles as the "still bound" flag, so only the first unbind call succeeds.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTvBind = null;
        target.mTvName = null;
        target.mTvTel = null;
        target.mNextButton = null;
        signBankButtonView.setOnClickListener(null);
        signBankButtonView = null;
    }
}
