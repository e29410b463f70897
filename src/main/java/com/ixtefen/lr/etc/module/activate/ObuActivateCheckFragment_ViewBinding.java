/*
 * Looks up the check page's views by id and stores them in the fragment's fields. Clicks on the
 * plate field, the Next button and the color row are routed to onViewClicked, and unbind reverses
 * both steps.
 */
package com.ixtefen.lr.etc.module.activate;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class ObuActivateCheckFragment_ViewBinding implements Unbinder {
  private ObuActivateCheckFragment target;

  /**
   * These are kept only so unbind can remove the click listeners; the color row has no field on
   * the fragment.
   */
  private View plateChooseView;
  private View btnGoNextView;
  private View plateColorLinearView;

  public ObuActivateCheckFragment_ViewBinding(final ObuActivateCheckFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvVehiclePlateChoose, "field 'tvVehiclePlateChoose' and method 'onViewClicked'");
    target.tvVehiclePlateChoose = Utils.castView(view, R.id.tvVehiclePlateChoose, "field 'tvVehiclePlateChoose'", TextView.class);
    plateChooseView = view;
    // DebouncingOnClickListener drops a click that arrives while another is still being handled,
    // so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvCarColor = Utils.findRequiredViewAsType(source, R.id.tvCarColor, "field 'tvCarColor'", TextView.class);
    target.plateColorIv = Utils.findRequiredViewAsType(source, R.id.plateColorIv, "field 'plateColorIv'", ImageView.class);
    target.tvWarn = Utils.findRequiredViewAsType(source, R.id.warn_delay, "field 'tvWarn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnGoNext, "field 'btnGoNext' and method 'onViewClicked'");
    target.btnGoNext = Utils.castView(view, R.id.btnGoNext, "field 'btnGoNext'", Button.class);
    btnGoNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The color row is only made clickable; the fragment gets no reference to it.
    view = Utils.findRequiredView(source, R.id.plateColorLinear, "method 'onViewClicked'");
    plateColorLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ObuActivateCheckFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVehiclePlateChoose = null;
    target.tvCarColor = null;
    target.plateColorIv = null;
    target.tvWarn = null;
    target.btnGoNext = null;

    // Removing the listeners drops the views' references back to the fragment, which each
    // anonymous listener holds through target.
    plateChooseView.setOnClickListener(null);
    plateChooseView = null;
    btnGoNextView.setOnClickListener(null);
    btnGoNextView = null;
    plateColorLinearView.setOnClickListener(null);
    plateColorLinearView = null;
  }
}
