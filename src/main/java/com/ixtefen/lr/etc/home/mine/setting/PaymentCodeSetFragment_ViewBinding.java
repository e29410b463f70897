/*
 * Binds PaymentCodeSetFragment to its layout. The constructor looks up the two password fields,
 * the visibility icon and the submit button, and sends clicks on the icon and the button to
 * onViewClicked. unbind clears the fragment's four fields and both listeners, and it may be called
 * only once.
 */
package com.ixtefen.lr.etc.home.mine.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class PaymentCodeSetFragment_ViewBinding implements Unbinder {
  private PaymentCodeSetFragment target;

  /**
   * Kept so unbind can clear this view's listener after target.ivVisible has been nulled.
   */
  private View ivVisibleView;

  private View btnSubmitView;

  public PaymentCodeSetFragment_ViewBinding(final PaymentCodeSetFragment target, View source) {
    this.target = target;

    View view;
    target.edtPw1 = Utils.findRequiredViewAsType(source, R.id.edtPw1, "field 'edtPw1'", EditText.class);
    // Fetched as a plain View first because it needs a click listener. castView then checks that
    // it is an ImageView.
    view = Utils.findRequiredView(source, R.id.ivVisible, "field 'ivVisible' and method 'onViewClicked'");
    target.ivVisible = Utils.castView(view, R.id.ivVisible, "field 'ivVisible'", ImageView.class);
    ivVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.edtPw2 = Utils.findRequiredViewAsType(source, R.id.edtPw2, "field 'edtPw2'", EditText.class);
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
    PaymentCodeSetFragment target = this.target;
    // Guards against a second unbind. target is cleared before the fields, so the next call trips
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPw1 = null;
    target.ivVisible = null;
    target.edtPw2 = null;
    target.btnSubmit = null;

    ivVisibleView.setOnClickListener(null);
    ivVisibleView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
