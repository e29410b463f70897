/*
 * Binds eight TextView fields of FragmentCarDetail to views looked up by id in a source view, and
 * clears them again in unbind. The constructor fills each field with Utils.findRequiredViewAsType,
 * which throws if the id is missing or the view has another type. The binding keeps the fragment
 * in target only so that unbind can reach its fields later.
 */
package com.ixtefen.lr.etc.module.company.car;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class FragmentCarDetail_ViewBinding implements Unbinder {
  private FragmentCarDetail target;

  public FragmentCarDetail_ViewBinding(FragmentCarDetail target, View source) {
    this.target = target;

    target.cTvCarPlate = Utils.findRequiredViewAsType(source, R.id.tvCarPlate, "field 'cTvCarPlate'", TextView.class);
    target.cTvPlateColor = Utils.findRequiredViewAsType(source, R.id.tvPlateColor, "field 'cTvPlateColor'", TextView.class);
    target.cTvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'cTvName'", TextView.class);
    target.cTvAddr = Utils.findRequiredViewAsType(source, R.id.tvAddr, "field 'cTvAddr'", TextView.class);
    target.cTvDeliveryName = Utils.findRequiredViewAsType(source, R.id.tvDeliveryName, "field 'cTvDeliveryName'", TextView.class);
    target.cTvDeliverySerial = Utils.findRequiredViewAsType(source, R.id.tvDeliverySerial, "field 'cTvDeliverySerial'", TextView.class);
    target.cTvProcess = Utils.findRequiredViewAsType(source, R.id.tvProcess, "field 'cTvProcess'", TextView.class);
    target.cTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'cTvPhone'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentCarDetail target = this.target;
    // The target is copied to a local and this.target is nulled before any field is cleared, so
    // unbind works once and a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cTvCarPlate = null;
    target.cTvPlateColor = null;
    target.cTvName = null;
    target.cTvAddr = null;
    target.cTvDeliveryName = null;
    target.cTvDeliverySerial = null;
    target.cTvProcess = null;
    target.cTvPhone = null;
  }
}
