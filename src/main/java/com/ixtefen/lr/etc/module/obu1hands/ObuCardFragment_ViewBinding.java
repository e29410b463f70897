/*
 * Connects ObuCardFragment's log view and grid fields to its inflated layout, and clears them on
 * unbind, which may run only once.
 */
package com.ixtefen.lr.etc.module.obu1hands;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class ObuCardFragment_ViewBinding implements Unbinder {
  private ObuCardFragment target;

  @UiThread
  public ObuCardFragment_ViewBinding(ObuCardFragment target, View source) {
    this.target = target;

    // Throws at bind time if the layout lacks either id or holds a different view type.
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.mRecycler, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ObuCardFragment target = this.target;
    // Clearing target first turns a repeated unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInfo = null;
    target.mRecycler = null;
  }
}
