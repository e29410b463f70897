/*
 * Assigns SellQRFragment.qrView from the qr_share_view view inside a given root and clears it on
 * unbind.
 */
package com.ixtefen.lr.etc.module.run_through.market;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class SellQRFragment_ViewBinding implements Unbinder {
  private SellQRFragment target;

  public SellQRFragment_ViewBinding(SellQRFragment target, View source) {
    this.target = target;

    target.qrView = Utils.findRequiredViewAsType(source, R.id.qr_share_view, "field 'qrView'", ImageView.class);
  }

  @Override
  public void unbind() {
    SellQRFragment target = this.target;
    // target is set to null before the field is cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrView = null;
  }
}
