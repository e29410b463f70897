/*
 * Binds the fields of TeamUserInfoFragment by id and wires tvWmFee and tvGoUser to its
 * onViewClicked. Every lookup is required, so a layout missing one of these ids fails during
 * binding. The two clickable views are kept in their own fields so that unbind can detach their
 * listeners after the target fields are cleared.
 */
package com.ixtefen.lr.etc.home.mine.team;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class TeamUserInfoFragment_ViewBinding implements Unbinder {
  private TeamUserInfoFragment target;

  /**
   * Kept only so that unbind can remove the click listener from this view.
   */
  private View viewWmFee;

  private View viewGoUser;

  public TeamUserInfoFragment_ViewBinding(final TeamUserInfoFragment target, View source) {
    this.target = target;

    // Reused for both clickable views: each one is found once, cast into its target field,
    // remembered, and given a listener.
    View view;
    target.ivHeadAvatar = Utils.findRequiredViewAsType(source, R.id.ivHeadAvatar, "field 'ivHeadAvatar'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tvUserPhone, "field 'tvUserPhone'", TextView.class);
    target.tvUserLevel = Utils.findRequiredViewAsType(source, R.id.tvUserLevel, "field 'tvUserLevel'", TextView.class);
    target.tvRegisterTime = Utils.findRequiredViewAsType(source, R.id.tvRegisterTime, "field 'tvRegisterTime'", TextView.class);
    target.tvRealTime = Utils.findRequiredViewAsType(source, R.id.tvRealTime, "field 'tvRealTime'", TextView.class);
    target.tvKsPay = Utils.findRequiredViewAsType(source, R.id.tvKsPay, "field 'tvKsPay'", TextView.class);
    target.tvKsRepay = Utils.findRequiredViewAsType(source, R.id.tvKsRepay, "field 'tvKsRepay'", TextView.class);
    target.tvKsFee = Utils.findRequiredViewAsType(source, R.id.tvKsFee, "field 'tvKsFee'", TextView.class);
    target.tvLdPay = Utils.findRequiredViewAsType(source, R.id.tvLdPay, "field 'tvLdPay'", TextView.class);
    target.tvLdRepay = Utils.findRequiredViewAsType(source, R.id.tvLdRepay, "field 'tvLdRepay'", TextView.class);
    target.tvLdFee = Utils.findRequiredViewAsType(source, R.id.tvLdFee, "field 'tvLdFee'", TextView.class);
    target.tvJsFee = Utils.findRequiredViewAsType(source, R.id.tvJsFee, "field 'tvJsFee'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvWmFee, "field 'tvWmFee' and method 'onViewClicked'");
    target.tvWmFee = Utils.castView(view, R.id.tvWmFee, "field 'tvWmFee'", TextView.class);
    viewWmFee = view;
    // The debouncing listener ignores rapid repeated clicks and passes the rest to onViewClicked
    // with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGoUser, "field 'tvGoUser' and method 'onViewClicked'");
    target.tvGoUser = Utils.castView(view, R.id.tvGoUser, "field 'tvGoUser'", TextView.class);
    viewGoUser = view;
    // tvGoUser is the one view whose id onViewClicked acts on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    TeamUserInfoFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call and the second call sees
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeadAvatar = null;
    target.tvUserName = null;
    target.tvUserPhone = null;
    target.tvUserLevel = null;
    target.tvRegisterTime = null;
    target.tvRealTime = null;
    target.tvKsPay = null;
    target.tvKsRepay = null;
    target.tvKsFee = null;
    target.tvLdPay = null;
    target.tvLdRepay = null;
    target.tvLdFee = null;
    target.tvJsFee = null;
    target.tvWmFee = null;
    target.tvGoUser = null;

    // Removing the listeners drops their references to the fragment, which they hold through
    // target.
    viewWmFee.setOnClickListener(null);
    viewWmFee = null;
    viewGoUser.setOnClickListener(null);
    viewGoUser = null;
  }
}
