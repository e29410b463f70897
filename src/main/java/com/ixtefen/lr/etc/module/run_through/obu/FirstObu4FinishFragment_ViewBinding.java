/*
 * Binds the success fragment's text view and registers debounced click handlers on that text view
 * and on the return button, with both routed to onViewClicked. The return button has no field and
 * only its click is bound. unbind clears the text field and both listeners. It throws if the
 * binding is cleared twice.
 */
package com.ixtefen.lr.etc.module.run_through.obu;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class FirstObu4FinishFragment_ViewBinding implements Unbinder {
  private FirstObu4FinishFragment target;

  private View viewTvSuccessDesc;

  private View viewBtnActivateReturn;

  public FirstObu4FinishFragment_ViewBinding(final FirstObu4FinishFragment target, View source) {
    this.target = target;

    View view;
    // The text view gets both a field and a click listener, so taps on it also reach
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.tvSuccessDesc, "field 'tvSuccessDesc' and method 'onViewClicked'");
    target.tvSuccessDesc = Utils.castView(view, R.id.tvSuccessDesc, "field 'tvSuccessDesc'", TextView.class);
    viewTvSuccessDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only a click handler is bound here, so the fragment holds no reference to this button.
    view = Utils.findRequiredView(source, R.id.btnActivateReturn, "method 'onViewClicked'");
    viewBtnActivateReturn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FirstObu4FinishFragment target = this.target;
    // A second unbind call fails here, before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSuccessDesc = null;

    viewTvSuccessDesc.setOnClickListener(null);
    viewTvSuccessDesc = null;
    viewBtnActivateReturn.setOnClickListener(null);
    viewBtnActivateReturn = null;
  }
}
