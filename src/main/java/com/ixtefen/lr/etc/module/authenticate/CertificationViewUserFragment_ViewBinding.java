/*
 * Fills the view fields of a CertificationViewUserFragment from an inflated layout and wires four
 * of them (tvCompanyType, ivIdFront, ivIdBack, btnGoNext) so that a click calls the fragment's
 * onViewClicked. The constructor does all lookups and wiring up front. unbind reverses both steps:
 * it nulls every field it set and detaches the four click listeners it kept. Each construction
 * allows exactly one unbind, because the stored target is cleared on the first call and a second
 * call throws.
 */
package com.ixtefen.lr.etc.module.authenticate;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class CertificationViewUserFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which treats a null value as proof that it has
   * already run.
   */
  private CertificationViewUserFragment target;

  /**
   * Kept only so unbind can remove the click listener from the same view the constructor gave it
   * to; the three fields below do the same for their views.
   */
  private View view2131297483;

  private View view2131296995;

  private View view2131296994;

  private View view2131296499;

  /**
   * Each findRequiredViewAsType call throws if the id is missing from source or its view has
   * another type. A layout change that drops or retypes one of these views therefore fails here,
   * at bind time, rather than later inside the fragment.
   */
  public CertificationViewUserFragment_ViewBinding(final CertificationViewUserFragment target,
      View source) {
    this.target = target;

    View view;
    target.memberGroupRadio = Utils.findRequiredViewAsType(source, R.id.memberGroupRadio, "field 'memberGroupRadio'", RadioGroup.class);
    // mRadio1 is bound to memberType0 and mRadio6 to memberType1, so these field names do not
    // follow the ids.
    target.mRadio1 = Utils.findRequiredViewAsType(source, R.id.memberType0, "field 'mRadio1'", RadioButton.class);
    target.mRadio6 = Utils.findRequiredViewAsType(source, R.id.memberType1, "field 'mRadio6'", RadioButton.class);
    target.memberGroupLinear = Utils.findRequiredViewAsType(source, R.id.memberGroupLinear, "field 'memberGroupLinear'", LinearLayout.class);
    target.tvUserIdNum = Utils.findRequiredViewAsType(source, R.id.tvUserIdNum, "field 'tvUserIdNum'", TextView.class);
    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edtMobile, "field 'edtMobile'", EditText.class);
    target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tvRealName, "field 'tvRealName'", TextView.class);
    target.edtRealName = Utils.findRequiredViewAsType(source, R.id.edtRealName, "field 'edtRealName'", EditText.class);
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edtAddress, "field 'edtAddress'", EditText.class);
    target.edtInvoiceUnit = Utils.findRequiredViewAsType(source, R.id.edtInvoiceUnit, "field 'edtInvoiceUnit'", EditText.class);
    target.edtFixTel = Utils.findRequiredViewAsType(source, R.id.edtFixTel, "field 'edtFixTel'", EditText.class);
    // A clickable view is looked up once as a plain View, cast into its typed field, stored for
    // unbind and then given a listener; the same four steps repeat for each clickable view below.
    view = Utils.findRequiredView(source, R.id.tvCompanyType, "field 'tvCompanyType' and method 'onViewClicked'");
    target.tvCompanyType = Utils.castView(view, R.id.tvCompanyType, "field 'tvCompanyType'", TextView.class);
    view2131297483 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a double tap reaches onViewClicked once. All four views share that one method,
    // so the fragment must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtCompanyBank = Utils.findRequiredViewAsType(source, R.id.edtCompanyBank, "field 'edtCompanyBank'", EditText.class);
    target.edtCompanyBankAdr = Utils.findRequiredViewAsType(source, R.id.edtCompanyBankAdr, "field 'edtCompanyBankAdr'", EditText.class);
    target.edtCompanyBankNum = Utils.findRequiredViewAsType(source, R.id.edtCompanyBankNum, "field 'edtCompanyBankNum'", EditText.class);
    target.edtCompanyTax = Utils.findRequiredViewAsType(source, R.id.edtCompanyTax, "field 'edtCompanyTax'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivIdFront, "field 'ivIdFront' and method 'onViewClicked'");
    target.ivIdFront = Utils.castView(view, R.id.ivIdFront, "field 'ivIdFront'", ImageView.class);
    view2131296995 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivIdBack, "field 'ivIdBack' and method 'onViewClicked'");
    target.ivIdBack = Utils.castView(view, R.id.ivIdBack, "field 'ivIdBack'", ImageView.class);
    view2131296994 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGoNext, "field 'btnGoNext' and method 'onViewClicked'");
    target.btnGoNext = Utils.castView(view, R.id.btnGoNext, "field 'btnGoNext'", Button.class);
    view2131296499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the target into a local and clearing the field first makes any later unbind call
    // reach the exception below.
    CertificationViewUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.memberGroupRadio = null;
    target.mRadio1 = null;
    target.mRadio6 = null;
    target.memberGroupLinear = null;
    target.tvUserIdNum = null;
    target.edtMobile = null;
    target.tvRealName = null;
    target.edtRealName = null;
    target.edtAddress = null;
    target.edtInvoiceUnit = null;
    target.edtFixTel = null;
    target.tvCompanyType = null;
    target.edtCompanyBank = null;
    target.edtCompanyBankAdr = null;
    target.edtCompanyBankNum = null;
    target.edtCompanyTax = null;
    target.ivIdFront = null;
    target.ivIdBack = null;
    target.btnGoNext = null;

    // The anonymous listeners hold the final target, so detaching them stops these views from
    // keeping the fragment reachable after unbinding.
    view2131297483.setOnClickListener(null);
    view2131297483 = null;
    view2131296995.setOnClickListener(null);
    view2131296995 = null;
    view2131296994.setOnClickListener(null);
    view2131296994 = null;
    view2131296499.setOnClickListener(null);
    view2131296499 = null;
  }
}
