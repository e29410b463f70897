/*
 * Binds the agent info activity's title bar, group label, ID-type label, three input fields and
 * post button to its fields. The one-argument constructor searches from the window's decor view.
 * The ID-type label and the post button get debouncing listeners that forward to onViewClicked.
 * Their views are also kept here so unbind can remove the listeners. unbind clears every field and
 * throws if called a second time.
 */
package com.ixtefen.lr.etc.module.authenticate;

import android.dy.view.DyTitleText;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class ActivityAgentGroupInfo_ViewBinding implements Unbinder {
  private ActivityAgentGroupInfo target;

  /**
   * Stored only for unbind; the activity's own field is nulled separately.
   */
  private View tvAgentIdTypeView;

  private View btnAgentPostView;

  public ActivityAgentGroupInfo_ViewBinding(ActivityAgentGroupInfo target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityAgentGroupInfo_ViewBinding(final ActivityAgentGroupInfo target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", DyTitleText.class);
    target.tvAgentGroup = Utils.findRequiredViewAsType(source, R.id.tvAgentGroup, "field 'tvAgentGroup'", TextView.class);
    // A single lookup serves both the field and the listener, and the description names both in
    // the error for a missing view.
    view = Utils.findRequiredView(source, R.id.tvAgentIdType, "field 'mTvAgentIdType' and method 'onViewClicked'");
    target.mTvAgentIdType = Utils.castView(view, R.id.tvAgentIdType, "field 'mTvAgentIdType'", TextView.class);
    tvAgentIdTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEdtAgentIdNum = Utils.findRequiredViewAsType(source, R.id.edtAgentIdNum, "field 'mEdtAgentIdNum'", EditText.class);
    target.mEdtAgentName = Utils.findRequiredViewAsType(source, R.id.edtAgentName, "field 'mEdtAgentName'", EditText.class);
    target.mEdtAgentTel = Utils.findRequiredViewAsType(source, R.id.edtAgentTel, "field 'mEdtAgentTel'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnAgentPost, "field 'mBtnAgentPost' and method 'onViewClicked'");
    target.mBtnAgentPost = Utils.castView(view, R.id.btnAgentPost, "field 'mBtnAgentPost'", Button.class);
    btnAgentPostView = view;
    // A click arriving before the main thread re-enables the listener after the previous one is
    // ignored, which filters near-simultaneous taps only.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityAgentGroupInfo target = this.target;
    // Nulling target here makes a repeated unbind throw rather than act on cleared bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.tvAgentGroup = null;
    target.mTvAgentIdType = null;
    target.mEdtAgentIdNum = null;
    target.mEdtAgentName = null;
    target.mEdtAgentTel = null;
    target.mBtnAgentPost = null;

    // The listeners are removed so the views no longer call into the finished activity.
    tvAgentIdTypeView.setOnClickListener(null);
    tvAgentIdTypeView = null;
    btnAgentPostView.setOnClickListener(null);
    btnAgentPostView = null;
  }
}
