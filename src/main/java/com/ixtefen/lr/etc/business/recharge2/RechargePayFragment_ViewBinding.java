/*
 * Connects the views of RechargePayFragment's layout to its fields and routes pay button clicks to
 * onViewClick, and unbind undoes all of it. The constructor needs the inflated layout and runs on
 * the UI thread. unbind may be called only once.
 */
package com.ixtefen.lr.etc.business.recharge2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class RechargePayFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which makes this field the marker of an already cleared binding.
   */
  private RechargePayFragment target;

  /**
   * Kept apart from target.payButton so unbind can still remove the click listener after that
   * field is set to null.
   */
  private View payButtonView;

  @UiThread
  public RechargePayFragment_ViewBinding(final RechargePayFragment target, View source) {
    this.target = target;

    View view;
    target.cardNoTextView = Utils.findRequiredViewAsType(source, R.id.recharge_pay_card_no, "field 'cardNoTextView'", TextView.class);
    target.balanceTextView = Utils.findRequiredViewAsType(source, R.id.recharge_pay_balance, "field 'balanceTextView'", TextView.class);
    target.amountTextView = Utils.findRequiredViewAsType(source, R.id.recharge_pay_amount, "field 'amountTextView'", TextView.class);
    target.totalChargeTextView = Utils.findRequiredViewAsType(source, R.id.recharge_total_charge, "field 'totalChargeTextView'", TextView.class);
    // The description names both the field and the method, so the error raised for a missing view
    // says what needed it.
    view = Utils.findRequiredView(source, R.id.recharge_pay_button, "field 'payButton' and method 'onViewClick'");
    target.payButton = Utils.castView(view, R.id.recharge_pay_button, "field 'payButton'", Button.class);
    payButtonView = view;
    // The debouncing listener filters rapid repeat clicks before they reach onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    target.payModeRadioGroup = Utils.findRequiredViewAsType(source, R.id.recharge_pay_mode_group, "field 'payModeRadioGroup'", RadioGroup.class);
    target.payWxRadioButton = Utils.findRequiredViewAsType(source, R.id.recharge_pay_wx_radio, "field 'payWxRadioButton'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargePayFragment target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardNoTextView = null;
    target.balanceTextView = null;
    target.amountTextView = null;
    target.totalChargeTextView = null;
    target.payButton = null;
    target.payModeRadioGroup = null;
    target.payWxRadioButton = null;

    // Removing the listener drops its reference to the fragment.
    payButtonView.setOnClickListener(null);
    payButtonView = null;
  }
}
