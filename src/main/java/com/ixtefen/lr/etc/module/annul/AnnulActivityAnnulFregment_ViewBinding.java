/*
 * Connects AnnulActivityAnnulFregment to its layout. The constructor finds the card, OBU, phone,
 * code and name fields by id and assigns them. Clicks on the get-code text and the cancel button
 * go, debounced, to onViewClick. unbind clears those fields and listeners once.
 */
package com.ixtefen.lr.etc.module.annul;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class AnnulActivityAnnulFregment_ViewBinding implements Unbinder {
  private AnnulActivityAnnulFregment target;

  private View tvGetVerifyView;
  private View btnAnnulView;

  public AnnulActivityAnnulFregment_ViewBinding(final AnnulActivityAnnulFregment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up and casts in one step, so a missing or wrongly typed view
    // fails here at bind time.
    target.mEtc = Utils.findRequiredViewAsType(source, R.id.etEtc, "field 'mEtc'", EditText.class);
    target.mObu = Utils.findRequiredViewAsType(source, R.id.etObu, "field 'mObu'", EditText.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'mPhone'", EditText.class);
    target.mVerify = Utils.findRequiredViewAsType(source, R.id.etVerify, "field 'mVerify'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvGetVerify, "field 'mGetVerify' and method 'onViewClick'");
    target.mGetVerify = Utils.castView(view, R.id.tvGetVerify, "field 'mGetVerify'", TextView.class);
    tvGetVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.mEdtName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'mEdtName'", EditText.class);
    // The cancel button is kept only for its click listener; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.btnAnnul, "method 'onViewClick'");
    btnAnnulView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AnnulActivityAnnulFregment target = this.target;
    // A second call finds target already null and throws, so a binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtc = null;
    target.mObu = null;
    target.mPhone = null;
    target.mVerify = null;
    target.mGetVerify = null;
    target.mEdtName = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment.
    tvGetVerifyView.setOnClickListener(null);
    tvGetVerifyView = null;
    btnAnnulView.setOnClickListener(null);
    btnAnnulView = null;
  }
}
