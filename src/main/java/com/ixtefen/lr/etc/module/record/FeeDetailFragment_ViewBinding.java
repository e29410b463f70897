/*
 * Connects the detail fragment to its layout. The constructor looks up each text view and the
 * invoice button by id, stores them in the fragment's fields and forwards button clicks to
 * onViewClick through a debouncing listener. unbind clears those fields and the listener again.
 * One instance serves one binding and can be unbound once.
 */
package com.ixtefen.lr.etc.module.record;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class FeeDetailFragment_ViewBinding implements Unbinder {
  private FeeDetailFragment target;

  private View viewFeeDetailRequestInvoice;

  @UiThread
  public FeeDetailFragment_ViewBinding(final FeeDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or has the wrong type; the quoted
    // text names the field in that error.
    target.cCarPlate = Utils.findRequiredViewAsType(source, R.id.feeDetailCar, "field 'cCarPlate'", TextView.class);
    target.cEtcCard = Utils.findRequiredViewAsType(source, R.id.feeDetailCard, "field 'cEtcCard'", TextView.class);
    target.cEneterTime = Utils.findRequiredViewAsType(source, R.id.feeDetailEnterTime, "field 'cEneterTime'", TextView.class);
    target.cEnterName = Utils.findRequiredViewAsType(source, R.id.feeDetailEnterName, "field 'cEnterName'", TextView.class);
    target.cExitTime = Utils.findRequiredViewAsType(source, R.id.feeDetailExitTime, "field 'cExitTime'", TextView.class);
    target.cExitName = Utils.findRequiredViewAsType(source, R.id.feeDetailExitName, "field 'cExitName'", TextView.class);
    target.cTotalFee = Utils.findRequiredViewAsType(source, R.id.feeDetailFee, "field 'cTotalFee'", TextView.class);
    view = Utils.findRequiredView(source, R.id.feeDetailRequestInvoice, "field 'cInvoiceButton' and method 'onViewClick'");
    target.cInvoiceButton = Utils.castView(view, R.id.feeDetailRequestInvoice, "field 'cInvoiceButton'", Button.class);
    // Kept so that unbind can detach the click listener after the fragment's button field has been
    // nulled.
    viewFeeDetailRequestInvoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FeeDetailFragment target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cCarPlate = null;
    target.cEtcCard = null;
    target.cEneterTime = null;
    target.cEnterName = null;
    target.cExitTime = null;
    target.cExitName = null;
    target.cTotalFee = null;
    target.cInvoiceButton = null;

    viewFeeDetailRequestInvoice.setOnClickListener(null);
    viewFeeDetailRequestInvoice = null;
  }
}
