/*
 * Connects NewCarFragment's six view fields to views in a source layout and routes clicks on four
 * of them to the fragment's onViewClicked. Each clickable view is looked up once with
 * findRequiredView, cast to the field's type, kept in a private field and given a
 * DebouncingOnClickListener. The two display-only views are looked up with findRequiredViewAsType.
 * unbind undoes this in reverse: it clears the target reference, nulls the fragment's fields, then
 * removes each listener and drops the stored view.
 */
package com.ixtefen.lr.etc.module.company.car;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class NewCarFragment_ViewBinding implements Unbinder {
  private NewCarFragment target;

  /**
   * These references let unbind detach the click listeners after the fragment's own fields have
   * been nulled.
   */
  private View plateClickView;
  private View colorClickView;
  private View addCarClickView;
  private View saveClickView;

  public NewCarFragment_ViewBinding(final NewCarFragment target, View source) {
    this.target = target;

    View view;
    // The lookup message names both the field and the method, so a missing view fails with a
    // message saying which binding needed it.
    view = Utils.findRequiredView(source, R.id.tvCarPlate, "field 'mTvCarPlate' and method 'onViewClicked'");
    target.mTvCarPlate = Utils.castView(view, R.id.tvCarPlate, "field 'mTvCarPlate'", TextView.class);
    plateClickView = view;
    // The debouncing listener ignores a click that follows another before it re-enables, so a
    // quick double tap opens a dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on unchanged, so onViewClicked can tell the four sources
        // apart by view id.
        target.onViewClicked(clicked);
      }
    });
    target.mTvCarColor = Utils.findRequiredViewAsType(source, R.id.tvCarColor, "field 'mTvCarColor'", TextView.class);
    target.mPlateColorIv = Utils.findRequiredViewAsType(source, R.id.plateColorIv, "field 'mPlateColorIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.plateColorLinear, "field 'mPlateColorLinear' and method 'onViewClicked'");
    target.mPlateColorLinear = Utils.castView(view, R.id.plateColorLinear, "field 'mPlateColorLinear'", LinearLayout.class);
    colorClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_car, "field 'mIvAddCar' and method 'onViewClicked'");
    target.mIvAddCar = Utils.castView(view, R.id.iv_add_car, "field 'mIvAddCar'", ImageView.class);
    addCarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_vehicle_save, "field 'mBtnVehicleSave' and method 'onViewClicked'");
    target.mBtnVehicleSave = Utils.castView(view, R.id.btn_vehicle_save, "field 'mBtnVehicleSave'", Button.class);
    saveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    NewCarFragment target = this.target;
    // Nulling this.target first makes unbind one-shot, and a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCarPlate = null;
    target.mTvCarColor = null;
    target.mPlateColorIv = null;
    target.mPlateColorLinear = null;
    target.mIvAddCar = null;
    target.mBtnVehicleSave = null;

    // Removing the listeners means the anonymous listeners, which hold the fragment, no longer
    // keep it reachable from the views.
    plateClickView.setOnClickListener(null);
    plateClickView = null;
    colorClickView.setOnClickListener(null);
    colorClickView = null;
    addCarClickView.setOnClickListener(null);
    addCarClickView = null;
    saveClickView.setOnClickListener(null);
    saveClickView = null;
  }
}
