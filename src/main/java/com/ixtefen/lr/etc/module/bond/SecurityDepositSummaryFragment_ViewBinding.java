/*
 * Wires the fragment's layout views into its fields. Each lookup is required, so a missing id or a
 * wrong view type fails at bind time with the quoted field name in the message. The recharge
 * button gets a debouncing click listener that forwards to onViewClick. unbind nulls every bound
 * field, detaches that listener, and throws if called a second time.
 */
package com.ixtefen.lr.etc.module.bond;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class SecurityDepositSummaryFragment_ViewBinding implements Unbinder {
  private SecurityDepositSummaryFragment target;

  private View rechargeView;

  public SecurityDepositSummaryFragment_ViewBinding(final SecurityDepositSummaryFragment target,
      View source) {
    this.target = target;

    View view;
    target.cChannelName = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'cChannelName'", TextView.class);
    target.cChannelBalance = Utils.findRequiredViewAsType(source, R.id.channel_balance, "field 'cChannelBalance'", TextView.class);
    target.cBondCount = Utils.findRequiredViewAsType(source, R.id.edt_bond_count, "field 'cBondCount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.security_summary_recharge, "field 'cRechargeButton' and method 'onViewClick'");
    target.cRechargeButton = Utils.castView(view, R.id.security_summary_recharge, "field 'cRechargeButton'", Button.class);
    // Kept so unbind can remove the click listener from the same view.
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // fromNetGetData writes into these two views, so they have to be bound before its callbacks
    // run.
    target.mCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_cpy_name, "field 'mCompanyName'", TextView.class);
    target.mBankId = Utils.findRequiredViewAsType(source, R.id.tv_bank_id, "field 'mBankId'", TextView.class);
  }

  @Override
  public void unbind() {
    SecurityDepositSummaryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cChannelName = null;
    target.cChannelBalance = null;
    target.cBondCount = null;
    target.cRechargeButton = null;
    target.mCompanyName = null;
    target.mBankId = null;

    rechargeView.setOnClickListener(null);
    rechargeView = null;
  }
}
