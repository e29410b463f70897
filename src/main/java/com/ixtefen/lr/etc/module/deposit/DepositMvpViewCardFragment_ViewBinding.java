/*
 * ButterKnife binding class for DepositMvpViewCardFragment. It fills the fragment's view fields
 * from the inflated layout and routes clicks on five buttons to the fragment's onViewClicked. The
 * constructor runs from ButterKnife.bind in onCreateViewContent; it looks up each view by id and
 * assigns it to the target. unbind, called from onDestroyView, reverses this by nulling those
 * fields and detaching the listeners, and can run only once.
 */
package com.ixtefen.lr.etc.module.deposit;

import android.dy.widget.AutoClearEditText;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class DepositMvpViewCardFragment_ViewBinding implements Unbinder {
  private DepositMvpViewCardFragment target;

  /**
   * The clickable views are kept here because unbind nulls the target's fields before it removes
   * these listeners.
   */
  private View viewGoAccount;

  private View viewScanDevice;

  private View viewCardRead;

  private View viewGoDeposit;

  private View viewCheckDeposit;

  /**
   * Each required lookup throws an exception naming the field if the layout lacks the id or the
   * view has the wrong type, so the layout must contain all of them.
   */
  public DepositMvpViewCardFragment_ViewBinding(final DepositMvpViewCardFragment target, View source) {
    this.target = target;

    // Reused for each clickable button, which needs both the raw View and its cast field.
    View view;
    target.tvCardNo = Utils.findRequiredViewAsType(source, R.id.tvCardNo, "field 'tvCardNo'", TextView.class);
    target.tvCardState = Utils.findRequiredViewAsType(source, R.id.tvCardState, "field 'tvCardState'", TextView.class);
    target.tvCardBalance = Utils.findRequiredViewAsType(source, R.id.tvCardBalance, "field 'tvCardBalance'", TextView.class);
    target.tvVehiclePlate = Utils.findRequiredViewAsType(source, R.id.tvVehiclePlate, "field 'tvVehiclePlate'", TextView.class);
    target.edtDepositSize = Utils.findRequiredViewAsType(source, R.id.edtDepositSize, "field 'edtDepositSize'", AutoClearEditText.class);
    target.radioBtn1 = Utils.findRequiredViewAsType(source, R.id.radioBtn1, "field 'radioBtn1'", RadioButton.class);
    target.radioBtn2 = Utils.findRequiredViewAsType(source, R.id.radioBtn2, "field 'radioBtn2'", RadioButton.class);
    target.radioBtn3 = Utils.findRequiredViewAsType(source, R.id.radioBtn3, "field 'radioBtn3'", RadioButton.class);
    target.radioGroupConnect = Utils.findRequiredViewAsType(source, R.id.radioGroupConnect, "field 'radioGroupConnect'", RadioGroup.class);
    target.mLinearCard = Utils.findRequiredViewAsType(source, R.id.mLinearCard, "field 'mLinearCard'", LinearLayout.class);
    target.tvAccountNo = Utils.findRequiredViewAsType(source, R.id.tvAccountNo, "field 'tvAccountNo'", TextView.class);
    // Found as a plain View and cast separately, because the same View is also stored and given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.btnGoAccount, "field 'btnGoAccount' and method 'onViewClicked'");
    target.btnGoAccount = Utils.castView(view, R.id.btnGoAccount, "field 'btnGoAccount'", Button.class);
    viewGoAccount = view;
    // DebouncingOnClickListener drops a repeat click that arrives before its debounce resets, so
    // rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The radio buttons and group get no listener here; the fragment attaches its own RadioGroup
    // listener.
    target.tvDeviceStatus = Utils.findRequiredViewAsType(source, R.id.tvDeviceStatus, "field 'tvDeviceStatus'", TextView.class);
    target.tvInfoCard = Utils.findRequiredViewAsType(source, R.id.tvInfoCard, "field 'tvInfoCard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnScanDevice, "field 'btnScanDevice' and method 'onViewClicked'");
    target.btnScanDevice = Utils.castView(view, R.id.btnScanDevice, "field 'btnScanDevice'", Button.class);
    viewScanDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCardRead, "field 'btnCardRead' and method 'onViewClicked'");
    target.btnCardRead = Utils.castView(view, R.id.btnCardRead, "field 'btnCardRead'", Button.class);
    viewCardRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGoDeposit, "field 'btnGoDeposit' and method 'onViewClicked'");
    target.btnGoDeposit = Utils.castView(view, R.id.btnGoDeposit, "field 'btnGoDeposit'", Button.class);
    viewGoDeposit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCheckDeposit, "field 'btnCheckDeposit' and method 'onViewClicked'");
    target.btnCheckDeposit = Utils.castView(view, R.id.btnCheckDeposit, "field 'btnCheckDeposit'", Button.class);
    viewCheckDeposit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied and the field cleared first, so a second unbind sees null and throws.
    DepositMvpViewCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this runs, the fragment must not touch any bound view, since each of these fields is
    // null.
    target.tvCardNo = null;
    target.tvCardState = null;
    target.tvCardBalance = null;
    target.tvVehiclePlate = null;
    target.edtDepositSize = null;
    target.radioBtn1 = null;
    target.radioBtn2 = null;
    target.radioBtn3 = null;
    target.radioGroupConnect = null;
    target.mLinearCard = null;
    target.tvAccountNo = null;
    target.btnGoAccount = null;
    target.tvDeviceStatus = null;
    target.tvInfoCard = null;
    target.btnScanDevice = null;
    target.btnCardRead = null;
    target.btnGoDeposit = null;
    target.btnCheckDeposit = null;

    // Removing the listeners means these views no longer reach the fragment's onViewClicked.
    viewGoAccount.setOnClickListener(null);
    viewGoAccount = null;
    viewScanDevice.setOnClickListener(null);
    viewScanDevice = null;
    viewCardRead.setOnClickListener(null);
    viewCardRead = null;
    viewGoDeposit.setOnClickListener(null);
    viewGoDeposit = null;
    viewCheckDeposit.setOnClickListener(null);
    viewCheckDeposit = null;
  }
}
