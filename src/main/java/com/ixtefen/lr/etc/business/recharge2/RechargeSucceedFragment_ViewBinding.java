/*
 * Connects the four views of RechargeSucceedFragment's layout to its fields and sends return
 * button clicks to onViewClick, and unbind reverses this. Each view is looked up by id in the
 * source view and cast to the field's type. unbind may run only once.
 */
package com.ixtefen.lr.etc.business.recharge2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class RechargeSucceedFragment_ViewBinding implements Unbinder {
  private RechargeSucceedFragment target;

  /**
   * Held apart from target.returnButton so the listener can still be removed in unbind after the
   * fields are set to null.
   */
  private View returnButtonView;

  @UiThread
  public RechargeSucceedFragment_ViewBinding(final RechargeSucceedFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.recharge_success_return_button, "field 'returnButton' and method 'onViewClick'");
    target.returnButton = Utils.castView(view, R.id.recharge_success_return_button, "field 'returnButton'", Button.class);
    returnButtonView = view;
    // Debouncing filters rapid repeat clicks before onViewClick finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    target.cardNoTextView = Utils.findRequiredViewAsType(source, R.id.recharge_success_card_no, "field 'cardNoTextView'", TextView.class);
    target.amountTextView = Utils.findRequiredViewAsType(source, R.id.recharge_success_amount, "field 'amountTextView'", TextView.class);
    target.balanceTextView = Utils.findRequiredViewAsType(source, R.id.recharge_success_balance, "field 'balanceTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeSucceedFragment target = this.target;
    // this.target being null is the only sign of a cleared binding, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.returnButton = null;
    target.cardNoTextView = null;
    target.amountTextView = null;
    target.balanceTextView = null;

    // Removes the listener, which holds the fragment, so the button no longer refers to it.
    returnButtonView.setOnClickListener(null);
    returnButtonView = null;
  }
}
