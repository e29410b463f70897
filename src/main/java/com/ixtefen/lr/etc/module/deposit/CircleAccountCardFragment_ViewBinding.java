/*
 * Connects the fragment's view fields to the inflated layout and routes taps on its four clickable
 * views to onViewClicked. The constructor looks up each view by id in the source view and casts it
 * to the field's type. It also keeps the clickable views so that unbind can detach their
 * listeners. unbind then clears the target and every field the constructor set. ButterKnife.bind
 * in the fragment builds this object, and the fragment's onDestroyView calls unbind.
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

public class CircleAccountCardFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, which uses its null state to refuse a second
   * call.
   */
  private CircleAccountCardFragment target;

  /**
   * The four clickable views are kept only so unbind can remove their listeners.
   */
  private View viewBtnRecharge;

  private View viewBtnSubAccount;

  private View viewTvCardState;

  private View viewBtnDepositMoney;

  public CircleAccountCardFragment_ViewBinding(final CircleAccountCardFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the layout lacks the id or the view has another type, and the
    // quoted text names the field in that error.
    target.tvAccountNo = Utils.findRequiredViewAsType(source, R.id.tvAccountNo, "field 'tvAccountNo'", TextView.class);
    target.tvAccountBalance = Utils.findRequiredViewAsType(source, R.id.tvAccountBalance, "field 'tvAccountBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnRecharge, "field 'btnRecharge' and method 'onViewClicked'");
    target.btnRecharge = Utils.castView(view, R.id.btnRecharge, "field 'btnRecharge'", Button.class);
    viewBtnRecharge = view;
    // The debouncing listener ignores a second tap that arrives before the first is handled, so a
    // double tap does not start the same screen or request twice; every clickable view routes to
    // the one onViewClicked, which switches on the id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvDateLast = Utils.findRequiredViewAsType(source, R.id.tvDateLast, "field 'tvDateLast'", TextView.class);
    target.tvIdType = Utils.findRequiredViewAsType(source, R.id.tvIdType, "field 'tvIdType'", TextView.class);
    target.tvIdNum = Utils.findRequiredViewAsType(source, R.id.tvIdNum, "field 'tvIdNum'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvUserTel = Utils.findRequiredViewAsType(source, R.id.tvUserTel, "field 'tvUserTel'", TextView.class);
    target.tvCardNo = Utils.findRequiredViewAsType(source, R.id.tvCardNo, "field 'tvCardNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCardState, "field 'tvCardState' and method 'onViewClicked'");
    target.tvCardState = Utils.castView(view, R.id.tvCardState, "field 'tvCardState'", TextView.class);
    viewTvCardState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvCardBalance = Utils.findRequiredViewAsType(source, R.id.tvCardBalance, "field 'tvCardBalance'", TextView.class);
    target.linearPenny = Utils.findRequiredViewAsType(source, R.id.linearPenny, "field 'linearPenny'", LinearLayout.class);
    target.edtSubAccount = Utils.findRequiredViewAsType(source, R.id.edtSubAccount, "field 'edtSubAccount'", AutoClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btnSubAccount, "field 'btnSubAccount' and method 'onViewClicked'");
    target.btnSubAccount = Utils.castView(view, R.id.btnSubAccount, "field 'btnSubAccount'", Button.class);
    viewBtnSubAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvVehiclePlate = Utils.findRequiredViewAsType(source, R.id.tvVehiclePlate, "field 'tvVehiclePlate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnDepositMoney, "field 'btnDepositMoney' and method 'onViewClicked'");
    target.btnDepositMoney = Utils.castView(view, R.id.btnDepositMoney, "field 'btnDepositMoney'", Button.class);
    viewBtnDepositMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CircleAccountCardFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the fragment holding no views once its view is destroyed.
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

    // Listeners are removed so the views no longer reference the fragment through them.
    viewBtnRecharge.setOnClickListener(null);
    viewBtnRecharge = null;
    viewTvCardState.setOnClickListener(null);
    viewTvCardState = null;
    viewBtnSubAccount.setOnClickListener(null);
    viewBtnSubAccount = null;
    viewBtnDepositMoney.setOnClickListener(null);
    viewBtnDepositMoney = null;
  }
}
