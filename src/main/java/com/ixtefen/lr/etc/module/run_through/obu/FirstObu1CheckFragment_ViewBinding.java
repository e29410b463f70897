/*
 * Binds FirstObu1CheckFragment's view fields to an inflated layout and sends clicks on three views
 * to its onViewClicked. The constructor finds each id in source, assigns the typed views to the
 * fragment and installs click listeners. The plate-color container gets a listener but no fragment
 * field. unbind undoes all of this exactly once.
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

public class FirstObu1CheckFragment_ViewBinding implements Unbinder {
  /**
   * target doubles as the bound flag, since unbind sets it to null.
   */
  private FirstObu1CheckFragment target;

  private View tvVehiclePlateChooseView;
  private View btnGoNextView;
  /**
   * This view is stored only so that unbind can detach its listener.
   */
  private View plateColorLinearView;

  public FirstObu1CheckFragment_ViewBinding(final FirstObu1CheckFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time if the layout lacks this id, so every id used here must
    // exist in the fragment's layout.
    view = Utils.findRequiredView(source, R.id.tvVehiclePlateChoose, "field 'tvVehiclePlateChoose' and method 'onViewClicked'");
    target.tvVehiclePlateChoose = Utils.castView(view, R.id.tvVehiclePlateChoose, "field 'tvVehiclePlateChoose'", TextView.class);
    tvVehiclePlateChooseView = view;
    // The debouncing listener from ButterKnife ignores a tap that arrives right after another,
    // which limits duplicate dialogs.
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
    btnGoNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.plateColorLinear, "method 'onViewClicked'");
    plateColorLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FirstObu1CheckFragment target = this.target;
    // A second unbind fails fast rather than silently touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVehiclePlateChoose = null;
    target.tvCarColor = null;
    target.plateColorIv = null;
    target.btnGoNext = null;

    // Detaching the listeners keeps the views from calling back into a fragment whose fields are
    // now null.
    tvVehiclePlateChooseView.setOnClickListener(null);
    tvVehiclePlateChooseView = null;
    btnGoNextView.setOnClickListener(null);
    btnGoNextView = null;
    plateColorLinearView.setOnClickListener(null);
    plateColorLinearView = null;
  }
}
