/*
 * Binds FirstInfoFragment's eight view fields to its layout and routes clicks on its three buttons
 * to onViewClicked. For each field, the constructor finds the view by id and assigns it with a
 * type check. For the buttons it also keeps the raw view and attaches a debouncing click listener.
 * unbind clears the fragment's fields and then detaches those listeners. Both are marked to run on
 * the UI thread.
 */
package com.ixtefen.lr.etc.module.obu1hands;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class FirstInfoFragment_ViewBinding implements Unbinder {
  private FirstInfoFragment target;

  /**
   * Separate references to the clickable views. unbind needs them to remove listeners after it has
   * already nulled the fragment's own button fields.
   */
  private View btnRandomView;
  private View btnSignView;
  private View btnGoStartView;

  @UiThread
  public FirstInfoFragment_ViewBinding(final FirstInfoFragment target, View source) {
    this.target = target;

    View view;
    target.edtDeviceNo = Utils.findRequiredViewAsType(source, R.id.edtDeviceNo, "field 'edtDeviceNo'", EditText.class);
    target.edtRandom = Utils.findRequiredViewAsType(source, R.id.edtRandom, "field 'edtRandom'", EditText.class);
    // Lookup and cast are split so the same View can fill the field and also take the listener.
    // The description string names both uses in any missing-view error.
    view = Utils.findRequiredView(source, R.id.btnRandom, "field 'btnRandom' and method 'onViewClicked'");
    target.btnRandom = Utils.castView(view, R.id.btnRandom, "field 'btnRandom'", Button.class);
    btnRandomView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until its reset, posted to
    // the main thread, has run. A fast double tap therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSign, "field 'btnSign' and method 'onViewClicked'");
    target.btnSign = Utils.castView(view, R.id.btnSign, "field 'btnSign'", Button.class);
    btnSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.edtDeviceType = Utils.findRequiredViewAsType(source, R.id.edtDeviceType, "field 'edtDeviceType'", EditText.class);
    target.edtAppType = Utils.findRequiredViewAsType(source, R.id.edtAppType, "field 'edtAppType'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnGoStart, "field 'btnGoStart' and method 'onViewClicked'");
    target.btnGoStart = Utils.castView(view, R.id.btnGoStart, "field 'btnGoStart'", Button.class);
    btnGoStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSignInfo = Utils.findRequiredViewAsType(source, R.id.tvSignInfo, "field 'tvSignInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstInfoFragment target = this.target;
    // A second unbind throws rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtDeviceNo = null;
    target.edtRandom = null;
    target.btnRandom = null;
    target.btnSign = null;
    target.edtDeviceType = null;
    target.edtAppType = null;
    target.btnGoStart = null;
    target.tvSignInfo = null;

    // Removing each listener drops the anonymous class that captures target, so the views no
    // longer reach the fragment once it lets go of them.
    btnRandomView.setOnClickListener(null);
    btnRandomView = null;
    btnSignView.setOnClickListener(null);
    btnSignView = null;
    btnGoStartView.setOnClickListener(null);
    btnGoStartView = null;
  }
}
