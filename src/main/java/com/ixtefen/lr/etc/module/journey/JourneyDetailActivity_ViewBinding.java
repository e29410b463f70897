/*
 * Connects JourneyDetailActivity's views to its layout. The title text, back button, header, both
 * station names, both times and the amount are found under the root view and stored in the
 * activity's fields. Back-button clicks go to onViewClick through a debouncing listener. unbind
 * nulls every field it set and removes the click listener, so the activity must not use these
 * views afterwards.
 */
package com.ixtefen.lr.etc.module.journey;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class JourneyDetailActivity_ViewBinding implements Unbinder {
  private JourneyDetailActivity target;

  private View viewTitleBack;

  public JourneyDetailActivity_ViewBinding(JourneyDetailActivity target) {
    // The decor view only holds the layout after setContentView, which onCreate calls before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public JourneyDetailActivity_ViewBinding(final JourneyDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing or has another view type, and its message
    // names the field being bound.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "field 'backImageButton' and method 'onViewClick'");
    target.backImageButton = Utils.castView(view, R.id.title_back, "field 'backImageButton'", ImageButton.class);
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.journey_detail_header, "field 'headerTextView'", TextView.class);
    target.inStationTextView = Utils.findRequiredViewAsType(source, R.id.journey_detail_in_station, "field 'inStationTextView'", TextView.class);
    target.outStationTextView = Utils.findRequiredViewAsType(source, R.id.journey_detail_out_station, "field 'outStationTextView'", TextView.class);
    target.inTimeTextView = Utils.findRequiredViewAsType(source, R.id.journey_detail_in_time, "field 'inTimeTextView'", TextView.class);
    target.outTimeTextView = Utils.findRequiredViewAsType(source, R.id.journey_detail_out_time, "field 'outTimeTextView'", TextView.class);
    target.moneyTextView = Utils.findRequiredViewAsType(source, R.id.journey_detail_money, "field 'moneyTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    JourneyDetailActivity target = this.target;
    // Calling unbind twice fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.backImageButton = null;
    target.headerTextView = null;
    target.inStationTextView = null;
    target.outStationTextView = null;
    target.inTimeTextView = null;
    target.outTimeTextView = null;
    target.moneyTextView = null;

    // Removing the listener stops clicks from reaching an activity whose bindings were released.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
