/*
 * Binds views of the source layout to fields of a VehiclePlateFragment and sends clicks on five
 * views to its single onViewClicked handler. The constructor looks up each view by id, assigns the
 * three typed fields, keeps the clickable views in its own fields and attaches click listeners.
 * unbind later reverses all of this. The constructor must run before the fragment touches those
 * fields, and unbind may run only once.
 */
package com.ixtefen.lr.etc.module_obu.reset_vehicle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class VehiclePlateFragment_ViewBinding implements Unbinder {
  private VehiclePlateFragment target;

  /**
   * Kept only so unbind can detach the listener. The fragment's own field is cleared separately.
   */
  private View tvVehiclePlateChooseView;

  private View plateColorLinearView;

  private View btnGetInfoView;

  private View btnNextView;

  private View btnGoOneView;

  public VehiclePlateFragment_ViewBinding(final VehiclePlateFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tvVehiclePlateChoose, "field 'tvVehiclePlateChoose' and method 'onViewClicked'");
    target.tvVehiclePlateChoose = Utils.castView(view, R.id.tvVehiclePlateChoose, "field 'tvVehiclePlateChoose'", TextView.class);
    tvVehiclePlateChooseView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvCarColor = Utils.findRequiredViewAsType(source, R.id.tvCarColor, "field 'tvCarColor'", TextView.class);
    target.plateColorIv = Utils.findRequiredViewAsType(source, R.id.plateColorIv, "field 'plateColorIv'", ImageView.class);
    // This row and the three buttons below have no fragment field; only their clicks are bound.
    // The handler tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.plateColorLinear, "method 'onViewClicked'");
    plateColorLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_get_info, "method 'onViewClicked'");
    btnGetInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go_one, "method 'onViewClicked'");
    btnGoOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    VehiclePlateFragment target = this.target;
    // A second unbind call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVehiclePlateChoose = null;
    target.tvCarColor = null;
    target.plateColorIv = null;

    // Removing listeners drops the views' references to the anonymous classes, which capture the
    // fragment.
    tvVehiclePlateChooseView.setOnClickListener(null);
    tvVehiclePlateChooseView = null;
    plateColorLinearView.setOnClickListener(null);
    plateColorLinearView = null;
    btnGetInfoView.setOnClickListener(null);
    btnGetInfoView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnGoOneView.setOnClickListener(null);
    btnGoOneView = null;
  }
}
