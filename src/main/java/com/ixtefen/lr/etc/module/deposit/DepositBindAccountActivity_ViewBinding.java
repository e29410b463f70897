/*
 * Connects DepositBindAccountActivity's annotated fields and its click handler to views in the
 * activity's layout. The one-argument constructor searches the window's decor view. Each required
 * lookup fails if its view is missing or of the wrong type. The type field and the submit button
 * both send clicks to onViewClicked. unbind clears every field and both listeners, and calling it
 * a second time throws.
 */
package com.ixtefen.lr.etc.module.deposit;

import android.dy.view.DyTitleText;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class DepositBindAccountActivity_ViewBinding implements Unbinder {
  private DepositBindAccountActivity target;

  /**
   * These views are kept so unbind can detach their click listeners.
   */
  private View viewBindSubmit;

  private View viewCardType;

  @UiThread
  public DepositBindAccountActivity_ViewBinding(DepositBindAccountActivity target) {
    // Uses the decor view as the root, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DepositBindAccountActivity_ViewBinding(final DepositBindAccountActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", DyTitleText.class);
    // The description string names both the field and the method, for use in the error raised if
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.tvCardType, "field 'tvCardType' and method 'onViewClicked'");
    target.tvCardType = Utils.castView(view, R.id.tvCardType, "field 'tvCardType'", TextView.class);
    viewCardType = view;
    // A debouncing listener, so a rapid repeated tap is dropped before it reaches onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.edtCardNo = Utils.findRequiredViewAsType(source, R.id.edtCardNo, "field 'edtCardNo'", EditText.class);
    target.linearDepartment = Utils.findRequiredViewAsType(source, R.id.linearDepartment, "field 'linearDepartment'", LinearLayout.class);
    target.edtDepartment = Utils.findRequiredViewAsType(source, R.id.edtDepartment, "field 'edtDepartment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnBindSubmit, "field 'btnBindSubmit' and method 'onViewClicked'");
    target.btnBindSubmit = Utils.castView(view, R.id.btnBindSubmit, "field 'btnBindSubmit'", Button.class);
    viewBindSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DepositBindAccountActivity target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mTitleBar = null;
    target.tvCardType = null;
    target.edtCardNo = null;
    target.linearDepartment = null;
    target.edtDepartment = null;
    target.btnBindSubmit = null;

    // Listeners are removed so the views no longer hold references to the target.
    viewCardType.setOnClickListener(null);
    viewCardType = null;
    viewBindSubmit.setOnClickListener(null);
    viewBindSubmit = null;
  }
}
