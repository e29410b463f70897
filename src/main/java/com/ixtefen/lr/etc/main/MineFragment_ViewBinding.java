/*
 * Connects MineFragment's view fields to views found by id in the page root and sends clicks on
 * five of those views to onViewClicked. Each view that gets a listener is also kept in a field of
 * this class so unbind can remove its listener. The two policy views have no fragment field and
 * are kept only for that purpose. Each listener is a DebouncingOnClickListener, which ignores
 * rapid repeat clicks.
 */
package com.ixtefen.lr.etc.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View tvUserNameView;
  private View btnExitView;
  private View goRechargeView;
  private View policyTvUserView;
  private View policyTvPrivacyView;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // The view is looked up and then cast in two separate steps because the same view is both
    // stored in the field and given the click listener.
    view = Utils.findRequiredView(source, R.id.tvUserName, "field 'tvUserName' and method 'onViewClicked'");
    // The name view gets a listener even though onViewClicked has no case for its id.
    target.tvUserName = Utils.castView(view, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    tvUserNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tvUserPhone, "field 'tvUserPhone'", TextView.class);
    // Several ids differ from their field names (mRecyclerMine to mRecycler, balance to tvBlance,
    // go_recharge to tvGoRecharge), so renaming a field does not change the layout id it binds.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.mRecyclerMine, "field 'mRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnExit, "field 'btnExit' and method 'onViewClicked'");
    target.btnExit = Utils.castView(view, R.id.btnExit, "field 'btnExit'", Button.class);
    btnExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBlance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'tvBlance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.go_recharge, "field 'tvGoRecharge' and method 'onViewClicked'");
    target.tvGoRecharge = Utils.castView(view, R.id.go_recharge, "field 'tvGoRecharge'", TextView.class);
    goRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The policy views only get click routing; the fragment has no field for them.
    view = Utils.findRequiredView(source, R.id.policy_tv_user, "method 'onViewClicked'");
    policyTvUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.policy_tv_privacy, "method 'onViewClicked'");
    policyTvPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // Calling unbind twice throws, matching the check in the home binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.tvUserPhone = null;
    target.mRecycler = null;
    target.btnExit = null;
    target.tvBlance = null;
    target.tvGoRecharge = null;

    // Clearing listeners stops a click on a view that is still alive from reaching a fragment
    // whose fields are already null.
    tvUserNameView.setOnClickListener(null);
    tvUserNameView = null;
    btnExitView.setOnClickListener(null);
    btnExitView = null;
    goRechargeView.setOnClickListener(null);
    goRechargeView = null;
    policyTvUserView.setOnClickListener(null);
    policyTvUserView = null;
    policyTvPrivacyView.setOnClickListener(null);
    policyTvPrivacyView = null;
  }
}
