/*
 * Wires SetMmFragment to its layout. The constructor fills twelve fields and attaches a debounced
 * listener to each of five clickable views, all forwarding to onViewClicked, which dispatches on
 * view id. unbind undoes both halves and may run only once, after which the fragment's view fields
 * are null.
 */
package com.ixtefen.lr.etc.home.mine.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class SetMmFragment_ViewBinding implements Unbinder {
  private SetMmFragment target;

  /**
   * These five view references outlive the nulled fragment fields, so unbind can still reach each
   * view to remove its listener.
   */
  private View tvSendView;

  private View ivVisibleView;

  private View ivVisible2View;

  private View btnSubmitView;

  private View forgetView;

  public SetMmFragment_ViewBinding(final SetMmFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with its quoted description if the id is missing from source.
    // The layout must therefore carry every id in both modes, including rows the fragment hides.
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    target.layoutTell = Utils.findRequiredViewAsType(source, R.id.layout_tell, "field 'layoutTell'", LinearLayout.class);
    target.edtSms = Utils.findRequiredViewAsType(source, R.id.edt_sms, "field 'edtSms'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutCode = Utils.findRequiredViewAsType(source, R.id.layout_code, "field 'layoutCode'", LinearLayout.class);
    target.edtOldPw = Utils.findRequiredViewAsType(source, R.id.edt_old_pw, "field 'edtOldPw'", EditText.class);
    target.oldPwLayout = Utils.findRequiredViewAsType(source, R.id.old_pw_layout, "field 'oldPwLayout'", LinearLayout.class);
    // edtPw and edtPw2 map to edt_new_pw and edt_new_pw2, so renaming either layout id means
    // changing it here too.
    target.edtPw = Utils.findRequiredViewAsType(source, R.id.edt_new_pw, "field 'edtPw'", EditText.class);
    target.edtPw2 = Utils.findRequiredViewAsType(source, R.id.edt_new_pw2, "field 'edtPw2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_visible, "field 'ivVisible' and method 'onViewClicked'");
    target.ivVisible = Utils.castView(view, R.id.iv_visible, "field 'ivVisible'", ImageView.class);
    ivVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_visible2, "field 'ivVisible2' and method 'onViewClicked'");
    target.ivVisible2 = Utils.castView(view, R.id.iv_visible2, "field 'ivVisible2'", ImageView.class);
    ivVisible2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound only for its click, so no fragment field receives this view and forgetView is its only
    // reference.
    view = Utils.findRequiredView(source, R.id.tvGoForget, "method 'onViewClicked'");
    forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SetMmFragment target = this.target;
    // Thrown on a repeated unbind, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPhone = null;
    target.layoutTell = null;
    target.edtSms = null;
    target.tvSend = null;
    target.layoutCode = null;
    target.edtOldPw = null;
    target.oldPwLayout = null;
    target.edtPw = null;
    target.edtPw2 = null;
    target.ivVisible = null;
    target.ivVisible2 = null;
    target.btnSubmit = null;

    // Listener removal has to use the stored views, because the fragment's fields were nulled just
    // above.
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    ivVisibleView.setOnClickListener(null);
    ivVisibleView = null;
    ivVisible2View.setOnClickListener(null);
    ivVisible2View = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
  }
}
