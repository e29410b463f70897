/*
 * Binds the pay-code fragment's image, amount text and finish button from the inflated root, and
 * sends clicks on the image and the button to the fragment's onViewClicked. unbind clears the
 * fragment's view fields and removes both listeners, and can run once per binding.
 */
package com.ixtefen.lr.etc.module.sell;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class SaleDevicePayImgFragment_ViewBinding implements Unbinder {
  private SaleDevicePayImgFragment target;

  private View ivPayCodeClickSource;
  private View btnPayFinishClickSource;

  public SaleDevicePayImgFragment_ViewBinding(final SaleDevicePayImgFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, with the description used in the
    // message.
    view = Utils.findRequiredView(source, R.id.ivPayCode, "field 'ivPayCode' and method 'onViewClicked'");
    target.ivPayCode = Utils.castView(view, R.id.ivPayCode, "field 'ivPayCode'", ImageView.class);
    ivPayCodeClickSource = view;
    // The debouncing listener drops a click that follows another too quickly, so one tap yields
    // one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tvPayMoney, "field 'tvPayMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnPayFinish, "field 'btnPayFinish' and method 'onViewClicked'");
    target.btnPayFinish = Utils.castView(view, R.id.btnPayFinish, "field 'btnPayFinish'", Button.class);
    btnPayFinishClickSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SaleDevicePayImgFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPayCode = null;
    target.tvPayMoney = null;
    target.btnPayFinish = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // classes.
    ivPayCodeClickSource.setOnClickListener(null);
    ivPayCodeClickSource = null;
    btnPayFinishClickSource.setOnClickListener(null);
    btnPayFinishClickSource = null;
  }
}
