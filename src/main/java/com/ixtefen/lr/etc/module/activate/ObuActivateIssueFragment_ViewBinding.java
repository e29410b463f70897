/*
 * Attaches the issue fragment to its layout. The constructor looks up three text views and three
 * buttons by id, stores them in the fragment's fields, and routes each button's clicks to
 * onViewClicked through a debouncing listener. unbind reverses all of this and can run only once
 * for each binding.
 */
package com.ixtefen.lr.etc.module.activate;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class ObuActivateIssueFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null target marks the binding as released.
   */
  private ObuActivateIssueFragment target;

  /**
   * The button views are kept here so that unbind can remove their listeners after the fragment's
   * fields are cleared.
   */
  private View viewBtnScanDevice;

  private View viewBtnCardRead;

  private View viewBtnObuIssue;

  public ObuActivateIssueFragment_ViewBinding(final ObuActivateIssueFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks the id or the view has another type, so
    // the layout must contain every id used here.
    target.tvCardNo = Utils.findRequiredViewAsType(source, R.id.tvCardNo, "field 'tvCardNo'", TextView.class);
    target.tvDeviceStatus = Utils.findRequiredViewAsType(source, R.id.tvDeviceStatus, "field 'tvDeviceStatus'", TextView.class);
    target.tvInfoObu = Utils.findRequiredViewAsType(source, R.id.tvInfoObu, "field 'tvInfoObu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnScanDevice, "field 'btnScanDevice' and method 'onViewClicked'");
    target.btnScanDevice = Utils.castView(view, R.id.btnScanDevice, "field 'btnScanDevice'", Button.class);
    viewBtnScanDevice = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap sends one command.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCardRead, "field 'btnCardRead' and method 'onViewClicked'");
    target.btnCardRead = Utils.castView(view, R.id.btnCardRead, "field 'btnCardRead'", Button.class);
    viewBtnCardRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnObuIssue, "field 'btnObuIssue' and method 'onViewClicked'");
    target.btnObuIssue = Utils.castView(view, R.id.btnObuIssue, "field 'btnObuIssue'", Button.class);
    viewBtnObuIssue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ObuActivateIssueFragment target = this.target;
    // A second unbind fails here instead of working on views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCardNo = null;
    target.tvDeviceStatus = null;
    target.tvInfoObu = null;
    target.btnScanDevice = null;
    target.btnCardRead = null;
    target.btnObuIssue = null;

    // Clearing the listeners means the views no longer hold the fragment through the anonymous
    // listener classes.
    viewBtnScanDevice.setOnClickListener(null);
    viewBtnScanDevice = null;
    viewBtnCardRead.setOnClickListener(null);
    viewBtnCardRead = null;
    viewBtnObuIssue.setOnClickListener(null);
    viewBtnObuIssue = null;
  }
}
