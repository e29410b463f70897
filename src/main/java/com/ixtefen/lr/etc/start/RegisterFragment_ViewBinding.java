/*
 * Binds the views of RegisterFragment's layout to its fields by id. Four of them forward clicks to
 * its onViewClicked: tvGetSms, tvProtect, btnGoRegister and tvGoLogin. unbind nulls every field
 * and detaches those listeners; it can run only once.
 */
package com.ixtefen.lr.etc.start;

import android.dy.widget.AutoClearEditText;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  /**
   * Clickable views are kept here so unbind can remove their listeners after the fragment's fields
   * are nulled.
   */
  private View tvGetSmsView;
  private View tvProtectView;
  private View tvGoLoginView;
  private View btnGoRegisterView;

  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field in the given text, when the id is missing
    // from the layout or has another type.
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", AutoClearEditText.class);
    target.edtSmsCode = Utils.findRequiredViewAsType(source, R.id.edtSmsCode, "field 'edtSmsCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvGetSms, "field 'tvGetSms' and method 'onViewClicked'");
    target.tvGetSms = Utils.castView(view, R.id.tvGetSms, "field 'tvGetSms'", TextView.class);
    tvGetSmsView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.edtPw = Utils.findRequiredViewAsType(source, R.id.edtPw, "field 'edtPw'", AutoClearEditText.class);
    target.edtPw2 = Utils.findRequiredViewAsType(source, R.id.edtPw2, "field 'edtPw2'", AutoClearEditText.class);
    target.edtUserName = Utils.findRequiredViewAsType(source, R.id.edtUserName, "field 'edtUserName'", AutoClearEditText.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    // The layout id tv_protect maps to the field tvProtect.
    view = Utils.findRequiredView(source, R.id.tv_protect, "field 'tvProtect' and method 'onViewClicked'");
    target.tvProtect = Utils.castView(view, R.id.tv_protect, "field 'tvProtect'", TextView.class);
    tvProtectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGoRegister, "field 'btnGoRegister' and method 'onViewClicked'");
    target.btnGoRegister = Utils.castView(view, R.id.btnGoRegister, "field 'btnGoRegister'", Button.class);
    btnGoRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGoLogin, "field 'tvGoLogin' and method 'onViewClicked'");
    target.tvGoLogin = Utils.castView(view, R.id.tvGoLogin, "field 'tvGoLogin'", TextView.class);
    tvGoLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPhone = null;
    target.edtSmsCode = null;
    target.tvGetSms = null;
    target.edtPw = null;
    target.edtPw2 = null;
    target.edtUserName = null;
    target.checkBox = null;
    target.tvProtect = null;
    target.btnGoRegister = null;
    target.tvGoLogin = null;

    // Listeners are removed so the views no longer refer to the fragment through their click
    // handlers.
    tvGetSmsView.setOnClickListener(null);
    tvGetSmsView = null;
    tvProtectView.setOnClickListener(null);
    tvProtectView = null;
    btnGoRegisterView.setOnClickListener(null);
    btnGoRegisterView = null;
    tvGoLoginView.setOnClickListener(null);
    tvGoLoginView = null;
  }
}
