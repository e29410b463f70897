/*
 * Connects the activation fragment's layout views to its fields and sends taps on its four
 * clickable views to the fragment's onViewClicked. The constructor looks up each required view in
 * source and assigns it to a field, failing when an id is missing or has the wrong type. The
 * constructor also keeps its own reference to each clickable view so that unbind can detach the
 * listeners after the fragment's fields are cleared. unbind may run once per binding, and a second
 * call throws.
 */
package com.ixtefen.lr.etc.module.run_through.obu;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class FirstObu3ActivateFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value means the bindings are already cleared.
   */
  private FirstObu3ActivateFragment target;

  /**
   * Held apart from target.btnScanBlue because unbind nulls that field before it removes the
   * listener from this view.
   */
  private View viewBtnScanBlue;

  private View viewBtnGetCar;

  private View viewIvPicData;

  private View viewBtnObuLive;

  public FirstObu3ActivateFragment_ViewBinding(final FirstObu3ActivateFragment target, View source) {
    this.target = target;

    View view;
    target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.tvCarInfo, "field 'tvCarInfo'", TextView.class);
    target.tvDeviceStatus = Utils.findRequiredViewAsType(source, R.id.tvDeviceStatus, "field 'tvDeviceStatus'", TextView.class);
    target.tvInfoObu = Utils.findRequiredViewAsType(source, R.id.tvInfoObu, "field 'tvInfoObu'", TextView.class);
    // The description names both the field and the handler, so a failed lookup reports every
    // binding that depends on this id.
    view = Utils.findRequiredView(source, R.id.btnScanBlue, "field 'btnScanBlue' and method 'onViewClicked'");
    target.btnScanBlue = Utils.castView(view, R.id.btnScanBlue, "field 'btnScanBlue'", Button.class);
    viewBtnScanBlue = view;
    // The debouncing listener passes a rapid repeat tap on to onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGetCar, "field 'btnGetCar' and method 'onViewClicked'");
    target.btnGetCar = Utils.castView(view, R.id.btnGetCar, "field 'btnGetCar'", Button.class);
    viewBtnGetCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPicData, "field 'ivPicData' and method 'onViewClicked'");
    target.ivPicData = Utils.castView(view, R.id.ivPicData, "field 'ivPicData'", ImageView.class);
    viewIvPicData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnObuLive, "field 'btnObuLive' and method 'onViewClicked'");
    target.btnObuLive = Utils.castView(view, R.id.btnObuLive, "field 'btnObuLive'", Button.class);
    viewBtnObuLive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local because the field is cleared next, before the fragment's views are
    // released.
    FirstObu3ActivateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCarInfo = null;
    target.tvDeviceStatus = null;
    target.tvInfoObu = null;
    target.btnScanBlue = null;
    target.btnGetCar = null;
    target.ivPicData = null;
    target.btnObuLive = null;

    // Removing each listener drops the anonymous class's reference to the fragment, so the view no
    // longer keeps it alive.
    viewBtnScanBlue.setOnClickListener(null);
    viewBtnScanBlue = null;
    viewBtnGetCar.setOnClickListener(null);
    viewBtnGetCar = null;
    viewIvPicData.setOnClickListener(null);
    viewIvPicData = null;
    viewBtnObuLive.setOnClickListener(null);
    viewBtnObuLive = null;
  }
}
