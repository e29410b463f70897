/*
 * Connects SignBankPayFragment's view fields and clicks to the inflated layout. The constructor
 * looks up each view by ID in source, casts it to the field's type and assigns it, and gives six
 * views a debouncing click listener that forwards the tapped view to the fragment's onViewClicked.
 * The clickable views are also kept here so unbind can remove their listeners after nulling every
 * field. The target reference doubles as the bound state: unbind clears it first, so a second call
 * fails.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

/**
 * SignBankPayFragment
 * butterknife
 */

public class SignBankPayFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null and uses that to reject a repeat call.
     */
    private SignBankPayFragment target;

    /**
     * Kept only so unbind can detach the listeners; poly_qr_img has no fragment field, so
     * polyQrClickView is its only reference here.
     */
    private View payAlClickView;
    private View payWxClickView;
    private View payYlClickView;
    private View goContractClickView;
    private View getInfoClickView;
    private View polyQrClickView;

    public SignBankPayFragment_ViewBinding(final SignBankPayFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is missing from source or the view has another
        // type; the quoted description names the field in that error.
        target.mPayWayTitle = Utils.findRequiredViewAsType(source, R.id.pay_way_title, "field 'mPayWayTitle'", TextView.class);
        target.mEdtMoney = Utils.findRequiredViewAsType(source, R.id.edt_money, "field 'mEdtMoney'", EditText.class);//输入的价格
        // Clickable views are fetched untyped first because the same View is needed both for the
        // cast into the field and for attaching the listener.
        View view = Utils.findRequiredView(source, R.id.fl_pay_al, "field 'mFlPayAl' and method 'onViewClicked'");
        target.mFlPayAl = Utils.castView(view, R.id.fl_pay_al, "field 'mFlPayAl'", FrameLayout.class);
        payAlClickView = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, then calls
        // doClick, which hands the view to onViewClicked so its ID selects the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_pay_wx, "field 'mFlPayWx' and method 'onViewClicked'");
        target.mFlPayWx = Utils.castView(view, R.id.fl_pay_wx, "field 'mFlPayWx'", FrameLayout.class);
        payWxClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_pay_yl, "field 'mFlPayYl' and method 'onViewClicked'");
        target.mFlPayYl = Utils.castView(view, R.id.fl_pay_yl, "field 'mFlPayYl'", FrameLayout.class);
        payYlClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.mBank = Utils.findRequiredViewAsType(source, R.id.bank, "field 'mBank'", LinearLayout.class);
        target.mPoly = Utils.findRequiredViewAsType(source, R.id.poly, "field 'mPoly'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_go_contract, "field 'mBtnGoContract' and method 'onViewClicked'");
        target.mBtnGoContract = Utils.castView(view, R.id.btn_go_contract, "field 'mBtnGoContract'", Button.class);
        goContractClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The btn_get_info button is stored in mBtnGoCard; onViewClicked treats its ID as the
        // payment confirmation.
        view = Utils.findRequiredView(source, R.id.btn_get_info, "field 'mBtnGoCard' and method 'onViewClicked'");
        target.mBtnGoCard = Utils.castView(view, R.id.btn_get_info, "field 'mBtnGoCard'", Button.class);
        getInfoClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.mCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_cpy_name, "field 'mCompanyName'", TextView.class);
        target.mBankId = Utils.findRequiredViewAsType(source, R.id.tv_bank_id, "field 'mBankId'", TextView.class);
        target.mBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mBankName'", TextView.class);
        target.mCompanyPhone = Utils.findRequiredViewAsType(source, R.id.tv_cpy_phone, "field 'mCompanyPhone'", TextView.class);
        // Bound only for its click, which onViewClicked turns into the full-screen QR view.
        polyQrClickView = Utils.findRequiredView(source, R.id.poly_qr_img, "method 'onViewClicked'");
        polyQrClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the fragment's fields can still be cleared after this.target is
        // nulled.
        SignBankPayFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so a second unbind reaches the exception above.
        this.target = null;

        target.mPayWayTitle = null;
        target.mEdtMoney = null;
        target.mFlPayAl = null;
        target.mFlPayWx = null;
        target.mFlPayYl = null;
        target.mBank = null;
        target.mPoly = null;
        target.mBtnGoContract = null;
        target.mBtnGoCard = null;
        target.mCompanyName = null;
        target.mBankId = null;
        target.mBankName = null;
        target.mCompanyPhone = null;
        // Removing each listener drops the anonymous listener objects, which hold the fragment as
        // target; the view references are then nulled.
        payAlClickView.setOnClickListener(null);
        payAlClickView = null;
        payWxClickView.setOnClickListener(null);
        payWxClickView = null;
        payYlClickView.setOnClickListener(null);
        payYlClickView = null;
        goContractClickView.setOnClickListener(null);
        goContractClickView = null;
        getInfoClickView.setOnClickListener(null);
        getInfoClickView = null;
        polyQrClickView.setOnClickListener(null);
        polyQrClickView = null;
    }
}
