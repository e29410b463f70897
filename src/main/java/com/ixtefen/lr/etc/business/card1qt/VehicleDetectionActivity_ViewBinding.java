/*
 * Binds VehicleDetectionActivity's annotated view fields to views found under a root view. It also
 * wires the back and detect buttons to back() and detecteVehicle() through debouncing click
 * listeners. The one-argument constructor uses the activity's window decor view as the root. Each
 * required lookup throws if the id is absent or the view has the wrong type. unbind nulls every
 * bound field and listener and may run only once.
 */
package com.ixtefen.lr.etc.business.card1qt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class VehicleDetectionActivity_ViewBinding implements Unbinder {
  private VehicleDetectionActivity target;

  /**
   * Kept so unbind can remove the click listeners these two views were given.
   */
  private View backButtonView;
  private View detecteButtonView;

  @UiThread
  public VehicleDetectionActivity_ViewBinding(VehicleDetectionActivity target) {
    // Looks up views under the decor view, so it must run after setContentView, as the activity's
    // onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VehicleDetectionActivity_ViewBinding(final VehicleDetectionActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_back, "field 'backButton' and method 'back'");
    target.backButton = Utils.castView(view, R.id.title_back, "field 'backButton'", ImageButton.class);
    backButtonView = view;
    // A debouncing listener drops clicks that follow another click too quickly, so a fast double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTextView'", TextView.class);
    target.numEditText = Utils.findRequiredViewAsType(source, R.id.vehicle_detection_number, "field 'numEditText'", EditText.class);
    target.colorSpinner = Utils.findRequiredViewAsType(source, R.id.vehicle_detection_color, "field 'colorSpinner'", Spinner.class);
    target.typeSpinner = Utils.findRequiredViewAsType(source, R.id.vehicle_detection_type, "field 'typeSpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.vehicle_detection_button, "field 'detecteButton' and method 'detecteVehicle'");
    target.detecteButton = Utils.castView(view, R.id.vehicle_detection_button, "field 'detecteButton'", Button.class);
    detecteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.detecteVehicle();
      }
    });
    target.prefixLayout = Utils.findRequiredViewAsType(source, R.id.vehicle_detection_prefix_layout, "field 'prefixLayout'", LinearLayout.class);
    target.prefixRecyclerView = Utils.findRequiredViewAsType(source, R.id.vehicle_detection_plate_prefix, "field 'prefixRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VehicleDetectionActivity target = this.target;
    // The target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.titleTextView = null;
    target.numEditText = null;
    target.colorSpinner = null;
    target.typeSpinner = null;
    target.detecteButton = null;
    target.prefixLayout = null;
    target.prefixRecyclerView = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
    detecteButtonView.setOnClickListener(null);
    detecteButtonView = null;
  }
}
