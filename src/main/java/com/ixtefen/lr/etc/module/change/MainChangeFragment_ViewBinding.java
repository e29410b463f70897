/*
 * Binding used by ButterKnife.bind for MainChangeFragment. It looks up changeObu and changeEtc,
 * which must exist in the layout, and sends their clicks to target.onViewClick through debouncing
 * listeners. unbind detaches both listeners and drops the references, and a second call throws
 * IllegalStateException.
 */
package com.ixtefen.lr.etc.module.change;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class MainChangeFragment_ViewBinding implements Unbinder {
  private MainChangeFragment target;

  private View viewChangeEtc;

  private View viewChangeObu;

  public MainChangeFragment_ViewBinding(final MainChangeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.changeObu, "method 'onViewClick'");
    viewChangeObu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.changeEtc, "method 'onViewClick'");
    viewChangeEtc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewChangeObu.setOnClickListener(null);
    viewChangeObu = null;
    viewChangeEtc.setOnClickListener(null);
    viewChangeEtc = null;
  }
}
