/*
 * Binds VehicleResetObuFragment's three text views and three buttons from the source layout and
 * sends every button click to the fragment's onViewClicked. The constructor must run before the
 * fragment reads its view fields. unbind clears those fields, detaches the listeners, and throws
 * if called twice.
 */
package com.ixtefen.lr.etc.module_obu.reset_vehicle;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class VehicleResetObuFragment_ViewBinding implements Unbinder {
  private VehicleResetObuFragment target;

  /**
   * Held only so unbind can remove the listeners from these views.
   */
  private View btnScanDeviceView;

  private View btnCardReadView;

  private View btnObuIssueView;

  public VehicleResetObuFragment_ViewBinding(final VehicleResetObuFragment target, View source) {
    this.target = target;

    View view;
    // Fails at once when the id is absent or the view has another type, naming the field in the
    // error.
    target.tvCardNo = Utils.findRequiredViewAsType(source, R.id.tvCardNo, "field 'tvCardNo'", TextView.class);
    target.tvDeviceStatus = Utils.findRequiredViewAsType(source, R.id.tvDeviceStatus, "field 'tvDeviceStatus'", TextView.class);
    target.tvInfoObu = Utils.findRequiredViewAsType(source, R.id.tvInfoObu, "field 'tvInfoObu'", TextView.class);
    // Looked up once, then cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.btnScanDevice, "field 'btnScanDevice' and method 'onViewClicked'");
    target.btnScanDevice = Utils.castView(view, R.id.btnScanDevice, "field 'btnScanDevice'", Button.class);
    btnScanDeviceView = view;
    // Debouncing ignores rapid repeat taps, so a double tap sends one command.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCardRead, "field 'btnCardRead' and method 'onViewClicked'");
    target.btnCardRead = Utils.castView(view, R.id.btnCardRead, "field 'btnCardRead'", Button.class);
    btnCardReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnObuIssue, "field 'btnObuIssue' and method 'onViewClicked'");
    target.btnObuIssue = Utils.castView(view, R.id.btnObuIssue, "field 'btnObuIssue'", Button.class);
    btnObuIssueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    VehicleResetObuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second call hits the check above.
    this.target = null;

    // With these null, the fragment's btnCardRead null check skips status updates after the view
    // is gone.
    target.tvCardNo = null;
    target.tvDeviceStatus = null;
    target.tvInfoObu = null;
    target.btnScanDevice = null;
    target.btnCardRead = null;
    target.btnObuIssue = null;

    // Removing listeners drops the views' references to the anonymous classes that hold the
    // fragment.
    btnScanDeviceView.setOnClickListener(null);
    btnScanDeviceView = null;
    btnCardReadView.setOnClickListener(null);
    btnCardReadView = null;
    btnObuIssueView.setOnClickListener(null);
    btnObuIssueView = null;
  }
}
