/*
 * Connects RechargeOrderActivity's title, back button, balance and plate labels, amount grid,
 * amount field and order button to the layout. Each required view is found by id, cast to its
 * field's type and assigned. Only the back and order buttons get debouncing listeners that forward
 * to onViewClick; the activity sets the grid's item listener itself. unbind nulls every field and
 * removes both listeners.
 */
package com.ixtefen.lr.etc.business.recharge;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class RechargeOrderActivity_ViewBinding implements Unbinder {
  private RechargeOrderActivity target;

  /**
   * Both clickable views are kept so that unbind can remove the listeners from the exact views
   * they were set on.
   */
  private View backClickView;

  private View orderClickView;

  public RechargeOrderActivity_ViewBinding(RechargeOrderActivity target) {
    // With no source view given, the views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public RechargeOrderActivity_ViewBinding(final RechargeOrderActivity target, View source) {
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
    target.balanceTextView = Utils.findRequiredViewAsType(source, R.id.recharge_order_balance, "field 'balanceTextView'", TextView.class);
    target.plateTextView = Utils.findRequiredViewAsType(source, R.id.recharge_order_plate, "field 'plateTextView'", TextView.class);
    target.amountGridView = Utils.findRequiredViewAsType(source, R.id.recharge_order_amount_grid, "field 'amountGridView'", GridView.class);
    target.amountEditText = Utils.findRequiredViewAsType(source, R.id.recharge_order_input_amount, "field 'amountEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.recharge_order_button, "field 'orderButton' and method 'onViewClick'");
    target.orderButton = Utils.castView(view, R.id.recharge_order_button, "field 'orderButton'", Button.class);
    orderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RechargeOrderActivity target = this.target;
    // target is cleared on the first call, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.backImageButton = null;
    target.balanceTextView = null;
    target.plateTextView = null;
    target.amountGridView = null;
    target.amountEditText = null;
    target.orderButton = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
    orderClickView.setOnClickListener(null);
    orderClickView = null;
  }
}
