/*
 * Binds the add-vehicle screen's title bar, plate text, colour text, colour icon and confirm
 * button to the activity's fields. Taps on the plate text, the confirm button and the colour row
 * are routed to onViewClicked through debounced listeners. The colour row only receives a click
 * handler and has no field. unbind clears the fields and then the three listeners, and it throws
 * on a second call.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import android.dy.view.DyTitleWhite;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class ActivityAddCarPlate_ViewBinding implements Unbinder {
  private ActivityAddCarPlate target;

  private View viewTvVehiclePlateChoose;

  private View viewBtnGoNext;

  private View viewPlateColorLinear;

  /**
   * An activity binds against its window's decor view, so every id in the content layout can be
   * looked up.
   */
  public ActivityAddCarPlate_ViewBinding(ActivityAddCarPlate target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityAddCarPlate_ViewBinding(final ActivityAddCarPlate target, View source) {
    this.target = target;

    View view;
    // Only a view and type check happens here. No listener is registered, so unbind just nulls
    // this field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'mTitleBar'", DyTitleWhite.class);
    view = Utils.findRequiredView(source, R.id.tvVehiclePlateChoose, "field 'tvVehiclePlateChoose' and method 'onViewClicked'");
    target.tvVehiclePlateChoose = Utils.castView(view, R.id.tvVehiclePlateChoose, "field 'tvVehiclePlateChoose'", TextView.class);
    viewTvVehiclePlateChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCarColor = Utils.findRequiredViewAsType(source, R.id.tvCarColor, "field 'tvCarColor'", TextView.class);
    target.plateColorIv = Utils.findRequiredViewAsType(source, R.id.plateColorIv, "field 'plateColorIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnGoNext, "field 'btnGoNext' and method 'onViewClicked'");
    target.btnGoNext = Utils.castView(view, R.id.btnGoNext, "field 'btnGoNext'", Button.class);
    viewBtnGoNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The colour row is needed only for its click, so no field on the activity points at it.
    view = Utils.findRequiredView(source, R.id.plateColorLinear, "method 'onViewClicked'");
    viewPlateColorLinear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityAddCarPlate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the target first, so a repeated call fails at the check above instead of touching
    // released views.
    this.target = null;

    target.mTitleBar = null;
    target.tvVehiclePlateChoose = null;
    target.tvCarColor = null;
    target.plateColorIv = null;
    target.btnGoNext = null;

    // Listeners are removed after the fields are nulled, using the references kept in this class.
    viewTvVehiclePlateChoose.setOnClickListener(null);
    viewTvVehiclePlateChoose = null;
    viewBtnGoNext.setOnClickListener(null);
    viewBtnGoNext = null;
    viewPlateColorLinear.setOnClickListener(null);
    viewPlateColorLinear = null;
  }
}
