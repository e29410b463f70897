/*
 * Binds FirstObu2IssueFragment's three text views and three buttons to an inflated layout. Clicks
 * on each button go to the fragment's onViewClicked. The constructor assigns every field from
 * source and keeps the button views so their listeners can be removed later. unbind clears the
 * fragment's fields and these listeners once, and throws if called again.
 */
package com.ixtefen.lr.etc.module.run_through.obu;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class FirstObu2IssueFragment_ViewBinding implements Unbinder {
  /**
   * target is set to null by unbind and serves as the bound flag.
   */
  private FirstObu2IssueFragment target;

  private View btnScanDeviceView;
  private View btnCardReadView;
  private View btnObuIssueView;

  public FirstObu2IssueFragment_ViewBinding(final FirstObu2IssueFragment target, View source) {
    this.target = target;

    View view;
    // These three text views are display-only, so they get no listeners and no stored view.
    target.tvCardNo = Utils.findRequiredViewAsType(source, R.id.tvCardNo, "field 'tvCardNo'", TextView.class);
    target.tvDeviceStatus = Utils.findRequiredViewAsType(source, R.id.tvDeviceStatus, "field 'tvDeviceStatus'", TextView.class);
    target.tvInfoObu = Utils.findRequiredViewAsType(source, R.id.tvInfoObu, "field 'tvInfoObu'", TextView.class);
    // A missing id fails at bind time, so the layout must define every id looked up here.
    view = Utils.findRequiredView(source, R.id.btnScanDevice, "field 'btnScanDevice' and method 'onViewClicked'");
    target.btnScanDevice = Utils.castView(view, R.id.btnScanDevice, "field 'btnScanDevice'", Button.class);
    btnScanDeviceView = view;
    // Each button shares one click handler, and the fragment tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCardRead, "field 'btnCardRead' and method 'onViewClicked'");
    target.btnCardRead = Utils.castView(view, R.id.btnCardRead, "field 'btnCardRead'", Button.class);
    btnCardReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnObuIssue, "field 'btnObuIssue' and method 'onViewClicked'");
    target.btnObuIssue = Utils.castView(view, R.id.btnObuIssue, "field 'btnObuIssue'", Button.class);
    btnObuIssueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FirstObu2IssueFragment target = this.target;
    // A repeat unbind throws instead of clearing state that is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCardNo = null;
    target.tvDeviceStatus = null;
    target.tvInfoObu = null;
    target.btnScanDevice = null;
    target.btnCardRead = null;
    target.btnObuIssue = null;

    // Removing listeners stops clicks from reaching a fragment whose view fields are now null.
    btnScanDeviceView.setOnClickListener(null);
    btnScanDeviceView = null;
    btnCardReadView.setOnClickListener(null);
    btnCardReadView = null;
    btnObuIssueView.setOnClickListener(null);
    btnObuIssueView = null;
  }
}
