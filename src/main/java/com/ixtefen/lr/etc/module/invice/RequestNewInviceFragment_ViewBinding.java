/*
 * Binds RequestNewInviceFragment's four text views and its confirm button from the layout, and
 * sends debounced confirm clicks to onViewClick. unbind clears every bound field and the click
 * listener, and throws if called a second time.
 */
package com.ixtefen.lr.etc.module.invice;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class RequestNewInviceFragment_ViewBinding implements Unbinder {
  private RequestNewInviceFragment target;

  /**
   * The confirm view is kept so that unbind can detach its click listener.
   */
  private View cConfirmView;

  public RequestNewInviceFragment_ViewBinding(final RequestNewInviceFragment target, View source) {
    this.target = target;

    View view;
    target.cTitle = Utils.findRequiredViewAsType(source, R.id.f_r_i_title, "field 'cTitle'", TextView.class);
    target.cLicense = Utils.findRequiredViewAsType(source, R.id.f_r_i_license, "field 'cLicense'", TextView.class);
    target.cCoast = Utils.findRequiredViewAsType(source, R.id.f_r_i_coast, "field 'cCoast'", TextView.class);
    target.cInTime = Utils.findRequiredViewAsType(source, R.id.f_r_i_intime, "field 'cInTime'", TextView.class);
    // findRequiredView throws if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.f_r_i_confirm, "field 'cConfirm' and method 'onViewClick'");
    target.cConfirm = Utils.castView(view, R.id.f_r_i_confirm, "field 'cConfirm'", Button.class);
    cConfirmView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the next frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RequestNewInviceFragment target = this.target;
    // A second unbind fails fast here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cTitle = null;
    target.cLicense = null;
    target.cCoast = null;
    target.cInTime = null;
    target.cConfirm = null;

    cConfirmView.setOnClickListener(null);
    cConfirmView = null;
  }
}
