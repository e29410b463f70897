/*
 * Wires RechargePayActivity's views and click handling. The constructor looks up each required
 * view by id in the source view, casts it to the expected widget type and stores it in the
 * activity's field. It also attaches click listeners to the back button and the pay button that
 * forward to onViewClick. unbind reverses this exactly once, clearing the fields and the two
 * listeners, and throws if it is called again.
 */
package com.ixtefen.lr.etc.business.recharge;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class RechargePayActivity_ViewBinding implements Unbinder {
  private RechargePayActivity target;

  /**
   * Keeps the back button so unbind can remove its click listener.
   */
  private View view2131297429;

  /**
   * Keeps the pay button so unbind can remove its click listener.
   */
  private View view2131297289;

  public RechargePayActivity_ViewBinding(RechargePayActivity target) {
    // The single-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public RechargePayActivity_ViewBinding(final RechargePayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception whose text names the field if the id is
    // missing from the layout or the view has another type.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "field 'backImageButton' and method 'onViewClick'");
    target.backImageButton = Utils.castView(view, R.id.title_back, "field 'backImageButton'", ImageButton.class);
    view2131297429 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before they reach onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.cardNoTextView = Utils.findRequiredViewAsType(source, R.id.recharge_pay_card_no, "field 'cardNoTextView'", TextView.class);
    target.balanceTextView = Utils.findRequiredViewAsType(source, R.id.recharge_pay_balance, "field 'balanceTextView'", TextView.class);
    target.plateTextView = Utils.findRequiredViewAsType(source, R.id.recharge_pay_plate, "field 'plateTextView'", TextView.class);
    target.amountTextView = Utils.findRequiredViewAsType(source, R.id.recharge_pay_amount, "field 'amountTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recharge_pay_button, "field 'payButton' and method 'onViewClick'");
    target.payButton = Utils.castView(view, R.id.recharge_pay_button, "field 'payButton'", Button.class);
    view2131297289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.payModeRadioGroup = Utils.findRequiredViewAsType(source, R.id.recharge_pay_mode_group, "field 'payModeRadioGroup'", RadioGroup.class);
    target.payWxRadioButton = Utils.findRequiredViewAsType(source, R.id.recharge_pay_wx_radio, "field 'payWxRadioButton'", RadioButton.class);
  }

  @Override
  public void unbind() {
    RechargePayActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.backImageButton = null;
    target.cardNoTextView = null;
    target.balanceTextView = null;
    target.plateTextView = null;
    target.amountTextView = null;
    target.payButton = null;
    target.payModeRadioGroup = null;
    target.payWxRadioButton = null;

    view2131297429.setOnClickListener(null);
    view2131297429 = null;
    view2131297289.setOnClickListener(null);
    view2131297289 = null;
  }
}
