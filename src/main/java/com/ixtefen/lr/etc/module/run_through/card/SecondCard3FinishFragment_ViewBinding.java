/*
 * Binds the success fragment's description text and return button. Both are clickable, and both
 * forward to the fragment's onViewClicked, which acts only on the return button's id. unbind
 * clears the two fields, detaches both listeners and throws if called a second time.
 */
package com.ixtefen.lr.etc.module.run_through.card;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class SecondCard3FinishFragment_ViewBinding implements Unbinder {
  private SecondCard3FinishFragment target;

  private View viewTvSuccessDesc;

  private View viewBtnActivateReturn;

  public SecondCard3FinishFragment_ViewBinding(final SecondCard3FinishFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time, naming this field and method, if the layout lacks the
    // id.
    view = Utils.findRequiredView(source, R.id.tvSuccessDesc, "field 'tvSuccessDesc' and method 'onViewClicked'");
    target.tvSuccessDesc = Utils.castView(view, R.id.tvSuccessDesc, "field 'tvSuccessDesc'", TextView.class);
    viewTvSuccessDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActivateReturn, "field 'btnReturn' and method 'onViewClicked'");
    // Field btnReturn is bound to id btnActivateReturn, which is the id onViewClicked checks.
    target.btnReturn = Utils.castView(view, R.id.btnActivateReturn, "field 'btnReturn'", Button.class);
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
    SecondCard3FinishFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSuccessDesc = null;
    target.btnReturn = null;

    viewTvSuccessDesc.setOnClickListener(null);
    viewTvSuccessDesc = null;
    viewBtnActivateReturn.setOnClickListener(null);
    viewBtnActivateReturn = null;
  }
}
