/*
 * Binds a SignBankVehicleFragment's view fields and click handling to the views under a given
 * root. The constructor looks up each required view by id and casts it into the fragment's field.
 * For four of those views it also installs a DebouncingOnClickListener that forwards to
 * target.onViewClicked. unbind undoes this: it nulls the fragment's fields and detaches the four
 * listeners, and a second call throws because target is already cleared.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class SignBankVehicleFragment_ViewBinding implements Unbinder {
  private SignBankVehicleFragment target;

  /**
   * References to the four clickable views, held so unbind can detach their listeners after the
   * fragment's fields are nulled.
   */
  private View mCarPlateView;
  private View mPlateColorLinearView;
  private View mAddCarView;
  private View mBtnVehicleSaveView;

  public SignBankVehicleFragment_ViewBinding(final SignBankVehicleFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source; the description string names the
    // field and handler in that error.
    view = Utils.findRequiredView(source, R.id.tvCarPlate, "field 'mTvCarPlate' and method 'onViewClicked'");
    target.mTvCarPlate = Utils.castView(view, R.id.tvCarPlate, "field 'mTvCarPlate'", TextView.class);
    mCarPlateView = view;
    // Drops rapid repeat clicks; all four clickable views call the same onViewClicked, which
    // receives the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // tvCarColor and plateColorIv are bound as fields only and get no click listener.
    target.mTvCarColor = Utils.findRequiredViewAsType(source, R.id.tvCarColor, "field 'mTvCarColor'", TextView.class);
    target.mPlateColorIv = Utils.findRequiredViewAsType(source, R.id.plateColorIv, "field 'mPlateColorIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.plateColorLinear, "field 'mPlateColorLinear' and method 'onViewClicked'");
    target.mPlateColorLinear = Utils.castView(view, R.id.plateColorLinear, "field 'mPlateColorLinear'", LinearLayout.class);
    mPlateColorLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_car, "field 'mIvAddCar' and method 'onViewClicked'");
    target.mIvAddCar = Utils.castView(view, R.id.iv_add_car, "field 'mIvAddCar'", ImageView.class);
    mAddCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_vehicle_save, "field 'mBtnVehicleSave' and method 'onViewClicked'");
    target.mBtnVehicleSave = Utils.castView(view, R.id.btn_vehicle_save, "field 'mBtnVehicleSave'", Button.class);
    mBtnVehicleSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    SignBankVehicleFragment target = this.target;
    // target is nulled by the first call, so a repeated unbind lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCarPlate = null;
    target.mTvCarColor = null;
    target.mPlateColorIv = null;
    target.mPlateColorLinear = null;
    target.mIvAddCar = null;
    target.mBtnVehicleSave = null;

    // The anonymous listeners capture the fragment, so removing them stops the views from keeping
    // it reachable.
    mCarPlateView.setOnClickListener(null);
    mCarPlateView = null;
    mPlateColorLinearView.setOnClickListener(null);
    mPlateColorLinearView = null;
    mAddCarView.setOnClickListener(null);
    mAddCarView = null;
    mBtnVehicleSaveView.setOnClickListener(null);
    mBtnVehicleSaveView = null;
  }
}
