/*
 * Connects ObuActivateSuccessFragment to its layout. The constructor looks up the description text
 * and the return button by id and stores them in the fragment's fields. Clicks on both are sent,
 * debounced, to onViewClicked. unbind undoes all of this once.
 */
package com.ixtefen.lr.etc.module.activate;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class ObuActivateSuccessFragment_ViewBinding implements Unbinder {
  private ObuActivateSuccessFragment target;

  private View tvSuccessDescView;
  private View btnReturnView;

  public ObuActivateSuccessFragment_ViewBinding(final ObuActivateSuccessFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time if the id is missing from the layout. The quoted field
    // and method names identify the failing binding in the error message.
    view = Utils.findRequiredView(source, R.id.tvSuccessDesc, "field 'tvSuccessDesc' and method 'onViewClicked'");
    target.tvSuccessDesc = Utils.castView(view, R.id.tvSuccessDesc, "field 'tvSuccessDesc'", TextView.class);
    tvSuccessDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActivateReturn, "field 'btnReturn' and method 'onViewClicked'");
    target.btnReturn = Utils.castView(view, R.id.btnActivateReturn, "field 'btnReturn'", Button.class);
    btnReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ObuActivateSuccessFragment target = this.target;
    // A second call finds target already null and throws, so a binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSuccessDesc = null;
    target.btnReturn = null;

    tvSuccessDescView.setOnClickListener(null);
    tvSuccessDescView = null;
    btnReturnView.setOnClickListener(null);
    btnReturnView = null;
  }
}
