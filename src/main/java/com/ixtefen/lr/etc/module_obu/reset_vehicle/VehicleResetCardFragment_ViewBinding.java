/*
 * Binds VehicleResetCardFragment's three text views and three buttons from the source layout and
 * sends each button's clicks to the fragment's onViewClicked. The constructor assigns the
 * fragment's fields, so it must run before the fragment uses them. unbind clears those fields and
 * detaches the listeners, and a second unbind throws.
 */
package com.ixtefen.lr.etc.module_obu.reset_vehicle;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class VehicleResetCardFragment_ViewBinding implements Unbinder {
  private VehicleResetCardFragment target;

  /**
   * References to the clickable views, used only by unbind to remove their listeners.
   */
  private View btnScanDeviceView;

  private View btnCardReadView;

  private View btnObuIssueView;

  public VehicleResetCardFragment_ViewBinding(final VehicleResetCardFragment target, View source) {
    this.target = target;

    View view;
    // Throws if tvCardNo is missing or is not a TextView, so a layout lacking these ids fails at
    // bind time rather than later.
    target.tvCardNo = Utils.findRequiredViewAsType(source, R.id.tvCardNo, "field 'tvCardNo'", TextView.class);
    target.tvDeviceStatus = Utils.findRequiredViewAsType(source, R.id.tvDeviceStatus, "field 'tvDeviceStatus'", TextView.class);
    target.tvInfoObu = Utils.findRequiredViewAsType(source, R.id.tvInfoObu, "field 'tvInfoObu'", TextView.class);
    // The same view both fills a field and gets a listener, so it is looked up once and cast
    // separately.
    view = Utils.findRequiredView(source, R.id.btnScanDevice, "field 'btnScanDevice' and method 'onViewClicked'");
    target.btnScanDevice = Utils.castView(view, R.id.btnScanDevice, "field 'btnScanDevice'", Button.class);
    btnScanDeviceView = view;
    // Debouncing drops quick repeat taps, so one tap sends one command to the host.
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
    VehicleResetCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    // Nulling these fields lets the fragment's btnCardRead null check skip updates once the view
    // is destroyed.
    target.tvCardNo = null;
    target.tvDeviceStatus = null;
    target.tvInfoObu = null;
    target.btnScanDevice = null;
    target.btnCardRead = null;
    target.btnObuIssue = null;

    btnScanDeviceView.setOnClickListener(null);
    btnScanDeviceView = null;
    btnCardReadView.setOnClickListener(null);
    btnCardReadView = null;
    btnObuIssueView.setOnClickListener(null);
    btnObuIssueView = null;
  }
}
