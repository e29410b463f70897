/*
 * Wires a SetPhoneFragment to its layout: the constructor looks up each required view under the
 * given root, stores it in the fragment's fields, and attaches click handlers to the two send
 * controls and the submit button. unbind reverses this by clearing the fragment's fields and
 * detaching those listeners. The class keeps its own references to the three clickable views so
 * unbind can still reach them after the fragment's fields are nulled. Construction must come
 * before unbind, and unbind may run only once.
 */
package com.ixtefen.lr.etc.home.mine.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class SetPhoneFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also makes a second unbind call fail.
   */
  private SetPhoneFragment target;

  private View tvSendView;
  private View tvSend2View;
  private View btnSubmitView;

  public SetPhoneFragment_ViewBinding(final SetPhoneFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or has the wrong type, and the quoted name
    // appears in that error message.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.layoutStep1Tell = Utils.findRequiredViewAsType(source, R.id.layout_step1_tell, "field 'layoutStep1Tell'", LinearLayout.class);
    target.edtSms = Utils.findRequiredViewAsType(source, R.id.edt_sms, "field 'edtSms'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    // All three handlers call the same onViewClicked, so the fragment must tell them apart by the
    // view passed in. The debouncing listener drops a repeat click until the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutStep1Code = Utils.findRequiredViewAsType(source, R.id.layout_step1_code, "field 'layoutStep1Code'", LinearLayout.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    target.layoutStep2Tell = Utils.findRequiredViewAsType(source, R.id.layout_step2_tell, "field 'layoutStep2Tell'", LinearLayout.class);
    target.edtSms2 = Utils.findRequiredViewAsType(source, R.id.edt_sms2, "field 'edtSms2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send2, "field 'tvSend2' and method 'onViewClicked'");
    target.tvSend2 = Utils.castView(view, R.id.tv_send2, "field 'tvSend2'", TextView.class);
    tvSend2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutStep2Code = Utils.findRequiredViewAsType(source, R.id.layout_step2_code, "field 'layoutStep2Code'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetPhoneFragment target = this.target;
    // Rejects a second call because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.layoutStep1Tell = null;
    target.edtSms = null;
    target.tvSend = null;
    target.layoutStep1Code = null;
    target.edtPhone = null;
    target.layoutStep2Tell = null;
    target.edtSms2 = null;
    target.tvSend2 = null;
    target.layoutStep2Code = null;
    target.btnSubmit = null;

    // Removing the listeners stops these views from keeping the fragment reachable through the
    // handlers, which capture target.
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    tvSend2View.setOnClickListener(null);
    tvSend2View = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
