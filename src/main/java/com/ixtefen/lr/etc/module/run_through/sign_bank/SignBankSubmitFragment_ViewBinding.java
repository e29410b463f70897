/*
 * Generated view binding for the bank-card page. It looks up the bank name, card number, camera
 * icon and save button by id, assigns them to the fragment's fields and routes the clicks of three
 * of those views to onViewClicked. unbind undoes all of this once, when the fragment's view is
 * destroyed.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class SignBankSubmitFragment_ViewBinding implements Unbinder {
  private SignBankSubmitFragment target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the target fields
   * are cleared.
   */
  private View viewTvBankName;

  private View viewIvBankCamera;

  private View viewBtnUserCard;

  public SignBankSubmitFragment_ViewBinding(final SignBankSubmitFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id; the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_bank_name, "field 'mTvBankName' and method 'onViewClicked'");
    target.mTvBankName = Utils.castView(view, R.id.tv_bank_name, "field 'mTvBankName'", TextView.class);
    viewTvBankName = view;
    // DebouncingOnClickListener drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The card number field is only bound, not given a click listener.
    target.mEdtCardNum = Utils.findRequiredViewAsType(source, R.id.edt_card_num, "field 'mEdtCardNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_bank_camera, "field 'mIvBankCamera' and method 'onViewClicked'");
    target.mIvBankCamera = Utils.castView(view, R.id.iv_bank_camera, "field 'mIvBankCamera'", ImageView.class);
    viewIvBankCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_card, "field 'mBtnUserCard' and method 'onViewClicked'");
    target.mBtnUserCard = Utils.castView(view, R.id.btn_user_card, "field 'mBtnUserCard'", Button.class);
    viewBtnUserCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SignBankSubmitFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBankName = null;
    target.mEdtCardNum = null;
    target.mIvBankCamera = null;
    target.mBtnUserCard = null;

    // Removing listeners stops the views from keeping a reference to the fragment after unbinding.
    viewTvBankName.setOnClickListener(null);
    viewTvBankName = null;
    viewIvBankCamera.setOnClickListener(null);
    viewIvBankCamera = null;
    viewBtnUserCard.setOnClickListener(null);
    viewBtnUserCard = null;
  }
}
