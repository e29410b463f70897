/*
 * Connects the fragment's fields to views in the inflated layout and routes clicks on its three
 * buttons to onViewClicked, as the Unbinder that ButterKnife.bind returns. The constructor does
 * every lookup at bind time, and unbind undoes all of them in one pass.
 */
package com.ixtefen.lr.etc.module.deposit;

import android.dy.widget.AutoClearEditText;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class DepositMvpViewWriteFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null here marks the bindings as already cleared.
   */
  private DepositMvpViewWriteFragment target;

  /**
   * Each of these keeps a button view whose click listener was installed, so unbind can detach it
   * after the target fields are nulled.
   */
  private View view2131296519;

  private View view2131296484;

  private View view2131296485;

  public DepositMvpViewWriteFragment_ViewBinding(final DepositMvpViewWriteFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout mismatch fails at bind time rather than on first use.
    target.tvCardNo = Utils.findRequiredViewAsType(source, R.id.tvCardNo, "field 'tvCardNo'", TextView.class);
    target.tvCardState = Utils.findRequiredViewAsType(source, R.id.tvCardState, "field 'tvCardState'", TextView.class);
    target.tvCardBalance = Utils.findRequiredViewAsType(source, R.id.tvCardBalance, "field 'tvCardBalance'", TextView.class);
    target.tvVehiclePlate = Utils.findRequiredViewAsType(source, R.id.tvVehiclePlate, "field 'tvVehiclePlate'", TextView.class);
    target.edtDepositSize = Utils.findRequiredViewAsType(source, R.id.edtDepositSize, "field 'edtDepositSize'", AutoClearEditText.class);
    target.tvDeviceStatus = Utils.findRequiredViewAsType(source, R.id.tvDeviceStatus, "field 'tvDeviceStatus'", TextView.class);
    target.tvInfoCard = Utils.findRequiredViewAsType(source, R.id.tvInfoCard, "field 'tvInfoCard'", TextView.class);
    // Each button is looked up once, cast for its field and kept for unbind. It also gets a
    // debouncing listener that drops rapid repeat clicks before forwarding to onViewClicked, which
    // tells the buttons apart by view id.
    view = Utils.findRequiredView(source, R.id.btnScanDevice, "field 'btnScanDevice' and method 'onViewClicked'");
    target.btnScanDevice = Utils.castView(view, R.id.btnScanDevice, "field 'btnScanDevice'", Button.class);
    view2131296519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCardRead, "field 'btnCardRead' and method 'onViewClicked'");
    target.btnCardRead = Utils.castView(view, R.id.btnCardRead, "field 'btnCardRead'", Button.class);
    view2131296484 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCheckDeposit, "field 'btnCheckDeposit' and method 'onViewClicked'");
    target.btnCheckDeposit = Utils.castView(view, R.id.btnCheckDeposit, "field 'btnCheckDeposit'", Button.class);
    view2131296485 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.radioBtn1 = Utils.findRequiredViewAsType(source, R.id.radioBtn1, "field 'radioBtn1'", RadioButton.class);
    target.radioBtn2 = Utils.findRequiredViewAsType(source, R.id.radioBtn2, "field 'radioBtn2'", RadioButton.class);
    target.radioBtn3 = Utils.findRequiredViewAsType(source, R.id.radioBtn3, "field 'radioBtn3'", RadioButton.class);
    target.radioGroupConnect = Utils.findRequiredViewAsType(source, R.id.radioGroupConnect, "field 'radioGroupConnect'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    DepositMvpViewWriteFragment target = this.target;
    // A second unbind throws instead of quietly running again on an already cleared fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's references to its views; any fragment method that
    // touches these views afterwards sees null.
    target.tvCardNo = null;
    target.tvCardState = null;
    target.tvCardBalance = null;
    target.tvVehiclePlate = null;
    target.edtDepositSize = null;
    target.tvDeviceStatus = null;
    target.tvInfoCard = null;
    target.btnScanDevice = null;
    target.btnCardRead = null;
    target.btnCheckDeposit = null;
    target.radioBtn1 = null;
    target.radioBtn2 = null;
    target.radioBtn3 = null;
    target.radioGroupConnect = null;

    // Listeners are detached through the kept views, because the fragment no longer holds
    // references to them.
    view2131296519.setOnClickListener(null);
    view2131296519 = null;
    view2131296484.setOnClickListener(null);
    view2131296484 = null;
    view2131296485.setOnClickListener(null);
    view2131296485 = null;
  }
}
