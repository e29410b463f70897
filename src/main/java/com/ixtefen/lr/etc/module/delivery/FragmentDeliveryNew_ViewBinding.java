/*
 * Connects FragmentDeliveryNew to its layout: the constructor looks up each required view by id,
 * casts it to the field's type and assigns it, then routes clicks on the create and scan buttons
 * to onViewClicked. unbind reverses all of this and may be called only once per binding.
 */
package com.ixtefen.lr.etc.module.delivery;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class FragmentDeliveryNew_ViewBinding implements Unbinder {
  private FragmentDeliveryNew target;

  private View btnNewDeliveryView;

  private View scanBarView;

  public FragmentDeliveryNew_ViewBinding(final FragmentDeliveryNew target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.cTvCarPlate = Utils.findRequiredViewAsType(source, R.id.tvCarPlate, "field 'cTvCarPlate'", TextView.class);
    target.cTvPlateColor = Utils.findRequiredViewAsType(source, R.id.tvPlateColor, "field 'cTvPlateColor'", TextView.class);
    target.cEtName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'cEtName'", EditText.class);
    target.cEtAddr = Utils.findRequiredViewAsType(source, R.id.tvAddr, "field 'cEtAddr'", EditText.class);
    target.cTvDeliveryName = Utils.findRequiredViewAsType(source, R.id.tvDeliveryName, "field 'cTvDeliveryName'", TextView.class);
    target.cTvDeliverySerial = Utils.findRequiredViewAsType(source, R.id.tvDeliverySerial, "field 'cTvDeliverySerial'", EditText.class);
    target.cEtTel = Utils.findRequiredViewAsType(source, R.id.tvTel, "field 'cEtTel'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_new_delivery, "method 'onViewClicked'");
    btnNewDeliveryView = view;
    // The debouncing listener ignores a further click that arrives before the current one has been
    // handled, reducing double submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_bar, "method 'onViewClicked'");
    scanBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentDeliveryNew target = this.target;
    // A null target marks the binding as cleared, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cTvCarPlate = null;
    target.cTvPlateColor = null;
    target.cEtName = null;
    target.cEtAddr = null;
    target.cTvDeliveryName = null;
    target.cTvDeliverySerial = null;
    target.cEtTel = null;

    // Clearing the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer reference it.
    btnNewDeliveryView.setOnClickListener(null);
    btnNewDeliveryView = null;
    scanBarView.setOnClickListener(null);
    scanBarView = null;
  }
}
