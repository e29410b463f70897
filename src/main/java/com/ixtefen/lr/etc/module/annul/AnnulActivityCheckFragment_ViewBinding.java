/*
 * Connects the check fragment's views to its fields and its click handler, and undoes that on
 * unbind. The constructor looks up each required view in the given source view and casts it to the
 * field's type. The plate chooser, the next button and the plate colour row each get a debouncing
 * listener that forwards to the fragment's onViewClick. Those three views are kept in fields so
 * unbind can detach their listeners, and a second unbind throws.
 */
package com.ixtefen.lr.etc.module.annul;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class AnnulActivityCheckFragment_ViewBinding implements Unbinder {
  private AnnulActivityCheckFragment target;

  /**
   * Kept only so unbind can remove the listener; it is null after unbind.
   */
  private View vehiclePlateChooseView;

  private View btnGoNextView;

  private View plateColorLinearView;

  public AnnulActivityCheckFragment_ViewBinding(final AnnulActivityCheckFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tvVehiclePlateChoose, "field 'tvVehiclePlateChoose' and method 'onViewClick'");
    target.tvVehiclePlateChoose = Utils.castView(view, R.id.tvVehiclePlateChoose, "field 'tvVehiclePlateChoose'", TextView.class);
    vehiclePlateChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Views without a click handler are found and cast in one call.
    target.tvCarColor = Utils.findRequiredViewAsType(source, R.id.tvCarColor, "field 'tvCarColor'", TextView.class);
    target.plateColorIv = Utils.findRequiredViewAsType(source, R.id.plateColorIv, "field 'plateColorIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnGoNext, "field 'btnGoNext' and method 'onViewClick'");
    target.btnGoNext = Utils.castView(view, R.id.btnGoNext, "field 'btnGoNext'", Button.class);
    btnGoNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The colour row has a listener but no field on the fragment, so only this binding holds its
    // reference.
    view = Utils.findRequiredView(source, R.id.plateColorLinear, "method 'onViewClick'");
    plateColorLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AnnulActivityCheckFragment target = this.target;
    // Nulling target first makes a second unbind fail immediately instead of touching views that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVehiclePlateChoose = null;
    target.tvCarColor = null;
    target.plateColorIv = null;
    target.btnGoNext = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // fragment.
    vehiclePlateChooseView.setOnClickListener(null);
    vehiclePlateChooseView = null;
    btnGoNextView.setOnClickListener(null);
    btnGoNextView = null;
    plateColorLinearView.setOnClickListener(null);
    plateColorLinearView = null;
  }
}
