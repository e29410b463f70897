/*
 * Binds the views of a home screen layout to fields of HomeFragment and later clears them. The
 * constructor looks up each view by id in the given root and casts it to the field's type, and
 * ButterKnife throws when a view is missing or has another type. unbind must then be called once,
 * after which all eight view fields of the fragment are null.
 */
package com.ixtefen.lr.etc.main;

import android.dy.swipe.widget.SwipeLayout;
import android.dy.view.TextMarqueeVertical;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
   */
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each lookup names its field in the description string, so a missing view's error points to
    // the field.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", NestedScrollView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.mBanner, "field 'mBanner'", Banner.class);
    target.mRecyclerTab = Utils.findRequiredViewAsType(source, R.id.mRecyclerTab, "field 'mRecyclerTab'", RecyclerView.class);
    target.marqueeTv = Utils.findRequiredViewAsType(source, R.id.marqueeTv, "field 'marqueeTv'", TextMarqueeVertical.class);
    target.ivGoMoreNews = Utils.findRequiredViewAsType(source, R.id.ivGoMoreNews, "field 'ivGoMoreNews'", ImageView.class);
    target.mRecyclerNews = Utils.findRequiredViewAsType(source, R.id.mRecyclerNews, "field 'mRecyclerNews'", RecyclerView.class);
    target.transmissionRadioGroup = Utils.findRequiredViewAsType(source, R.id.transmission_radio_group, "field 'transmissionRadioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views of a destroyed hierarchy.
    target.swipeTarget = null;
    target.swipeLayout = null;
    target.mBanner = null;
    target.mRecyclerTab = null;
    target.marqueeTv = null;
    target.ivGoMoreNews = null;
    target.mRecyclerNews = null;
    target.transmissionRadioGroup = null;
  }
}
