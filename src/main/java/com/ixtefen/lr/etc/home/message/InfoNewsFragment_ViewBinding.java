/*
 * Binds InfoNewsFragment's title, time and content TextViews from the inflated root by id, failing
 * at once if an id is missing or holds another view type. Unbind clears those fields again; the
 * fragment binds in onCreateViewContent and unbinds in onDestroyView.
 */
package com.ixtefen.lr.etc.home.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class InfoNewsFragment_ViewBinding implements Unbinder {
  private InfoNewsFragment target;

  @UiThread
  public InfoNewsFragment_ViewBinding(InfoNewsFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoNewsFragment target = this.target;
    // Target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTime = null;
    target.tvContent = null;
  }
}
