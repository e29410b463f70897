/*
 * Connects the activity's annotated view fields to the views in its layout, and sends clicks on
 * the account row and the pay button to onViewClicked. The one-argument constructor uses the
 * window's decor view as the root, so the layout must already be set, as it is in onCreate. unbind
 * undoes everything: it nulls the fields, removes both listeners and drops the target, and a
 * second call throws.
 */
package com.ixtefen.lr.etc.module.deposit.recharge;

import android.dy.view.DyTitleText;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class DepositUnionPayActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is what lets a repeated unbind be detected.
   */
  private DepositUnionPayActivity target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View tvAccountNoView;
  private View btnPayView;

  @UiThread
  public DepositUnionPayActivity_ViewBinding(DepositUnionPayActivity target) {
    // Finds views under the decor view, so it has to run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DepositUnionPayActivity_ViewBinding(final DepositUnionPayActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", DyTitleText.class);
    // findRequiredView throws if the id is missing from the layout; the text names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.tvAccountNo, "field 'tvAccountNo' and method 'onViewClicked'");
    target.tvAccountNo = Utils.castView(view, R.id.tvAccountNo, "field 'tvAccountNo'", TextView.class);
    tvAccountNoView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, which limits duplicate account
    // reloads and pay requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAccountBalance = Utils.findRequiredViewAsType(source, R.id.tvAccountBalance, "field 'tvAccountBalance'", TextView.class);
    target.tvLastTime = Utils.findRequiredViewAsType(source, R.id.tvLastTime, "field 'tvLastTime'", TextView.class);
    target.tvUserIdNum = Utils.findRequiredViewAsType(source, R.id.tvUserIdNum, "field 'tvUserIdNum'", TextView.class);
    target.tvUserIdType = Utils.findRequiredViewAsType(source, R.id.tvUserIdType, "field 'tvUserIdType'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvUserTel = Utils.findRequiredViewAsType(source, R.id.tvUserTel, "field 'tvUserTel'", TextView.class);
    target.rechargePayWxRadio = Utils.findRequiredViewAsType(source, R.id.recharge_pay_wx_radio, "field 'rechargePayWxRadio'", RadioButton.class);
    target.rechargePayModeGroup = Utils.findRequiredViewAsType(source, R.id.recharge_pay_mode_group, "field 'rechargePayModeGroup'", RadioGroup.class);
    target.mEdtMoney = Utils.findRequiredViewAsType(source, R.id.edt_save_recharge, "field 'mEdtMoney'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnRechargePay, "field 'btnPay' and method 'onViewClicked'");
    target.btnPay = Utils.castView(view, R.id.btnRechargePay, "field 'btnPay'", Button.class);
    btnPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DepositUnionPayActivity target = this.target;
    // Unbinding twice fails fast instead of clearing fields on a stale target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.tvAccountNo = null;
    target.tvAccountBalance = null;
    target.tvLastTime = null;
    target.tvUserIdNum = null;
    target.tvUserIdType = null;
    target.tvUserName = null;
    target.tvUserTel = null;
    target.rechargePayWxRadio = null;
    target.rechargePayModeGroup = null;
    target.mEdtMoney = null;
    target.btnPay = null;

    // Removing the listeners stops the views from keeping a reference to the activity after
    // unbind.
    tvAccountNoView.setOnClickListener(null);
    tvAccountNoView = null;
    btnPayView.setOnClickListener(null);
    btnPayView = null;
  }
}
