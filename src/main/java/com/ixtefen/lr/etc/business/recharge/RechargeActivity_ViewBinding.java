/*
 * Connects RechargeActivity's view fields to its layout. The constructor finds each required view
 * by id, casts it to the field's type and assigns it. It then gives the back and recharge buttons
 * debouncing click listeners that forward to the activity's onViewClick. unbind undoes all of this
 * by nulling the fields and removing both listeners.
 */
package com.ixtefen.lr.etc.business.recharge;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  /**
   * The clickable views are kept so that unbind can remove the listeners from the same views they
   * were set on.
   */
  private View backClickView;

  private View rechargeClickView;

  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // With no source view given, the views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "field 'backImageButton' and method 'onViewClick'");
    target.backImageButton = Utils.castView(view, R.id.title_back, "field 'backImageButton'", ImageButton.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.cardNoTextView = Utils.findRequiredViewAsType(source, R.id.recharge_card_no, "field 'cardNoTextView'", TextView.class);
    target.balanceTextView = Utils.findRequiredViewAsType(source, R.id.recharge_balance, "field 'balanceTextView'", TextView.class);
    target.amountTextView = Utils.findRequiredViewAsType(source, R.id.recharge_amount, "field 'amountTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recharge_button, "field 'rechargeButton' and method 'onViewClick'");
    target.rechargeButton = Utils.castView(view, R.id.recharge_button, "field 'rechargeButton'", Button.class);
    rechargeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RechargeActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.backImageButton = null;
    target.cardNoTextView = null;
    target.balanceTextView = null;
    target.amountTextView = null;
    target.rechargeButton = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
    rechargeClickView.setOnClickListener(null);
    rechargeClickView = null;
  }
}
