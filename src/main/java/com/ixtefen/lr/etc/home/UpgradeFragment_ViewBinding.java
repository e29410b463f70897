/*
 * Connects UpgradeFragment's view fields to the inflated layout and routes clicks on three views
 * to its onViewClicked. ButterKnife.bind creates this class for the fragment and returns it as the
 * Unbinder. The constructor looks up each view by id and fails if one is missing or has the wrong
 * type; unbind reverses all of it. Because the listeners call target.onViewClicked, unbind must
 * remove them so a fragment whose view is gone is no longer reached.
 */
package com.ixtefen.lr.etc.home;

import android.dy.view.DyTitleText;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class UpgradeFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the bindings as cleared.
   */
  private UpgradeFragment target;

  /**
   * Kept only so that unbind can remove the click listeners these views were given.
   */
  private View priceClickView;
  private View goPayUpClickView;
  private View vipInfoClickView;

  @UiThread
  public UpgradeFragment_ViewBinding(final UpgradeFragment target, View source) {
    this.target = target;

    // Reused for the three clickable views. Each is fetched untyped first so the same reference
    // can take both the field cast and the listener.
    View view;
    // findRequiredViewAsType throws if the id is not found in source or the view is not of the
    // given class. The quoted text names the field in that error.
    target.mNestedScroll = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'mNestedScroll'", NestedScrollView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvVipDesc = Utils.findRequiredViewAsType(source, R.id.tvVipDesc, "field 'tvVipDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvPrice, "field 'tvPrice' and method 'onViewClicked'");
    target.tvPrice = Utils.castView(view, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    priceClickView = view;
    // ButterKnife's debouncing listener ignores further clicks, on any debounced view, until it
    // re-enables itself on the next main-thread pass. A quick double tap therefore runs
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvProLeft = Utils.findRequiredViewAsType(source, R.id.tvProLeft, "field 'tvProLeft'", TextView.class);
    target.tvProSize = Utils.findRequiredViewAsType(source, R.id.tvProSize, "field 'tvProSize'", TextView.class);
    target.tvProMin = Utils.findRequiredViewAsType(source, R.id.tvProMin, "field 'tvProMin'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvProMax = Utils.findRequiredViewAsType(source, R.id.tvProMax, "field 'tvProMax'", TextView.class);
    target.tvDescInvite = Utils.findRequiredViewAsType(source, R.id.tvDescInvite, "field 'tvDescInvite'", TextView.class);
    target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tvName1, "field 'tvName1'", TextView.class);
    target.tvDesc1 = Utils.findRequiredViewAsType(source, R.id.tvDesc1, "field 'tvDesc1'", TextView.class);
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tvName2, "field 'tvName2'", TextView.class);
    target.tvDesc2 = Utils.findRequiredViewAsType(source, R.id.tvDesc2, "field 'tvDesc2'", TextView.class);
    target.tvName3 = Utils.findRequiredViewAsType(source, R.id.tvName3, "field 'tvName3'", TextView.class);
    target.tvDesc3 = Utils.findRequiredViewAsType(source, R.id.tvDesc3, "field 'tvDesc3'", TextView.class);
    target.tvName4 = Utils.findRequiredViewAsType(source, R.id.tvName4, "field 'tvName4'", TextView.class);
    target.tvDesc4 = Utils.findRequiredViewAsType(source, R.id.tvDesc4, "field 'tvDesc4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvGoPayUp, "field 'tvGoPayUp' and method 'onViewClicked'");
    target.tvGoPayUp = Utils.castView(view, R.id.tvGoPayUp, "field 'tvGoPayUp'", TextView.class);
    goPayUpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Found by R.id.mTitleBar but stored in the field titleBar; the id and the field name differ
    // here.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'titleBar'", DyTitleText.class);
    target.ivVipIcon = Utils.findRequiredViewAsType(source, R.id.ivVipIcon, "field 'ivVipIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvVipInfo, "field 'tvVipInfo' and method 'onViewClicked'");
    target.tvVipInfo = Utils.castView(view, R.id.tvVipInfo, "field 'tvVipInfo'", TextView.class);
    vipInfoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linear2 = Utils.findRequiredViewAsType(source, R.id.linear2, "field 'linear2'", LinearLayout.class);
    target.linear1 = Utils.findRequiredViewAsType(source, R.id.linear1, "field 'linear1'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpgradeFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer refers to the fragment.
    this.target = null;

    // Nulling each field releases the old view tree and lets the fragment's null checks, such as
    // the one in titleAnim, see the cleared state.
    target.mNestedScroll = null;
    target.ivAvatar = null;
    target.tvVipDesc = null;
    target.tvPrice = null;
    target.tvProLeft = null;
    target.tvProSize = null;
    target.tvProMin = null;
    target.progressBar = null;
    target.tvProMax = null;
    target.tvDescInvite = null;
    target.tvName1 = null;
    target.tvDesc1 = null;
    target.tvName2 = null;
    target.tvDesc2 = null;
    target.tvName3 = null;
    target.tvDesc3 = null;
    target.tvName4 = null;
    target.tvDesc4 = null;
    target.tvGoPayUp = null;
    target.titleBar = null;
    target.ivVipIcon = null;
    target.tvVipInfo = null;
    target.linear2 = null;
    target.linear1 = null;

    // The listeners must be removed because each one still calls onViewClicked through the
    // captured constructor parameter, not through this.target.
    priceClickView.setOnClickListener(null);
    priceClickView = null;
    goPayUpClickView.setOnClickListener(null);
    goPayUpClickView = null;
    vipInfoClickView.setOnClickListener(null);
    vipInfoClickView = null;
  }
}
