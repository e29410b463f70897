/*
 * Connects CircleAccountByNoFragment to its layout. The constructor looks up each required view by
 * id, stores it in the matching fragment field and gives the recharge button a debounced click
 * listener that calls onViewClicked. unbind clears those fields and the listener. It works once
 * only: a second call finds no target and throws.
 */
package com.ixtefen.lr.etc.module.deposit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class CircleAccountByNoFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null in unbind, which checks it to detect a repeated call.
   */
  private CircleAccountByNoFragment target;

  /**
   * Kept so unbind can still remove the click listener after the fragment's button field has been
   * cleared.
   */
  private View btnRechargeView;

  public CircleAccountByNoFragment_ViewBinding(final CircleAccountByNoFragment target, View source) {
    this.target = target;

    target.tvAccountNo = Utils.findRequiredViewAsType(source, R.id.tvAccountNo, "field 'tvAccountNo'", TextView.class);
    target.tvAccountBalance = Utils.findRequiredViewAsType(source, R.id.tvAccountBalance, "field 'tvAccountBalance'", TextView.class);
    View view;
    // The button is looked up once as a plain View, so the same object is cast into the field,
    // kept for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.btnRecharge, "field 'btnRecharge' and method 'onViewClicked'");
    target.btnRecharge = Utils.castView(view, R.id.btnRecharge, "field 'btnRecharge'", Button.class);
    btnRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvDateLast = Utils.findRequiredViewAsType(source, R.id.tvDateLast, "field 'tvDateLast'", TextView.class);
    target.tvIdType = Utils.findRequiredViewAsType(source, R.id.tvIdType, "field 'tvIdType'", TextView.class);
    target.tvIdNum = Utils.findRequiredViewAsType(source, R.id.tvIdNum, "field 'tvIdNum'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvUserTel = Utils.findRequiredViewAsType(source, R.id.tvUserTel, "field 'tvUserTel'", TextView.class);
    // The list field is bound to the view with id itemRecycler, not to an id that matches the
    // field name.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.itemRecycler, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CircleAccountByNoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any further unbind call fails at the check
    // above.
    this.target = null;

    target.tvAccountNo = null;
    target.tvAccountBalance = null;
    target.btnRecharge = null;
    target.tvDateLast = null;
    target.tvIdType = null;
    target.tvIdNum = null;
    target.tvUserName = null;
    target.tvUserTel = null;
    target.mRecycler = null;

    btnRechargeView.setOnClickListener(null);
    btnRechargeView = null;
  }
}
