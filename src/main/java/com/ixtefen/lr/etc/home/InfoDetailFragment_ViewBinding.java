/*
 * Assigns the four views of InfoDetailFragment from the inflated layout and clears them again on
 * unbind. The fragment keeps the returned object and calls unbind in onDestroyView.
 */
package com.ixtefen.lr.etc.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class InfoDetailFragment_ViewBinding implements Unbinder {
  private InfoDetailFragment target;

  /**
   * Each lookup throws, naming the field, if the id is missing or the view has the wrong type.
   */
  public InfoDetailFragment_ViewBinding(InfoDetailFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    InfoDetailFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDate = null;
    target.ivImage = null;
    target.mWebView = null;
  }
}
