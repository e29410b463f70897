/*
 * Connects a ForgetFragment's views to its fields and sends clicks on three of them to its
 * onViewClicked, then undoes this in unbind. The constructor looks up each view by id in the
 * source view and fails if any is missing. It also keeps the three clickable views so their
 * listeners can be removed later. unbind may run only once; a second call throws.
 */
package com.ixtefen.lr.etc.start;

import android.dy.widget.AutoClearEditText;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class ForgetFragment_ViewBinding implements Unbinder {
  private ForgetFragment target;

  /**
   * These are kept apart from the target's fields so unbind can still detach listeners after those
   * fields are nulled.
   */
  private View tvGetSmsView;
  private View ivVisibleView;
  private View btnSubmitView;

  public ForgetFragment_ViewBinding(final ForgetFragment target, View source) {
    this.target = target;

    target.edtTell = Utils.findRequiredViewAsType(source, R.id.edt_tell, "field 'edtTell'", AutoClearEditText.class);
    target.edtSms = Utils.findRequiredViewAsType(source, R.id.edt_pw_sms, "field 'edtSms'", AutoClearEditText.class);
    View view;
    // findRequiredView throws if the id is missing, and its message names both the field and the
    // click method that depend on it.
    view = Utils.findRequiredView(source, R.id.tvGetSms1, "field 'tvGetSms' and method 'onViewClicked'");
    target.tvGetSms = Utils.castView(view, R.id.tvGetSms1, "field 'tvGetSms'", TextView.class);
    tvGetSmsView = view;
    // The debouncing listener suppresses rapid repeat clicks, so one tap triggers onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.edtPw = Utils.findRequiredViewAsType(source, R.id.edtPw1, "field 'edtPw'", AutoClearEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_visible, "field 'ivVisible' and method 'onViewClicked'");
    target.ivVisible = Utils.castView(view, R.id.iv_visible, "field 'ivVisible'", ImageView.class);
    ivVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.edtPw2 = Utils.findRequiredViewAsType(source, R.id.edtPw2, "field 'edtPw2'", AutoClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btnGoSubmit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btnGoSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetFragment target = this.target;
    // A null target means unbind already ran, so a second call fails instead of touching cleared
    // state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtTell = null;
    target.edtSms = null;
    target.tvGetSms = null;
    target.edtPw = null;
    target.ivVisible = null;
    target.edtPw2 = null;
    target.btnSubmit = null;

    // Removing the listeners stops these views from keeping a reference back to the fragment.
    tvGetSmsView.setOnClickListener(null);
    tvGetSmsView = null;
    ivVisibleView.setOnClickListener(null);
    ivVisibleView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
