/*
 * Binds PaymentCodeFixFragment's six view fields by id. It routes clicks on the forgot link, the
 * eye icon and the submit button to the fragment's single onViewClicked, which tells them apart by
 * view id. The three clickable views are kept in fields so that unbind can detach their listeners
 * as well as null the fragment's fields.
 */
package com.ixtefen.lr.etc.home.mine.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class PaymentCodeFixFragment_ViewBinding implements Unbinder {
  private PaymentCodeFixFragment target;

  private View viewTvGoForget;
  private View viewIvVisible;
  private View viewBtnSubmit;

  public PaymentCodeFixFragment_ViewBinding(final PaymentCodeFixFragment target, View source) {
    this.target = target;

    target.edtPw1 = Utils.findRequiredViewAsType(source, R.id.edtPw1, "field 'edtPw1'", EditText.class);
    View view;
    // findRequiredView followed by castView is used where the view also needs a listener, which
    // keeps the untyped view for later cleanup. A missing id or a wrong type throws.
    view = Utils.findRequiredView(source, R.id.tvGoForget, "field 'tvGoForget' and method 'onViewClicked'");
    target.tvGoForget = Utils.castView(view, R.id.tvGoForget, "field 'tvGoForget'", TextView.class);
    viewTvGoForget = view;
    // DebouncingOnClickListener drops a repeated click that arrives before the previous one has
    // been handled, so a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.edtNewPw = Utils.findRequiredViewAsType(source, R.id.edt_new_pw, "field 'edtNewPw'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_visible, "field 'ivVisible' and method 'onViewClicked'");
    target.ivVisible = Utils.castView(view, R.id.iv_visible, "field 'ivVisible'", ImageView.class);
    viewIvVisible = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.edtNewPw2 = Utils.findRequiredViewAsType(source, R.id.edt_new_pw2, "field 'edtNewPw2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PaymentCodeFixFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw instead of running the cleanup again.
    this.target = null;

    target.edtPw1 = null;
    target.tvGoForget = null;
    target.edtNewPw = null;
    target.ivVisible = null;
    target.edtNewPw2 = null;
    target.btnSubmit = null;

    // Removing the listeners drops their references to the fragment, which each anonymous listener
    // captures as target.
    viewTvGoForget.setOnClickListener(null);
    viewTvGoForget = null;
    viewIvVisible.setOnClickListener(null);
    viewIvVisible = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
  }
}
