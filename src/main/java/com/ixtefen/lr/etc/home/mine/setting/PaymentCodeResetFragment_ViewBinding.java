/*
 * Binds a PaymentCodeResetFragment's layout views into the fragment's fields and sends clicks on
 * the send-code text and the submit button to its onViewClicked. The constructor does every lookup
 * up front, so a layout missing any of the ten ids fails when binding runs. unbind reverses the
 * binding by clearing the fields and listeners, and it may run only once per binding.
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

public class PaymentCodeResetFragment_ViewBinding implements Unbinder {
  private PaymentCodeResetFragment target;

  /**
   * Held apart from target.tvSend so unbind can still detach the listener after that field is
   * nulled.
   */
  private View tvSendView;

  private View btnSubmitView;

  public PaymentCodeResetFragment_ViewBinding(final PaymentCodeResetFragment target,
      View source) {
    this.target = target;

    // Reused for both clickable views, each fetched as a plain View for listener wiring before
    // being cast.
    View view;
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", EditText.class);
    target.layoutStep1Tell = Utils.findRequiredViewAsType(source, R.id.layout_step1_tell, "field 'layoutStep1Tell'", LinearLayout.class);
    target.edtSms = Utils.findRequiredViewAsType(source, R.id.edtSms, "field 'edtSms'", EditText.class);
    // The description string is used in the exception message thrown when this id is absent from
    // source.
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    // The listener is debounced, so a rapid second tap is dropped. Both listeners call one
    // handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutStep1Code = Utils.findRequiredViewAsType(source, R.id.layout_step1_code, "field 'layoutStep1Code'", LinearLayout.class);
    target.edtPw1 = Utils.findRequiredViewAsType(source, R.id.edtPw1, "field 'edtPw1'", EditText.class);
    target.layoutStep2P1 = Utils.findRequiredViewAsType(source, R.id.layout_step2_p1, "field 'layoutStep2P1'", LinearLayout.class);
    target.edtPw2 = Utils.findRequiredViewAsType(source, R.id.edtPw2, "field 'edtPw2'", EditText.class);
    target.layoutStep2P2 = Utils.findRequiredViewAsType(source, R.id.layout_step2_p2, "field 'layoutStep2P2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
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
    PaymentCodeResetFragment target = this.target;
    // Reached on a second unbind call, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPhone = null;
    target.layoutStep1Tell = null;
    target.edtSms = null;
    target.tvSend = null;
    target.layoutStep1Code = null;
    target.edtPw1 = null;
    target.layoutStep2P1 = null;
    target.edtPw2 = null;
    target.layoutStep2P2 = null;
    target.btnSubmit = null;

    // Removing the listeners stops the views from holding the anonymous classes, and through them
    // the fragment.
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
