/*
 * Binds the views of CircleAccountByNoCardFragment from the inflated layout into its fields, and
 * routes clicks on four of those views to its onViewClicked. Any missing id or wrong view type
 * makes the constructor fail through ButterKnife's Utils, and the description strings name the
 * field for that error. unbind nulls the fields, removes the four click listeners and clears
 * target, so a second unbind throws.
 */
package com.ixtefen.lr.etc.module.deposit;

import android.dy.widget.AutoClearEditText;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

/**
 * 功    能:圈存交易   圈存信息查询界面 视图绑定
 */
public class CircleAccountByNoCardFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which uses the null to detect a second unbind.
     */
    private CircleAccountByNoCardFragment target;

    /**
     * The clickable views are kept so that unbind can remove their listeners after the fragment
     * fields are already null.
     */
    private View btnSubAccountView;
    private View tvCardStateView;
    private View btnDepositMoneyView;
    private View btnRechargeView;

    public CircleAccountByNoCardFragment_ViewBinding(final CircleAccountByNoCardFragment target, View source) {
        this.target = target;

        View view;
        // Plain fields use findRequiredViewAsType, which finds and casts in one step.
        target.tvAccountNo = Utils.findRequiredViewAsType(source, R.id.tvAccountNo, "field 'tvAccountNo'", TextView.class);
        target.tvAccountBalance = Utils.findRequiredViewAsType(source, R.id.tvAccountBalance, "field 'tvAccountBalance'", TextView.class);
        // Clickable views are looked up first and then cast, so the same View can be kept for
        // unbind and given the listener.
        view = Utils.findRequiredView(source, R.id.btnRecharge, "field 'btnRecharge' and method 'onViewClicked'");
        target.btnRecharge = Utils.castView(view, R.id.btnRecharge, "field 'btnRecharge'", Button.class);
        btnRechargeView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread resets it, so a
        // double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The click goes to the constructor parameter rather than the field, so it still
                // reaches the fragment even though unbind nulls the field.
                target.onViewClicked(clicked);
            }
        });
        target.tvDateLast = Utils.findRequiredViewAsType(source, R.id.tvDateLast, "field 'tvDateLast'", TextView.class);
        target.tvIdType = Utils.findRequiredViewAsType(source, R.id.tvIdType, "field 'tvIdType'", TextView.class);
        target.tvIdNum = Utils.findRequiredViewAsType(source, R.id.tvIdNum, "field 'tvIdNum'", TextView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        target.tvUserTel = Utils.findRequiredViewAsType(source, R.id.tvUserTel, "field 'tvUserTel'", TextView.class);
        target.tvCardNo = Utils.findRequiredViewAsType(source, R.id.tvCardNo, "field 'tvCardNo'", TextView.class);
        // Unlike the other labels, the card-state label is clickable, and onViewClicked reloads
        // the card when it is tapped.
        view = Utils.findRequiredView(source, R.id.tvCardState, "field 'tvCardState' and method 'onViewClicked'");
        target.tvCardState = Utils.castView(view, R.id.tvCardState, "field 'tvCardState'", TextView.class);
        tvCardStateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvCardBalance = Utils.findRequiredViewAsType(source, R.id.tvCardBalance, "field 'tvCardBalance'", TextView.class);
        target.linearPenny = Utils.findRequiredViewAsType(source, R.id.linearPenny, "field 'linearPenny'", LinearLayout.class);
        target.edtSubAccount = Utils.findRequiredViewAsType(source, R.id.edtSubAccount, "field 'edtSubAccount'", AutoClearEditText.class);
        view = Utils.findRequiredView(source, R.id.btnSubAccount, "field 'btnSubAccount' and method 'onViewClicked'");
        target.btnSubAccount = Utils.castView(view, R.id.btnSubAccount, "field 'btnSubAccount'", Button.class);
        btnSubAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvVehiclePlate = Utils.findRequiredViewAsType(source, R.id.tvVehiclePlate, "field 'tvVehiclePlate'", TextView.class);
        // Deposit is the fourth and last clickable view; unbind must remove a listener for each
        // clickable view bound here.
        view = Utils.findRequiredView(source, R.id.btnDepositMoney, "field 'btnDepositMoney' and method 'onViewClicked'");
        target.btnDepositMoney = Utils.castView(view, R.id.btnDepositMoney, "field 'btnDepositMoney'", Button.class);
        btnDepositMoneyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy is taken so the field can be cleared before the fragment's views are
        // nulled.
        CircleAccountByNoCardFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here, so adding a bound view means adding
        // it in both places.
        target.tvAccountNo = null;
        target.tvAccountBalance = null;
        target.btnRecharge = null;
        target.tvDateLast = null;
        target.tvIdType = null;
        target.tvIdNum = null;
        target.tvUserName = null;
        target.tvUserTel = null;
        target.tvCardNo = null;
        target.tvCardState = null;
        target.tvCardBalance = null;
        target.linearPenny = null;
        target.edtSubAccount = null;
        target.btnSubAccount = null;
        target.tvVehiclePlate = null;
        target.btnDepositMoney = null;

        // Removing the listeners stops these views from holding the fragment through their click
        // callbacks.
        btnRechargeView.setOnClickListener(null);
        btnRechargeView = null;
        tvCardStateView.setOnClickListener(null);
        tvCardStateView = null;
        btnSubAccountView.setOnClickListener(null);
        btnSubAccountView = null;
        btnDepositMoneyView.setOnClickListener(null);
        btnDepositMoneyView = null;
    }
}
