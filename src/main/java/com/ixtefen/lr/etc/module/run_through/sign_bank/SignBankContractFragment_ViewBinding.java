/*
 * Connects SignBankContractFragment's fields and clicks to its layout. The constructor looks up
 * each view by id, casts it into the matching field and gives the clickable ones a debouncing
 * listener that forwards to onViewClicked, and unbind undoes all of it. tv_clear_sign gets a
 * listener but no field, and signature_pad gets a field but no listener.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.widget.Signature3View;

public class SignBankContractFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private SignBankContractFragment target;

    /**
     * These four are kept only so unbind can remove their listeners.
     */
    private View viewClearSign;
    private View viewGoPay;
    private View viewGoAhead;
    private View viewGoContract;

    public SignBankContractFragment_ViewBinding(final SignBankContractFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from the layout; the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.tv_go_contract, "field 'mTvGoContract' and method 'onViewClicked'");
        target.mTvGoContract = Utils.castView(view, R.id.tv_go_contract, "field 'mTvGoContract'", TextView.class);
        viewGoContract = view;
        // DebouncingOnClickListener ignores a click that arrives too soon after another, so a fast
        // double tap does not reach onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mSignaturePad = Utils.findRequiredViewAsType(source, R.id.signature_pad, "field 'mSignaturePad'", Signature3View.class);
        view = Utils.findRequiredView(source, R.id.btn_go_ahead, "field 'mBtnGoAhead' and method 'onViewClicked'");
        target.mBtnGoAhead = Utils.castView(view, R.id.btn_go_ahead, "field 'mBtnGoAhead'", Button.class);
        viewGoAhead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_go_pay, "field 'mBtnGoPay' and method 'onViewClicked'");
        target.mBtnGoPay = Utils.castView(view, R.id.btn_go_pay, "field 'mBtnGoPay'", Button.class);
        viewGoPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_clear_sign, "method 'onViewClicked'");
        viewClearSign = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SignBankContractFragment target = this.target;
        // A second unbind throws IllegalStateException instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's view fields are null, which onViewClicked checks for the pad
        // before clearing it.
        target.mTvGoContract = null;
        target.mSignaturePad = null;
        target.mBtnGoAhead = null;
        target.mBtnGoPay = null;

        viewGoContract.setOnClickListener(null);
        viewGoContract = null;
        viewGoAhead.setOnClickListener(null);
        viewGoAhead = null;
        viewGoPay.setOnClickListener(null);
        viewGoPay = null;
        viewClearSign.setOnClickListener(null);
        viewClearSign = null;
    }
}
